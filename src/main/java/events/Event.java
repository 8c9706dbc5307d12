package events;

/**
 * An event posted on the bus; its type selects the subscribers it reaches.
 */
public class Event {
    private final Class type;

    public Event(Class type) {
        this.type = type;
    }

    public Class getType() {
        return type;
    }
}
