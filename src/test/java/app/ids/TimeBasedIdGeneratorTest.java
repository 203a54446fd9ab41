/*
 * Checks encodeBase64Url on three values, and that 500 calls in a row to nextTimeBasedId give 500
 * different ids.
 */
package app.ids;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class TimeBasedIdGeneratorTest {
    @Test
    public void encodesInBase64UrlDigitsAndNeverRepeatsAnId() {
        assertEquals("0", TimeBasedIdGenerator.encodeBase64Url(0));
        assertEquals("11", TimeBasedIdGenerator.encodeBase64Url(65));
        // 4094 is 63*64 + 62: the two highest digits, most significant first.
        assertEquals("_-", TimeBasedIdGenerator.encodeBase64Url(64 * 64 - 2));
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 500; i++) {
            ids.add(TimeBasedIdGenerator.nextTimeBasedId());
        }
        assertEquals(500, ids.size());
    }
}
