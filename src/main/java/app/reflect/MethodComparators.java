package app.reflect;

import java.lang.reflect.Method;
import java.util.Comparator;

public class MethodComparators {
  /** Orders methods by the hash of their name, falling back to {@link #nameOrder} on collisions. */
  public static final Comparator<Method> hashOrder = new Comparator<Method>() {
    @Override public int compare(Method methodOne, Method methodTwo) {
      // The result is consistent but not alphabetical. Overloads share a name and so a hash, so
      // they always reach nameOrder.
      int methodOneHash = methodOne.getName().hashCode();
      int methodTwoHash = methodTwo.getName().hashCode();

      if (methodOneHash != methodTwoHash) {
        // Explicit comparison instead of subtraction, which overflows when large hashes have
        // opposite signs.
        return (methodOneHash < methodTwoHash) ? -1 : 1;
      }

      // Execute slow alphabetical sort on collision
      return MethodComparators.nameOrder.compare(methodOne, methodTwo);
    }
  };

  /** Orders methods by name, then by their string form. */
  public static final Comparator<Method> nameOrder = new Comparator<Method>() {
    @Override public int compare(Method m1, Method m2) {
      int strComparison = m1.getName().compareTo(m2.getName());
      if (strComparison != 0) {
        return strComparison;
      } else {
        // Order overloaded methods by their string value
        return m1.toString().compareTo(m2.toString());
      }
    }
  };
}
