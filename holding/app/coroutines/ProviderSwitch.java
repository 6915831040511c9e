/*
 * Provider whose result is chosen by id: 0 builds a new ItemRepository from the delegate
 * provider's store on every call, 1 returns the analytics module's connector, and any other id
 * returns the binding module's binding. The delegate must have the type its id expects, or get
 * throws ClassCastException.
 */
package app.coroutines;

import java.util.Objects;

import connector.AnalyticsConnector;

import inject.Provider;

import modules.AnalyticsModule;
import modules.BindingModule;

public final class ProviderSwitch implements Provider {
    public final int id;
    public final Object delegate;

    public ProviderSwitch(Object provider, int id) {
        this.id = id;
        this.delegate = provider;
    }

    @Override
    public Object get() {
        switch(this.id) {
            case 0:
                {
                    ProtoStore store = (ProtoStore) ((Provider) this.delegate).get();
                    return new ItemRepository(store);
                }
            case 1:
                {
                    AnalyticsConnector connector = ((AnalyticsModule) this.delegate).connector;
                    // A null connector throws NullPointerException with this message instead of
                    // being returned; the binding case below does the same.
                    Objects.requireNonNull(connector, "Cannot return null from a non-@Nullable @Provides method");
                    return connector;
                }
            default:
                {
                    ModuleBinding binding = ((BindingModule) this.delegate).binding;
                    Objects.requireNonNull(binding, "Cannot return null from a non-@Nullable @Provides method");
                    return binding;
                }
        }
    }
}
