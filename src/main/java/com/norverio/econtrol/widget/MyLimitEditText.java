/*
 * Filters typing into a number field. setPointNum picks the keyboard type and installs a filter
 * that rebuilds the text as it would look after each edit and drops the edit when that text fails
 * a pattern built from the decimal count.
 */
package com.norverio.econtrol.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Number input that takes at most setPointNum(..) decimals (0 = whole numbers only).
 */
public class MyLimitEditText extends AppCompatEditText {

    public MyLimitEditText(Context context) {
        super(context);
    }

    public MyLimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPointNum(Context context, final int pointNum) {
        // Any count of 0 or below gives a whole-number keyboard and pattern.
        setInputType(pointNum > 0 ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_NUMBER);
        // With pointNum 2 the pattern accepts "12", "12." and "12.34" and rejects "12.345". It
        // also accepts an empty field and a lone ".".
        final String pattern = pointNum > 0 ? "\\d*(\\.\\d{0," + pointNum + "})?" : "\\d*";
        // This replaces every filter set before, including any length limit from the layout.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                // Returning null keeps the edit as typed; an empty string discards the whole
                // inserted text.
                return result.matches(pattern) ? null : "";
            }
        }});
    }
}
