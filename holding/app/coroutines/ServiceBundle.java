/*
 * Groups a lazily provided service, an app handle, the Application, a clock and a ContextHolder,
 * all passed in together and kept as final fields.
 */
package app.coroutines;

import android.app.Application;

import appcore.AppHandle;

import providers.Lazy;

import time.Clock;

public class ServiceBundle {

    public final Lazy<LazyService> provider;
    public final AppHandle analytics;
    public final Application application;
    public final Clock clock;
    public final ContextHolder holder;

    public ServiceBundle(Lazy<LazyService> provider, AppHandle analytics, Application application, Clock clock, ContextHolder holder) {
        this.provider = provider;
        this.analytics = analytics;
        this.application = application;
        this.clock = clock;
        this.holder = holder;
    }
}
