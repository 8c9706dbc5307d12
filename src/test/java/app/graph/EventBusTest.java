/*
 * Drives EventBus with a queueing executor so the test decides when delivery runs. Posted events
 * are held until flushPending, then handed in posting order to each matching subscriber's
 * executor. After the flush, each post goes straight to those executors, and an event type with no
 * subscriber schedules nothing.
 */
package app.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import events.Event;

import org.junit.Test;

public class EventBusTest {
    private final List<Runnable> tasks = new ArrayList<>();
    private final Executor queued = tasks::add;

    private static void runAll(List<Runnable> tasks) {
        for (Runnable task : tasks) {
            task.run();
        }
        tasks.clear();
    }

    @Test
    public void pendingEventsArriveAfterFlushInOrderThenPostsGoToEachExecutor() {
        // The bus's own executor runs work inline, so only the subscriber's queued executor defers
        // delivery.
        EventBus bus = new EventBus(Runnable::run);
        List<Event> got = new ArrayList<>();
        List<Event> other = new ArrayList<>();
        bus.register(String.class, queued, got::add);
        bus.register(Integer.class, Runnable::run, other::add);
        Event first = new Event(String.class);
        Event second = new Event(String.class);
        bus.post(first);
        bus.post(second);
        runAll(tasks);
        assertEquals(Collections.emptyList(), got);

        // Flushing only queues the deliveries; nothing arrives until the queued tasks run.
        bus.flushPending();
        assertEquals(Collections.emptyList(), got);
        runAll(tasks);
        assertEquals(Arrays.asList(first, second), got);

        Event later = new Event(String.class);
        bus.post(later);
        assertEquals(1, tasks.size());
        runAll(tasks);
        assertSame(later, got.get(2));
        assertEquals(Collections.emptyList(), other);

        bus.post(new Event(Long.class));
        assertEquals(0, tasks.size());
    }
}
