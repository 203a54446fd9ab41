/*
 * Checks that CircularReveal makes an invisible view visible at once and reports the start and end
 * of the animation, in that order, with no cancel. The main looper is advanced past the reveal
 * duration so the end callback can run.
 */
package app.anim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircularRevealTest {
    @Test
    public void revealShowsTheViewAndReportsStartAndEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        // The view starts invisible, so the visibility assertion shows that the reveal changed it.
        view.setVisibility(View.INVISIBLE);
        activity.setContentView(view);
        List<String> events = new ArrayList<>();
        CircularReveal.startCircularReveal(view, new CircularReveal.RevealCallbacks() {
            // Each callback returns the result of List.add, which is true, to satisfy the boolean
            // return type.
            public boolean onAnimationStart(View v) { return events.add("start"); }
            public boolean onAnimationCancel(View v) { return events.add("cancel"); }
            public boolean onAnimationEnd(View v) { return events.add("end"); }
        });
        assertEquals(View.VISIBLE, view.getVisibility());
        // Idling 100 ms past revealDurationMs lets the animation finish and deliver
        // onAnimationEnd.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(CircularReveal.revealDurationMs + 100));
        assertEquals(java.util.Arrays.asList("start", "end"), events);
    }
}
