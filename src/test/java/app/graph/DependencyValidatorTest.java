/*
 * Tests DependencyValidator.checkCycles on small component lists built from three provisions keyed
 * by distinct types. Duplicate providers are rejected only among scoped components. A cycle of
 * required dependencies is reported even when it is reached from a component outside it. Optional
 * dependencies, and dependencies with no provider, are not followed.
 */
package app.graph;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class DependencyValidatorTest {
    private static final Provision A = new Provision(Runnable.class);
    private static final Provision B = new Provision(CharSequence.class);
    private static final Provision C = new Provision(Number.class);

    /**
     * Raw HashSet, so element order is unspecified; the assertions do not depend on it.
     */
    private static Set set(Object... items) {
        return new HashSet(Arrays.asList(items));
    }

    private static Component single(String name, Provision provides, Dependency... needs) {
        // Every component made by this helper is scoped.
        return new Component(name, set(provides), set((Object[]) needs), true);
    }

    private static Dependency requires(Provision provision) {
        return new Dependency(provision, true, false);
    }

    @Test
    public void secondProviderRejectedOnlyUnderNonSharedKey() {
        // Two scoped providers of A fail, while the same pair unscoped passes.
        assertThrows(IllegalArgumentException.class, () -> DependencyValidator.checkCycles(
                Arrays.asList(single("a1", A), single("a2", A))));
        DependencyValidator.checkCycles(Arrays.asList(
                new Component("s1", set(A), Collections.emptySet(), false),
                new Component("s2", set(A), Collections.emptySet(), false)));
    }

    @Test
    public void cycleAmongRequiredDependenciesReportedWithItsComponents() {
        Component a = single("a", A, requires(B));
        Component b = single("b", B, requires(A), requires(C));
        Component c = single("c", C);
        Component user = single("user", new Provision(Object.class), requires(A));
        DependencyCycleException e = assertThrows(DependencyCycleException.class,
                () -> DependencyValidator.checkCycles(Arrays.asList(user, a, b, c)));
        assertTrue(e instanceof GraphException);
        String message = e.getMessage();
        // Only a and b form the cycle, while user and c stay outside it; the message may start the
        // cycle at either member.
        assertTrue(message, message.endsWith("[a, b]") || message.endsWith("[b, a]"));
    }

    @Test
    public void optionalAndUnprovidedDependenciesIgnored() {
        // b needs A from a, but a's only edge toward B is optional and nothing provides C, so no
        // cycle exists.
        DependencyValidator.checkCycles(Arrays.asList(
                single("a", A, new Dependency(B, false, false), requires(C)),
                single("b", B, requires(A))));
    }
}
