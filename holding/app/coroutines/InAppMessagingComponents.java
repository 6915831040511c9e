/*
 * Holds eight parts as final fields that are set once in the constructor and never change. It has
 * no behaviour of its own, and nothing checks its arguments for null.
 */
package app.coroutines;

/** Holds the parts supplied by {@link InAppMessagingComponentFactory}. */
public class InAppMessagingComponents {

  public final ItemRepository store;

  public final ed.a_2 clock;

  public final SchedulersHolder analytics;

  public final ImpressionManager campaignCache;

  public final ImpressionStoreProvider executor;

  public final fd.m_2 impressionCache;

  public final Backend backend;

  public final AutoInitController autoInit;

  public InAppMessagingComponents(
      ItemRepository store,
      ed.a_2 clock,
      SchedulersHolder analytics,
      ImpressionManager campaignCache,
      ImpressionStoreProvider executor,
      fd.m_2 impressionCache,
      Backend backend,
      AutoInitController autoInit) {
    // Fields are assigned in parameter order, which the factory's get follows when it supplies
    // them.
    this.store = store;
    this.clock = clock;
    this.analytics = analytics;
    this.campaignCache = campaignCache;
    this.executor = executor;
    this.impressionCache = impressionCache;
    this.backend = backend;
    this.autoInit = autoInit;
  }
}
