/*
 * Provider that builds a new ContextHolder on every get call, asking the wrapped provider for the
 * Application each time, so nothing is cached here.
 */
package app.coroutines;

import android.app.Application;

import inject.Provider;

public final class ContextHolderFactory implements Provider {
    
    public final Provider<Application> applicationProvider;

    public ContextHolderFactory(
            Provider<Application> applicationProvider
    ) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Object get() {
        return new ContextHolder(
                applicationProvider.get()
        );
    }
}
