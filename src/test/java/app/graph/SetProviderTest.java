package app.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SetProviderTest {
    @Test
    public void resolvedOnFirstGetAndLaterProvidersSeenInEarlierViews() {
        AtomicInteger calls = new AtomicInteger();
        SetProvider provider = SetProvider.fromCollection(Collections.singleton(
                (inject.Provider) () -> "a" + calls.incrementAndGet()));
        provider.addProvider(() -> "b" + calls.incrementAndGet());
        assertEquals(0, calls.get());

        Set view = provider.get();
        assertEquals(2, calls.get());
        assertEquals(2, view.size());

        provider.addProvider(() -> "c");
        assertTrue(view.contains("c"));
        assertEquals(3, provider.get().size());
    }
}
