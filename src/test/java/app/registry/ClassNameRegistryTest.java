/*
 * Checks that removeClass on the shared registry reports whether a class was marked. A second add
 * of the same class still needs only one removal, and clear unmarks a marked class.
 */
package app.registry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClassNameRegistryTest {
    @Test
    public void removeTellsWhetherTheClassWasMarked() {
        ClassNameRegistry registry = ClassNameRegistry.getInstance();
        registry.addClass(String.class);
        registry.addClass(String.class);
        assertTrue(registry.removeClass(String.class));
        assertFalse(registry.removeClass(String.class));
        registry.addClass(Integer.class);
        registry.clear();
        assertFalse(registry.removeClass(Integer.class));
    }
}
