/*
 * View contract for voice screens, adding a permission request hook.
 */
package com.norverio.econtrol.ui.view;

public interface IVoiceView extends IView {
    void getPermission();
}
