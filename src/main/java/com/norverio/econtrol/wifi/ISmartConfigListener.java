/*
 * Declares a single callback that is handed an ISmartConfigResult.
 */
package com.norverio.econtrol.wifi;

public interface ISmartConfigListener {
    void onSmartConfigResultAdded(ISmartConfigResult result);
}
