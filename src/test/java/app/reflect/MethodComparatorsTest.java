/*
 * Checks that MethodComparators sorts String's declared methods into the orders JUnit's
 * MethodSorter gives. hashOrder should match its default order, and nameOrder should match
 * NAME_ASCENDING.
 */
package app.reflect;

import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.internal.MethodSorter;

public class MethodComparatorsTest {
    @Test
    public void ordersMethodsAsJUnitsSorterDoes() {
        Method[] byHash = String.class.getDeclaredMethods();
        Method[] byName = byHash.clone();
        Arrays.sort(byHash, MethodComparators.hashOrder);
        Arrays.sort(byName, MethodComparators.nameOrder);
        // Arrays.sort keeps equal elements in order, so name ties here keep the order hashOrder
        // gave them.
        Method[] expected = byHash.clone();
        Arrays.sort(expected, MethodSorter.NAME_ASCENDING);
        assertArrayEquals(MethodSorter.getDeclaredMethods(String.class), byHash);
        assertArrayEquals(expected, byName);
    }
}
