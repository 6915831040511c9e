package app.pool;

import pools.BasePool;

/**
 * Synchronized pool implementation.
 */
public class SynchronizedPool<T> extends BasePool<T> {

    /**
     * Both acquire and release hold this one lock, so calls through these two overrides never run
     * at the same time.
     */
    public final Object lock = new Object();

    /**
     * Creates a new instance.
     *
     * @param maxPoolSize The max pool size.
     */
    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize, 1);
    }

    @Override
    public boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }

    @Override
    public T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }
}
