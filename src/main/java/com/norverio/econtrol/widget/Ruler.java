/*
 * Adapts RulerView to integer setters and to the wifi package's listener. Each setter forwards to
 * the clamping setter of the base view, and changes arrive as ints.
 */
package com.norverio.econtrol.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The office-page ruler: a RulerView that takes from/to values and reports whole values.
 */
public class Ruler extends RulerView {

    public Ruler(Context context) {
        super(context);
    }

    public Ruler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFromValue(int value) {
        setMinValue(value);
    }

    public void setToValue(int value) {
        setMaxValue(value);
    }

    public void setValue(int value) {
        setSelectedValue(value);
    }

    public void setOnValueChangeListener(final com.norverio.econtrol.wifi.OnValueChangeListener listener) {
        // This resolves to the base class's overload because its listener type differs.
        setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onChange(RulerView view, float value) {
                // RulerView already passes a rounded value, so this cast loses nothing.
                listener.onValueChange((int) value);
            }
        });
    }
}
