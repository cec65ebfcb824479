// Stand-in for MPAndroidChart (not served): the easing curve the chart's animateY takes.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float input) {
            input *= 2f;
            if (input < 1f) {
                return input * input / 2f;
            }
            input--;
            return -(input * (input - 2f) - 1f) / 2f;
        }
    };
}
