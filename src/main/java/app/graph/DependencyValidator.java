/*
 * Checks components for dependency cycles. buildGraph makes one node per component, indexes nodes
 * by what they provide, and links each node in both directions to the providers of its required
 * dependencies. checkCycles then peels off nodes that nothing depends on. If fewer nodes are
 * peeled than components were given, it throws DependencyCycleException with the stuck nodes'
 * components. The walk empties the dependents sets, so each check builds a new graph.
 */
package app.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class DependencyValidator {
    // Repeatedly removes nodes nothing depends on; whatever is left over takes part in a cycle.
    static void checkCycles(List components) {
        final Set nodes = buildGraph(components);
        final Set independent = findIndependent(nodes);
        int count = 0;
        // Pops any free node, counts it and removes it from the dependents of each node it needs;
        // a node left with no dependents becomes free. Example: C needs A while A and B need each
        // other. Only C is free at the start, and A still has B as a dependent, so count ends at
        // 1.
        while (!independent.isEmpty()) {
            ComponentNode node = (ComponentNode) independent.iterator().next();
            independent.remove(node);
            count++;
            for (final ComponentNode dependency : (Set<ComponentNode>) node.getDependencies()) {
                dependency.removeDependent(node);
                if (dependency.hasNoDependents()) {
                    independent.add(dependency);
                }
            }
        }
        if (count != components.size()) {
            List dependencyCycles = new ArrayList();
            for (final ComponentNode node : (Set<ComponentNode>) nodes) {
                // A stuck node with no dependencies is not listed. Example: A and B need each
                // other and A also needs D. D keeps A as a dependent, so it is never freed, yet it
                // is left out of the report.
                if (!node.hasNoDependents() && !node.hasNoDependencies()) {
                    dependencyCycles.add(node.getComponent());
                }
            }
            throw new DependencyCycleException(dependencyCycles);
        }
    }

    private static Set findIndependent(Set nodes) {
        final Set independent = new HashSet();
        for (final ComponentNode node : (Set<ComponentNode>) nodes) {
            if (node.hasNoDependents()) {
                independent.add(node);
            }
        }
        return independent;
    }

    private static Set buildGraph(List components) {
        Map providers = new HashMap(components.size());
        for (Iterator iterator = components.iterator(); iterator.hasNext(); ) {
            Component component = (Component) iterator.next();
            ComponentNode componentNode = new ComponentNode(component);
            for (final Provision provision : (Set<Provision>) component.getProvisions()) {
                // The key's flag is the negation of the component's isScoped(), while the lookups
                // below pass the dependency's isScoped() unchanged; keys match only when both
                // provision and flag are equal.
                DependencyKey key = new DependencyKey(provision, !component.isScoped());
                if (!providers.containsKey(key)) {
                    providers.put(key, new HashSet());
                }
                Set providerSet = (Set) providers.get(key);
                // A second provider for a key throws only when the key's flag is false; otherwise
                // providers accumulate in the set.
                if (!providerSet.isEmpty() && !key.scoped) {
                    throw new IllegalArgumentException(
                            String.format("Multiple components provide %s.", provision));
                }
                providerSet.add(componentNode);
            }
        }
        for (Set<ComponentNode> componentNodes : (Collection<Set<ComponentNode>>) providers.values()) {
            for (final ComponentNode node : componentNodes) {
                Component component = node.getComponent();
                for (final Dependency dependency : (Set<Dependency>) component.getDependencies()) {
                    // Optional dependencies add no edges, so they never take part in a cycle.
                    if (!dependency.isRequired()) {
                        continue;
                    }
                    Set<ComponentNode> providerSet = (Set) providers
                            .get(new DependencyKey(dependency.getProvision(), dependency.isScoped()));
                    // A required dependency with no provider is skipped, not reported.
                    if (providerSet == null) {
                        continue;
                    }
                    for (final ComponentNode dependencyNode : providerSet) {
                        node.addDependency(dependencyNode);
                        dependencyNode.addDependent(node);
                    }
                }
            }
        }
        // A node that provides several keys appears in several sets but only once here.
        HashSet nodes = new HashSet();
        for (Set set : (Collection<Set>) providers.values()) {
            nodes.addAll(set);
        }
        return nodes;
    }

    /**
     * Compared by identity; only the dependents set shrinks during the walk.
     */
    private static class ComponentNode {
        private final Set dependencies = new HashSet();
        private final Set dependents = new HashSet();
        private final Component component;

        ComponentNode(Component component) {
            this.component = component;
        }

        void addDependency(ComponentNode node) {
            dependencies.add(node);
        }

        void addDependent(ComponentNode node) {
            dependents.add(node);
        }

        Component getComponent() {
            return component;
        }

        Set getDependencies() {
            return dependencies;
        }

        boolean hasNoDependencies() {
            return dependencies.isEmpty();
        }

        boolean hasNoDependents() {
            return dependents.isEmpty();
        }

        void removeDependent(ComponentNode node) {
            dependents.remove(node);
        }
    }

    private static class DependencyKey {
        private final Provision provision;
        private final boolean scoped;

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof DependencyKey)) {
                return false;
            }
            final DependencyKey that = (DependencyKey) o;
            return that.provision.equals(provision)
                    && that.scoped == scoped;
        }

        @Override
        public int hashCode() {
            // The multiply binds before the last xor, and equal keys give equal hashes.
            final int hash = provision.hashCode();
            return (hash ^ 1000003) * 1000003 ^ Boolean.valueOf(scoped).hashCode();
        }

        private DependencyKey(Provision provision, boolean scoped) {
            this.provision = provision;
            this.scoped = scoped;
        }
    }
}
