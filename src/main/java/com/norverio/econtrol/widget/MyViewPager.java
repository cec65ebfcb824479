package com.norverio.econtrol.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager whose swiping can be turned off with setScrollble(false); pages still change in code.
 */
public class MyViewPager extends UnScrollableViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollable) {
        setScanScroll(scrollable);
    }
}
