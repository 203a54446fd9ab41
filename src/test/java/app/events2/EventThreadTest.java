/*
 * Checks that tasks given to EventThread.postTask run one after another, in posting order, on a
 * thread other than the test's, and that runOnEventThread called from that thread runs its task at
 * once.
 */
package app.events2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class EventThreadTest {
    @Test
    public void tasksRunInOrderOnTheEventThreadAndNestedOnesRunInline() throws Exception {
        List<String> order = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        EventThread.postTask(() -> {
            // This runs before the next line because the caller is already the event thread; if it
            // were queued, "inline" would come after "second".
            EventThread.runOnEventThread(() -> order.add("inline"));
            order.add("first:" + EventThread.isEventThread());
        });
        EventThread.postTask(() -> {
            order.add("second");
            done.countDown();
        });
        assertFalse(EventThread.isEventThread());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("inline", "first:true", "second"), order);
    }
}
