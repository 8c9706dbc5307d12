package app.graph;

/**
 * Base of the errors raised while checking a component graph.
 */
public class GraphException extends RuntimeException {
    public GraphException(String message) {
        super(message);
    }
}
