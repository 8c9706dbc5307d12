/*
 * Carries one handler-to-executor entry and one event so an executor can later deliver the event
 * through EventBus.dispatch.
 */
package app.graph;

import java.util.Map;

import events.Event;

public final class DispatchRunnable implements Runnable {
    public final Map.Entry entry;
    public final Event event;

    public void run() {
        EventBus.dispatch(this.entry, this.event);
    }

    public DispatchRunnable(Map.Entry entry, Event event) {
        this.entry = entry;
        this.event = event;
    }
}
