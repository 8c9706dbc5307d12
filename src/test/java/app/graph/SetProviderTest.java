/*
 * Tests SetProvider. No value is computed until the first get, which calls every provider once.
 * The returned set is a live view that also shows providers added later. A second get that races
 * the first blocks until resolution finishes and then sees every value.
 */
package app.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SetProviderTest {
    @Test
    public void resolvedOnFirstGetAndLaterProvidersSeenInEarlierViews() {
        AtomicInteger calls = new AtomicInteger();
        SetProvider provider = SetProvider.fromCollection(Collections.singleton(
                (inject.Provider) () -> "a" + calls.incrementAndGet()));
        provider.addProvider(() -> "b" + calls.incrementAndGet());
        // Adding providers calls none of them.
        assertEquals(0, calls.get());

        Set view = provider.get();
        assertEquals(2, calls.get());
        assertEquals(2, view.size());

        provider.addProvider(() -> "c");
        // The view returned earlier also contains the value of a provider added after it was
        // returned.
        assertTrue(view.contains("c"));
        assertEquals(3, provider.get().size());
    }

    @Test
    public void secondGetDuringFirstResolutionWaitsForAllValues() throws Exception {
        CountDownLatch entered = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        SetProvider provider = SetProvider.fromCollection(Collections.singleton((inject.Provider) () -> {
            entered.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return "a";
        }));
        Thread first = new Thread(provider::get);
        first.start();
        entered.await();
        int[] seen = {-1};
        Thread second = new Thread(() -> seen[0] = provider.get().size());
        second.start();
        // Polls until the second thread is either blocked behind the first thread's resolution or
        // already finished, and only then lets the first thread complete.
        while (second.getState() != Thread.State.BLOCKED && second.getState() != Thread.State.TERMINATED) {
            Thread.sleep(1);
        }
        release.countDown();
        first.join();
        second.join();
        // A size of 1 shows the second get waited for the resolved value instead of seeing an
        // empty set.
        assertEquals(1, seen[0]);
    }
}
