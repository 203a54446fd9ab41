package app.analytics;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

/**
 * Motion curves for animations.
 */
public class MotionInterpolators {
    /**
     * The standard ease-in-out curve: quick start, slow settle.
     */
    public static TimeInterpolator standard() {
        return new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    }
}
