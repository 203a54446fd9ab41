/*
 * Makes string ids from the current time in milliseconds, written in a 64-character URL-safe
 * alphabet. When the same millisecond repeats, it adds a dot and a counter. The last timestamp id
 * and the counter are static state shared by all callers.
 */
package app.ids;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class TimeBasedIdGenerator {

  private final static char[] digits =
      "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_"
          .toCharArray();

  private final static int base = digits.length;

  private static int sequence = 0;
  private static String lastTimestampId = null;
  private static Map<Character, Integer> digitValues =
      new HashMap<Character, Integer>(base);
  static {
    int i = 0;
    for (i = 0; i < base; i++) {
      digitValues.put(digits[i], i);
    }
  }

  // We base-64 encode for Base64 Url Safe characters
  public static String encodeBase64Url(long num) {
    StringBuilder sb = new StringBuilder();

    // The do-while emits at least one digit: 0 gives "0", and 65 gives "11" (65 % 64 = 1, then 1).
    do {
      sb.insert(0, digits[(int) (num % base)]);
      num /= base;
    } while (num > 0);
    return sb.toString();
  }

  public static String nextTimeBasedId() {
    String timestampId = encodeBase64Url(new Date().getTime());
    // Within one millisecond the first call returns the bare id, and later calls add .0, .1 and so
    // on.
    if (timestampId.equals(lastTimestampId)) {
      timestampId +=
          "." + encodeBase64Url(sequence++);

    } else {
      sequence = 0;
      lastTimestampId = timestampId;
    }
    return timestampId;
  }

}
