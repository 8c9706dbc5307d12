/*
 * Holds one graph node: a name used only as its string form, the provisions it offers, the
 * dependencies it needs and a scoped flag. Both sets must be non-null and are kept and returned as
 * the very objects passed in. The name is not checked.
 */
package app.graph;

import java.util.Set;

/**
 * A node of the graph: the provisions it provides and the dependencies it needs.
 */
public final class Component {
    private final String name;
    private final Set provisions;
    private final Set dependencies;
    private final boolean scoped;

    public Component(String name, Set provisions, Set dependencies, boolean scoped) {
        this.name = name;
        this.provisions = Preconditions.checkNotNull(provisions);
        this.dependencies = Preconditions.checkNotNull(dependencies);
        this.scoped = scoped;
    }

    public Set getProvisions() {
        return provisions;
    }

    public Set getDependencies() {
        return dependencies;
    }

    public boolean isScoped() {
        return scoped;
    }

    @Override
    public String toString() {
        return name;
    }
}
