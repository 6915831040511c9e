/*
 * Wraps another provider so its value is computed once and then reused. The first get calls the
 * wrapped provider under a lock, stores the result and drops the wrapped provider.
 */
package app.di;

import provider.ValueProvider;

public final class ScopedProvider<T> implements ValueProvider<T> {
    public static final Object UNINITIALIZED = new Object();

    public volatile ValueProvider<T> provider;
    public volatile Object instance = UNINITIALIZED;

    public ScopedProvider(ValueProvider<T> provider) {
        this.provider = provider;
    }

    /**
     * Throws only when a value is already stored and differs from the new one, which happens if
     * provider.get re-enters this get on the same thread.
     */
    public static Object checkResult(Object current, Object result) {
        boolean initialized = current != UNINITIALIZED;
        if (initialized && current != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning" +
                    " different results: " + current + " & " + result + ". This is likely due to a" +
                    " circular dependency.");
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Re-read inside the lock so that a thread which waited does not compute a second
                // value.
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    checkResult(instance, result);

                    instance = result;
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
