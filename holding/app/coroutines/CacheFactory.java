/*
 * Each get() call builds one of two objects, chosen by the kind set in the constructor. It is
 * either an ImpressionManager made from a store and a clock provider, or an ImpressionStore backed
 * by a fixed cache file name.
 */
package app.coroutines;

import android.app.Application;

import java.util.Objects;

public final class CacheFactory implements mf.a_2 {
    /**
     * 0 picks the ImpressionManager branch. Any other value, such as the 1 from the second
     * constructor, builds an ImpressionStore.
     */
    public final int kind;
    public final Object provider;
    public final mf.a_2 dependency;

    public CacheFactory(mf.a_2 factory, mf.a_2 provider) {
        this.kind = 0;
        this.dependency = factory;
        this.provider = provider;
    }

    public CacheFactory(bh.u_2 headlessInAppMessagingModule, mf.a_2 factory) {
        this.kind = 1;
        this.provider = headlessInAppMessagingModule;
        this.dependency = factory;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0: {
                ImpressionStore store = (ImpressionStore) this.dependency.get();
                ed.a_2 clock = (ed.a_2) ((mf.a_2) this.provider).get();
                return new ImpressionManager(store, clock);
            }
            default: {
                bh.u_2 headlessInAppMessagingModule = (bh.u_2) this.provider;
                Application application = (Application) this.dependency.get();
                // The module is only null-checked here; the store is made from the application and
                // the file name alone.
                Objects.requireNonNull(headlessInAppMessagingModule);
                return new ImpressionStore(application, "fiam_eligible_campaigns_cache_file");
            }
        }
    }
}
