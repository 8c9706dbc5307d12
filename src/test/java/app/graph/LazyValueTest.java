/*
 * Checks that LazyValue calls its supplier once and caches even a null result. A supplier that
 * throws is called again on the next get, and its first successful value is then cached.
 */
package app.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class LazyValueTest {
    @Test
    public void computedOnceNullCachedAndRetriedAfterThrow() {
        AtomicInteger calls = new AtomicInteger();
        // The counter is shared with the second value below, so the total keeps rising across
        // both.
        LazyValue value = new LazyValue(() -> calls.incrementAndGet() == 1 ? null : "late");
        assertNull(value.get());
        assertNull(value.get());
        assertEquals(1, calls.get());

        LazyValue flaky = new LazyValue(() -> {
            // The counter is already 1, so the first flaky call makes it 2 and throws; the retry
            // makes it 3 and returns ok.
            if (calls.incrementAndGet() == 2) {
                throw new IllegalStateException("first try");
            }
            return "ok";
        });
        assertThrows(IllegalStateException.class, flaky::get);
        assertEquals("ok", flaky.get());
        assertEquals("ok", flaky.get());
        assertEquals(3, calls.get());
    }
}
