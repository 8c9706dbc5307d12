/*
 * Provides a set built from other providers. Providers added before the first get are held, and
 * that get calls each one once to build the set. A provider added later is called at once, and its
 * value joins the live set, which earlier unmodifiable views also show.
 */
package app.graph;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import inject.Provider;

class SetProvider implements Provider {
    private volatile Set resolved;
    private volatile Set pendingProviders;

    SetProvider(Collection providers) {
        this.resolved = null;
        this.pendingProviders = Collections.newSetFromMap(new ConcurrentHashMap());
        this.pendingProviders.addAll(providers);
    }

    /**
     * The argument must be a Set, or the cast throws ClassCastException.
     */
    static SetProvider fromCollection(Collection providers) {
        return new SetProvider((Set) providers);
    }

    private synchronized void resolvePending() {
        // Backed by a ConcurrentHashMap, so equal values collapse into one and a null value throws
        // NullPointerException.
        Set values = Collections.newSetFromMap(new ConcurrentHashMap());
        Iterator iterator = this.pendingProviders.iterator();

        while (iterator.hasNext()) {
            Provider pendingProvider = (Provider) iterator.next();
            values.add(pendingProvider.get());
        }

        // Published only when complete, so a get on another thread never sees a partial set.
        this.resolved = values;
        this.pendingProviders = null;
    }

    synchronized void addProvider(Provider provider) {
        if (this.resolved == null) {
            this.pendingProviders.add(provider);
        } else {
            this.resolved.add(provider.get());
        }
    }

    public Set get() {
        if (this.resolved == null) {
            synchronized (this) {
                if (this.resolved == null) {
                    this.resolvePending();
                }
            }
        }
        return Collections.unmodifiableSet(this.resolved);
    }
}
