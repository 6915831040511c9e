/*
 * Each get() call builds an ImpressionStoreProvider for kind 0 or a SchedulersHolder for any other
 * kind, calling get() on each of its three providers.
 */
package app.coroutines;

import android.app.Application;

public final class DependencyFactory implements mf.a_2 {
    public final int kind;
    public final mf.a_2 storeProvider;
    public final mf.a_2 applicationProvider;
    public final mf.a_2 clockProvider;

    public DependencyFactory(mf.a_2 factory, mf.a_2 provider, mf.a_2 peopleClient, int kind) {
        this.kind = kind;
        this.storeProvider = factory;
        this.applicationProvider = provider;
        this.clockProvider = peopleClient;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                return new ImpressionStoreProvider((ImpressionStore) this.storeProvider.get(), (Application) this.applicationProvider.get(), (ed.a_2) this.clockProvider.get());
            default:
                // Here all three providers are read as schedulers, so the field names describe
                // only the kind 0 case.
                return new SchedulersHolder((ne.o_2) this.storeProvider.get(), (ne.o_2) this.applicationProvider.get(), (ne.o_2) this.clockProvider.get());
        }
    }
}
