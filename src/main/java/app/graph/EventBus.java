/*
 * Delivers events to handlers registered per event type, each handler through its own Executor.
 * Until flushPending runs, post only queues events. flushPending detaches that queue under the
 * lock and reposts each event. From then on, post looks up the handlers for event.getType() and
 * gives each one's executor a task that calls its handle method.
 */
package app.graph;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import events.Event;
import events.EventHandler;
import events.Publisher;
import events.Subscriber;

class EventBus implements Subscriber, Publisher {
    private final Map handlers = new HashMap();
    private Queue pending;
    private final Executor executor;

    public static void dispatch(Map.Entry entry, Event event) {
        EventBus.invokeSubscriber(entry, event);
    }

    /**
     * Returns the live entry set of the type's ConcurrentHashMap, so iteration after the lock is
     * released may or may not see concurrent registrations; an unregistered type yields an empty
     * set.
     */
    private synchronized Set findSubscribers(Event event) {
        Map subscribers = (Map) this.handlers.get(event.getType());
        return subscribers == null ? Collections.emptySet() : subscribers.entrySet();
    }

    private static void invokeSubscriber(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    @Override
    public synchronized void register(Class eventType, Executor executor, EventHandler subscriber) {
        Preconditions.checkNotNull(eventType);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(executor);
        // A map per type is created on first registration; registering the same handler again
        // replaces its executor, so a handler gets one delivery per event.
        if (!this.handlers.containsKey(eventType)) {
            this.handlers.put(eventType, new ConcurrentHashMap());
        }
        ((ConcurrentHashMap) this.handlers.get(eventType)).put(subscriber, executor);
    }

    EventBus(Executor executor) {
        this.pending = new ArrayDeque();
        this.executor = executor;
    }

    // Takes over the queue of events posted before this call, after which events are delivered directly.
    void flushPending() {
        Collection localPending;
        synchronized (this) {
            localPending = this.pending;
            if (localPending != null) {
                this.pending = null;
            }
        }
        if (localPending != null) {
            for (Object event : localPending) {
                this.post((Event) event);
            }
        }
    }

    public void post(Event event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            Queue localPending = this.pending;
            // Checked and appended under the lock, so an event cannot be queued after flushPending
            // has taken the queue.
            if (localPending != null) {
                localPending.add(event);
                return;
            }
        }
        for (final Map.Entry entry : (Set<Map.Entry>) findSubscribers(event)) {
            ((Executor) entry.getValue()).execute(
                    new DispatchRunnable(entry, event));
        }
    }
}
