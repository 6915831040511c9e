/*
 * Implements a provider whose get asks each of eight stored providers for a value and passes the
 * values, in constructor order, to a new InAppMessagingComponents. Nothing is cached, so each get
 * builds a fresh components object and calls every provider again. Whether parts are shared
 * between results therefore depends on the providers themselves.
 */
package app.coroutines;

/** Builds {@link InAppMessagingComponents} from the providers of its parts. */
public final class InAppMessagingComponentFactory implements mf.a_2 {

    public final mf.a_2<ItemRepository> storeProvider;
    public final mf.a_2<ed.a_2> clockProvider;
    public final mf.a_2<SchedulersHolder> analyticsProvider;
    public final mf.a_2<ImpressionManager> campaignCacheProvider;
    public final mf.a_2<ImpressionStoreProvider> executorProvider;
    public final mf.a_2<fd.m_2> impressionCacheProvider;
    public final mf.a_2<Backend> backendProvider;
    public final mf.a_2<AutoInitController> autoInitProvider;

    public InAppMessagingComponentFactory(
            mf.a_2<ItemRepository> storeProvider,
            mf.a_2<ed.a_2> clockProvider,
            mf.a_2<SchedulersHolder> analyticsProvider,
            mf.a_2<ImpressionManager> campaignCacheProvider,
            mf.a_2<ImpressionStoreProvider> executorProvider,
            mf.a_2<fd.m_2> impressionCacheProvider,
            mf.a_2<Backend> backendProvider,
            mf.a_2<AutoInitController> autoInitProvider) {
        // Providers are kept exactly as given, with no null check, so a null provider fails only
        // later, when get calls it.
        this.storeProvider = (storeProvider);
        this.clockProvider = (clockProvider);
        this.analyticsProvider = (analyticsProvider);
        this.campaignCacheProvider = (campaignCacheProvider);
        this.executorProvider = (executorProvider);
        this.impressionCacheProvider = (impressionCacheProvider);
        this.backendProvider = (backendProvider);
        this.autoInitProvider = (autoInitProvider);
    }

    @Override
    public Object get() {
        // Argument order here must match the InAppMessagingComponents constructor parameter by
        // parameter; no result is checked for null before it is handed on.
        return new InAppMessagingComponents(
                storeProvider.get(),
                clockProvider.get(),
                analyticsProvider.get(),
                campaignCacheProvider.get(),
                executorProvider.get(),
                impressionCacheProvider.get(),
                backendProvider.get(),
                autoInitProvider.get());
    }
}
