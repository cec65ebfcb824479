/*
 * Declares a callback that receives an int value.
 */
package com.norverio.econtrol.wifi;

public interface OnValueChangeListener {
    void onValueChange(int value);
}
