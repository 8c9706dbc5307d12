/*
 * Wraps a provider, calling it on the first get and caching the result; double-checked locking on
 * volatile fields keeps concurrent first calls to one call.
 */
package app.graph;

import inject.Provider;

public class LazyValue implements Provider {
    /**
     * The sentinel lets a null result be cached.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Provider provider;
    private volatile Object value;

    public LazyValue(Provider provider) {
        this.value = LazyValue.UNINITIALIZED;
        this.provider = provider;
    }

    public Object get() {
        Object result = value;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = value;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    value = result;
                    // Dropped after use.
                    provider = null;
                }
            }
        }
        return result;
    }
}
