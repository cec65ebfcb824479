/*
 * Implements the voice service by ignoring the message and always returning false.
 */
package com.norverio.econtrol.ui.service.impl;

import com.norverio.econtrol.ui.service.IVoiceService;

public class IVoiceServiceImpl implements IVoiceService {
    @Override
    public boolean upToMsg(String msg) {

        return false;
    }
}
