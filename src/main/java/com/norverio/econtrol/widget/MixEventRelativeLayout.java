package com.norverio.econtrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout with tap, hold and release events (children get no touches). In a test: performClick()
 * (or ACTION_DOWN then ACTION_UP) gives onClick; ACTION_DOWN, then idling the main looper past
 * ViewConfiguration.getLongPressTimeout(), gives onLongPress, and the ACTION_UP after it onLongPressUp.
 */
public class MixEventRelativeLayout extends RelativeLayout {
    private final MixEvnetView.Tracker tracker = new MixEvnetView.Tracker(this);

    public MixEventRelativeLayout(Context context) {
        super(context);
    }

    public MixEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixEventRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEventViewListener(EventViewListener listener) {
        tracker.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return tracker.onTouch(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        tracker.click();
        return true;
    }

    public interface EventViewListener extends MixEvnetView.EventViewListener {
    }
}
