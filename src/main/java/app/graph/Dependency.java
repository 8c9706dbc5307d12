package app.graph;

/**
 * A component's need for a provision: required or optional, on one provider or on the set of
 * them.
 */
public final class Dependency {
    private final Provision provision;
    private final boolean required;
    private final boolean scoped;

    public Dependency(Provision provision, boolean required, boolean scoped) {
        this.provision = Preconditions.checkNotNull(provision);
        this.required = required;
        this.scoped = scoped;
    }

    public Provision getProvision() {
        return provision;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isScoped() {
        return scoped;
    }
}
