/*
 * Holds the store, application and clock for impression handling, plus a cachedResponse that
 * ImpressionLogConsumer kind 0 resets to null.
 */
package app.coroutines;

import android.app.Application;

public class ImpressionStoreProvider {
    public wd.e_2 cachedResponse;
    public final ImpressionStore store;
    public final Application application;
    public final ed.a_2 clock;

    public ImpressionStoreProvider(ImpressionStore store, Application application, ed.a_2 clock) {
        this.store = store;
        this.application = application;
        this.clock = clock;
    }
}
