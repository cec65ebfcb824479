/*
 * Turns raw touches into tap, hold and release callbacks. The view forwards every touch to a
 * Tracker, which marks the view pressed and arms a main-looper timer on down; on release it either
 * ends a hold or routes a tap through performClick. The overridden performClick is the one place
 * where onClick is sent, so real taps and code-driven clicks each reach the listener once. The
 * Tracker holds the down and held flags and the listener, and setEventViewListener only swaps that
 * listener.
 */
package com.norverio.econtrol.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Image button with tap, hold and release events. In a test: performClick() (or ACTION_DOWN then
 * ACTION_UP) gives onClick; ACTION_DOWN, then idling the main looper past
 * ViewConfiguration.getLongPressTimeout(), gives onLongPress, and the ACTION_UP after it onLongPressUp.
 */
@SuppressWarnings("AppCompatCustomView")
public class MixEvnetView extends ImageView {
    private final Tracker tracker = new Tracker(this);

    public MixEvnetView(Context context) {
        super(context);
    }

    public MixEvnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixEvnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEventViewListener(EventViewListener listener) {
        tracker.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The Tracker consumes every touch, so the base ImageView click and long-click handling
        // never runs.
        return tracker.onTouch(event);
    }

    @Override
    public boolean performClick() {
        // The base call still runs any OnClickListener and accessibility handling before the
        // custom listener is told.
        super.performClick();
        tracker.click();
        return true;
    }

    public interface EventViewListener {
        void onClick(View view);

        void onLongPress(View view);

        void onLongPressUp(View view);
    }

    /**
     * Tap/hold tracking, shared with MixEventLinearLayout and MixEventRelativeLayout. A tap calls
     * onClick at once (no debounce); a hold calls onLongPress once, and the release or cancel
     * after it onLongPressUp.
     */
    static class Tracker implements Runnable {
        /**
         * The view whose pressed state is toggled and which is passed to every callback.
         */
        private final View view;
        /**
         * The Tracker posts itself to this handler as the long-press timer, so there is at most
         * one pending timer per Tracker.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        EventViewListener listener;
        private boolean down;
        private boolean longPressed;

        Tracker(View view) {
            this.view = view;
        }

        boolean onTouch(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    down = true;
                    longPressed = false;
                    view.setPressed(true);
                    // The old timer is cleared first, so a second down cannot leave two timers
                    // that would fire onLongPress twice.
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, ViewConfiguration.getLongPressTimeout());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // An up or cancel with no down before it, such as a second cancel, is ignored.
                    if (!down) break;
                    down = false;
                    // Cancelling the timer here means a release before the timeout never yields
                    // onLongPress.
                    handler.removeCallbacks(this);
                    view.setPressed(false);
                    if (longPressed) {
                        if (listener != null) listener.onLongPressUp(view);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // This goes through the overridden performClick, which calls click() and
                        // so onClick.
                        view.performClick();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        void click() {
            if (listener != null) listener.onClick(view);
        }

        @Override
        public void run() {
            // A timer that runs after the release has nothing to report.
            if (!down) return;
            longPressed = true;
            if (listener != null) listener.onLongPress(view);
        }
    }
}
