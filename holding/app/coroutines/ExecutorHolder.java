/*
 * Keeps the given settings next to a per-instance single-thread executor, so tasks submitted to it
 * run one at a time in submission order.
 */
package app.coroutines;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import config.AppSettings;

public class ExecutorHolder {
    
    public final AppSettings settings;
    public Executor executor = Executors.newSingleThreadExecutor();

    public ExecutorHolder(AppSettings settings) {
        this.settings = settings;
    }
}
