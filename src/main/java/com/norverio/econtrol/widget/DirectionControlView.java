/*
 * Turns one touch, from down to up, into a single callback. onTouchEvent stores where and when the
 * finger went down. On release it hands the offset and the time to onGesture, which tries slide,
 * long press, double tap and tap in that order. lastTapTime carries over between touches, so that
 * a second tap can be recognised as a double tap.
 */
package com.norverio.econtrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Gesture pad: slides (more than 50 dp, in the main direction), taps, double taps and long taps.
 * In a test: ACTION_DOWN at y=500, then ACTION_UP at y=100 gives upSlide.
 */
public class DirectionControlView extends View {
    private DirectionControlListener listener;
    private float downX;
    private float downY;
    private long downTime;
    /**
     * Time of the last single tap, or 0 when none is pending. It is reset after a double tap, so a
     * third tap starts a new pair.
     */
    private long lastTapTime;

    public DirectionControlView(Context context) {
        super(context);
    }

    public DirectionControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DirectionControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setControlStateListener(DirectionControlListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                // Returning true for the down event keeps the move and up events of the same touch
                // coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                // With no listener the gesture is dropped, but the events are still consumed.
                if (listener != null) onGesture(event.getX() - downX, event.getY() - downY,
                        event.getEventTime());
                return true;
            default:
                return true;
        }
    }

    private void onGesture(float dx, float dy, long upTime) {
        float slide = 50 * getResources().getDisplayMetrics().density;
        // Vertical wins ties: dx 200 and dy -200 at density 1 (slide 50) give an upward slide.
        // Screen y grows downward, so a negative dy means up.
        if (Math.abs(dy) >= Math.abs(dx) && Math.abs(dy) > slide) {
            if (dy < 0) listener.upSlide();
            else listener.downSlide();
        } else if (Math.abs(dx) > slide) {
            if (dx < 0) listener.leftSlide();
            else listener.rightSlide();
        } else if (upTime - downTime >= ViewConfiguration.getLongPressTimeout()) {
            listener.longClick();
        } else if (lastTapTime > 0 && upTime - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastTapTime = 0;
            listener.doubleClick();
        } else {
            lastTapTime = upTime;
            listener.singleClick();
        }
    }

    public interface DirectionControlListener {
        void singleClick();

        void longClick();

        void doubleClick();

        void upSlide();

        void downSlide();

        void leftSlide();

        void rightSlide();
    }
}
