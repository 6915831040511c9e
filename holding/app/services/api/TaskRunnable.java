/*
 * Runnable whose run() performs one of five tasks chosen by kind, reading its three Object fields
 * with a different meaning per kind. Kind 0 replays lifecycle stages onto a LifecycleCallback,
 * kind 1 handles a packet whose g() is neither -1 nor 1, kind 2 delivers a response or error to a
 * request and then runs an optional follow-up, and kind 3 picks one of two calls on the owner's k.
 */
package app.services.api;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.internal.ads.zzwl;

import app.coroutines.k_2;

import h9.e5_2;
import h9.o2_2;
import h9.y4_2;

import java.util.Objects;
import java.util.concurrent.BlockingQueue;

import o8.d72;
import o8.e72;
import o8.ew;
import o8.fw;
import o8.k50;
import o8.l50;
import o8.uv;
import o8.z62;

import u8.i0_2;

public final class TaskRunnable implements Runnable {
    // Selects which task run() performs.
    public final int kind;
    public final Object data;
    public final Object owner;
    public final Object state;

    @Override
    public void run() {
        int kind = this.kind;
        if (kind == 0) {
            // Same replay as in LifecycleCallbackTask, but here owner holds the host and state the
            // callback.
            if (((CallbackHost) this.owner).lifecycleState <= 0) {
            } else {
                LifecycleCallback callback = (LifecycleCallback) this.state;
                Bundle bundle = ((CallbackHost) this.owner).savedState;
                callback.c(bundle != null ? bundle.getBundle((String) this.data) : null);
            }
            if (((CallbackHost) this.owner).lifecycleState >= 2) {
                ((LifecycleCallback) this.state).f();
            }
            if (((CallbackHost) this.owner).lifecycleState >= 3) {
                ((LifecycleCallback) this.state).d();
            }
            if (((CallbackHost) this.owner).lifecycleState >= 4) {
                ((LifecycleCallback) this.state).g();
            }
            if (((CallbackHost) this.owner).lifecycleState >= 5) {
                Objects.requireNonNull((LifecycleCallback) this.state);
            }
        } else if (kind == 1) {
            fw loader = (fw) this.state;
            ew packet = (ew) this.data;
            uv player = (uv) this.owner;
            // Holding loader.a keeps the g() check and the e() call together, so no other block
            // synchronized on loader.a runs between them.
            synchronized (loader.a) {
                // A g() of -1 or 1 ends the task with nothing executed or logged.
                if (packet.g() == -1 || packet.g() == 1) {
                    return;
                }
                packet.e();
                ((k50) l50.e).k.execute(new i4.s_2(player, 7));
                o7.x0_2.a("Could not receive loaded message in a timely manner. Rejecting.");
            }
        } else if (kind == 2) {
            ((z62) this.state).i();
            e72 response = (e72) this.data;
            zzwl error = response.c;
            // A null c means success and a is passed to q; otherwise the error goes to the
            // listener.
            if (error == null) {
                ((z62) this.state).q(response.a);
            } else {
                z62 request = (z62) this.state;
                d72 listener;
                // The listener is read under the request's o lock and called after releasing it; a
                // null listener drops the error.
                synchronized (request.o) {
                    listener = request.p;
                }
                if (listener != null) {
                    listener.g(error);
                }
            }
            // The d flag picks the closing marker call: b with intermediate-response, or d with
            // done.
            if (((e72) this.data).d) {
                ((z62) this.state).b("intermediate-response");
            } else {
                ((z62) this.state).d("done");
            }
            // The follow-up runnable runs last, after the marker call, and may be null.
            Runnable runnable = (Runnable) this.owner;
            if (runnable != null) {
                runnable.run();
            }
        } else if (kind == 3) {
            ((o2_2) this.owner).k.f();
            if (((y4_2) this.state).v() == null) {
                ((o2_2) this.owner).k.i((y4_2) this.state, (e5_2) this.data);
            } else {
                ((o2_2) this.owner).k.h((y4_2) this.state, (e5_2) this.data);
            }
        } else {
            k_2.c_2 task = (k_2.c_2) this.state;
            BlockingQueue<Runnable> queue = k_2.e;
            Objects.requireNonNull(task);
            throw null;
        }
    }

    public TaskRunnable(Object owner, Object state, Object data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
        this.data = data;
    }

    /**
     * Arguments come in the order state, data, owner; marker is not stored.
     */
    public TaskRunnable(Object state, Object data, Object owner, int kind, i0_2 marker) {
        this.kind = kind;
        this.state = state;
        this.data = data;
        this.owner = owner;
    }
}
