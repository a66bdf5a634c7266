/* Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only what the app calls. */
package com.github.mikephil.charting.animation;

/** Charts here do not animate: an easing is only named. */
public class Easing {
    public interface EasingFunction {
    }

    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
    };
}
