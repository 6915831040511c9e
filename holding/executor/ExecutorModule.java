/*
 * Supplies a new executor service that runs submitted tasks one at a time on a single worker
 * thread, passing a2_2.k to the factory method.
 */
package executor;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ta.a2_2;

import ya.w_2;

/**
 * Provides a single thread executor.
 */
public class ExecutorModule implements w_2 {
    @Override
    public Object zza_6() {
        ExecutorService service = Executors.newSingleThreadExecutor(a2_2.k);
        Objects.requireNonNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }
}
