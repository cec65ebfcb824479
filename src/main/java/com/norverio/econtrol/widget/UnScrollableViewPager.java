/*
 * Wraps ViewPager with one flag that gates both touch entry points. While the flag is false,
 * swipes never reach the pager logic, and changes made in code are untouched.
 */
package com.norverio.econtrol.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off with setScanScroll(false); pages still change in code.
 */
public class UnScrollableViewPager extends ViewPager {
    private boolean scrollable = true;

    public UnScrollableViewPager(Context context) {
        super(context);
    }

    public UnScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled it never intercepts, so children still get every touch.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, touches on the pager itself are refused, so no drag can start.
        return scrollable && super.onTouchEvent(ev);
    }
}
