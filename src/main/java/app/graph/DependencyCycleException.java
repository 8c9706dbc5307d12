/*
 * Signals a dependency cycle, keeping the given component list and printing its elements in the
 * message.
 */
package app.graph;

import java.util.Arrays;
import java.util.List;

public class DependencyCycleException extends GraphException {
    private final List cycle;

    public DependencyCycleException(List cycle) {
        super("Dependency cycle detected: " +
                Arrays.toString(cycle.toArray()));
        this.cycle = cycle;
    }
}
