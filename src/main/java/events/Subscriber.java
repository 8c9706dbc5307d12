/*
 * Registers a handler for one event type, run on the given executor.
 */
package events;

import java.util.concurrent.Executor;

public interface Subscriber {
    void register(Class eventType, Executor executor, EventHandler subscriber);
}
