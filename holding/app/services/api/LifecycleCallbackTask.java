/*
 * Runnable with two behaviours chosen by kind. Kind 0 replays the lifecycle stages a
 * CallbackHostFragment has already reached onto one LifecycleCallback, calling its methods in
 * ascending stage order. Kind 1 is built by the second constructor from a task, data and state.
 */
package app.services.api;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import app.coroutines.k_2;
import fd.a_2;
import fd.h_2;

import java.util.Objects;
import java.util.concurrent.BlockingQueue;

public final class LifecycleCallbackTask implements Runnable {
    // Selects which task run() performs.
    public final int kind;
    public final Object data;
    public final Object owner;
    public final Object state;

    @Override
    public void run() {
        int kind = this.kind;
        if (kind == 0) {
            // Stage 0 skips the first call; from stage 1 up, c receives the sub-bundle saved under
            // this callback's key, or null when no state was saved.
            if (((CallbackHostFragment) this.state).lifecycleState <= 0) {
            } else {
                LifecycleCallback callback = (LifecycleCallback) this.owner;
                Bundle bundle = ((CallbackHostFragment) this.state).savedState;
                callback.c(bundle != null ? bundle.getBundle((String) this.data) : null);
            }
            // The checks are cumulative, not exclusive: a host at stage 4 triggers c, f, d and g
            // in that order.
            if (((CallbackHostFragment) this.state).lifecycleState >= 2) {
                ((LifecycleCallback) this.owner).f();
            }
            if (((CallbackHostFragment) this.state).lifecycleState >= 3) {
                ((LifecycleCallback) this.owner).d();
            }
            if (((CallbackHostFragment) this.state).lifecycleState >= 4) {
                ((LifecycleCallback) this.owner).g();
            }
            if (((CallbackHostFragment) this.state).lifecycleState >= 5) {
                Objects.requireNonNull((LifecycleCallback) this.owner);
            }
        } else {
            k_2.a_2 task = (k_2.a_2) this.owner;
            BlockingQueue<Runnable> queue = k_2.e;
            Objects.requireNonNull(task);
            throw null;
        }
    }

    /**
     * Fields are reused per kind: state holds the host, owner the callback and data the bundle
     * key.
     */
    public LifecycleCallbackTask(CallbackHostFragment host, LifecycleCallback callback, String key) {
        kind = 0;
        this.state = host;
        this.owner = callback;
        this.data = key;
    }

    public LifecycleCallbackTask(k_2.a_2 owner, h_2 data, a_2 state) {
        kind = 1;
        this.owner = owner;
        this.data = data;
        this.state = state;
    }
}
