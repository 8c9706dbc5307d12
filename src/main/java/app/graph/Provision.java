package app.graph;

/**
 * What a component provides and a dependency asks for, identified by its type.
 */
public final class Provision {
    private final Class type;

    public Provision(Class type) {
        this.type = Preconditions.checkNotNull(type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Provision && ((Provision) o).type.equals(type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return type.getName();
    }
}
