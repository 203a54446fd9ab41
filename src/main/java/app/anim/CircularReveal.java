/*
 * Reveals a view with a growing circular clip and forwards the animator's start, cancel and end
 * events, each with the view, to a caller-supplied RevealCallbacks. The circle is centred 24dp in
 * from the right edge at mid-height and grows from radius 0 to the view's larger side.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

public class CircularReveal {

    public static int revealDurationMs = 400;

    public static interface RevealCallbacks {
        boolean onAnimationStart(View view);

        boolean onAnimationCancel(View view);

        boolean onAnimationEnd(View view);
    }

    /**
     * Do a circular reveal animation of a View.
     * @param view View to start circular reveal animation.
     * @param revealCallbacks callbacks of the animation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void startCircularReveal(final View view, final RevealCallbacks revealCallbacks) {

        // Reveal from a point 24dp left of the right edge, vertically centered
        int padding = (int)(TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 24, view.getResources().getDisplayMetrics()));
        // Example: a 1080x1920 px view at density 3 gives padding 72, so x = 1008, y = 960 and
        // endRadius = 1920. The view must already be laid out, because a width and height of 0
        // give a radius of 0.
        int x = view.getWidth() - padding;
        int y = view.getHeight() / 2;
        int endRadius = Math.max(view.getWidth(), view.getHeight());
        final Animator animator = ViewAnimationUtils.createCircularReveal(view, x, y, 0, endRadius);

        // The view is made visible before start so the clipped frames are drawn.
        // createCircularReveal needs API 21, and @TargetApi only silences lint, so callers must
        // check the version.
        view.setVisibility(View.VISIBLE);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                revealCallbacks.onAnimationStart(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                revealCallbacks.onAnimationEnd(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                revealCallbacks.onAnimationCancel(view);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }
}
