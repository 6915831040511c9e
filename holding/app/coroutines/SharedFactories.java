/*
 * Shared singletons of one class that acts as a component factory, a list-to-observable function
 * and a flag value callable, plus two indexed helpers built with fixed indices. The four
 * SharedFactories fields hold separate instances with identical behaviour, so each answers all
 * three interfaces the same way.
 */
package app.coroutines;

import android.content.Context;

import java.util.List;
import java.util.Objects;

import ads.IndexedCallable;
import ads.IndexedSupplier;

import measurement.FlagRegistry;

public final class SharedFactories implements rxfunctions.ResultListener, flags.Callable2, components.ComponentFactory {
    public static final SharedFactories componentFactory;
    public static final SharedFactories instanceFactory;
    public static final flags.Callable2 schedulerFactory;
    public static final SharedFactories lazyFactory;
    public static final IndexedCallable listFactory2;
    public static final IndexedSupplier listFactory;

    static {
        componentFactory = new SharedFactories();
        instanceFactory = new SharedFactories();
        schedulerFactory = new SharedFactories();
        lazyFactory = new SharedFactories();
        listFactory2 = new IndexedCallable(3);
        listFactory = new IndexedSupplier(2);
    }

    @Override
    public Object createComponent(components.ComponentContainer container) {
        // The Context is resolved now, while the dependency is passed as a provider and resolved
        // only when that provider is used.
        return new contextual.ContextComponent(container.get(Context.class), container.getProvider(contextual.ContextDependency.class));
    }

    @Override
    public Object apply(Object arg) {
        List source = (List)arg;
        // A null list fails here with NullPointerException rather than later at subscription.
        Objects.requireNonNull(source, "source is null");
        return new rxobservable.ListObservable(source);
    }

    @Override
    public Object getLongValue() {
        flags.Key<Long> key = flags.Keys.longKey;
        // The registry's supplier is queried on every call, so the value reflects its current
        // state.
        return FlagRegistry.INSTANCE.supplier.get().value();
    }
}
