/*
 * Accepts an event for delivery to the handlers registered for its type.
 */
package events;

public interface Publisher {
    void post(Event event);
}
