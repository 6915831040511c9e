/*
 * Hands back the single object given at construction on every get call and never creates another.
 */
package app.di;

import provider.ValueProvider;

public final class InstanceProvider<T> implements ValueProvider {
    public final T instance;

    public InstanceProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
