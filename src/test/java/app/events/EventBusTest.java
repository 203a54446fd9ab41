/*
 * Checks that EventBus calls on-listeners on every emit, once-listeners only on the first, and
 * none removed by off, and that other event names reach no listener.
 */
package app.events;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EventBusTest {
    @Test
    public void emitsToListenersOnceListenersOnlyOnce() {
        List<Object> got = new ArrayList<>();
        EventBus.Listener all = args -> got.add(args[0]);
        EventBus.Listener once = args -> got.add("once:" + args[0]);
        EventBus.Listener cancelled = args -> got.add("cancelled");
        EventBus bus = new EventBus().on("e", all).once("e", once).once("e", cancelled).off("e", cancelled);
        bus.emit("e", 1).emit("e", 2).emit("other", 3);
        // Listeners fire in the order they were added: the first emit gives 1 then "once:1", the
        // second gives only 2, and "other" adds nothing.
        assertEquals(Arrays.asList(1, "once:1", 2), got);
        bus.off("e", all).emit("e", 4);
        assertEquals(3, got.size());
    }
}
