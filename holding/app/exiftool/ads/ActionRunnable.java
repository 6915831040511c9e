/*
 * Runs one of several actions chosen by kind on a target whose type that kind expects, so a
 * mismatched target fails at the cast with ClassCastException. The actions are: running an
 * overlay's deferred work, passing a ConnectionStatus built with 4 to a dispatcher's listener,
 * invoking a deferred call, firing surfaceDestroyed, handing a status to a worker, triggering a
 * callback, or notifying a cancel listener under a lock. Kind 2 does nothing. Any kind outside 0
 * to 7 sweeps cache directories.
 */
package app.exiftool.ads;

import adsupport.AdGlobals;
import adsupport.AdRunnable;
import adsupport.AdWorker;
import adsupport.DeferredCall;
import adsupport.SurfaceEventSource;
import adsupport.ThreadHelper;
import adsupport.TriggerCallback;

import connection.ConnectionStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import status.StatusCallback;
import status.StatusDispatcher;
import status.StatusListener;

import support.CacheCleaner;

import tasks.CancelListener;
import tasks.CancelListenerHolder;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every case from 0 to 7 returns, so only the default path falls through to the cache
        // sweep after the switch.
        switch (this.kind) {
            case 0:
                ((ActivityOverlay) this.target).runDeferred();
                return;
            case 1:
                StatusListener statusListener = ((StatusDispatcher) this.target).listener;
                ConnectionStatus connectionStatus = new ConnectionStatus(4);
                ((StatusCallback) statusListener).onResult(connectionStatus);
                return;
            case 2:
                return;
            case 3:
                DeferredCall deferredCall = (DeferredCall) this.target;
                deferredCall.invoke();
                return;
            case 4:
                SurfaceEventSource surfaceEventSource = (SurfaceEventSource) this.target;
                surfaceEventSource.fireEvent("surfaceDestroyed", new String[0]);
                return;
            case 5: {
                AdWorker worker = (AdWorker) this.target;
                Objects.requireNonNull(worker);

                ThreadHelper threadHelper = AdGlobals.shared.threads;
                // When canRunInline reports true, the worker handles status 5 on the current
                // thread; otherwise an AdRunnable of kind 8 wrapping the worker is posted to the
                // worker's background executor.
                if (ThreadHelper.canRunInline()) {
                    worker.handleStatus(5);
                } else {
                    worker.executors.background().execute(new AdRunnable(worker, 8));
                }
                return;
            }
            case 6:
                TriggerCallback triggerCallback = (TriggerCallback) this.target;
                triggerCallback.trigger();
                return;
            case 7:
                // The listener is read and called while holding the holder's lock, so a change
                // made under the same lock waits until onCanceled returns; a null listener makes
                // this a no-op.
                synchronized (((CancelListenerHolder) this.target).lock) {
                    final CancelListener listener = ((CancelListenerHolder) this.target).listener;
                    if (listener != null) {
                        listener.onCanceled();
                    }
                    return;
                }
            default:
                break;
        }
        final CacheCleaner cleanupRunnable = (CacheCleaner) this.target;
        for (final File next : (ArrayList<File>) cleanupRunnable.listDirectories()) {
            // listFiles returns null when the entry is not a readable directory, and such entries
            // are skipped before any pruning.
            if (next.listFiles() == null) {
                continue;
            }
            CacheCleaner.prune(next);
            final long d = CacheCleaner.readVersion(next, false);
            // A version that differs from versionSource.current() gets a marker; for example, a
            // read of 3 while the current value is 4 creates next/3/stale.tmp, and createNewFile
            // throws IOException if next/3 does not exist.
            if (cleanupRunnable.versionSource.current() != d) {
                final File file = new File(new File(next, String.valueOf(d)), "stale.tmp");
                try {
                    file.createNewFile();
                }
                catch (IOException ex) {
                    // A failed marker only logs a warning, and the sweep goes on with the children
                    // of this directory.
                    CacheCleaner.logger.warn("Could not write staleness marker.");
                }
            }
            // The children are listed again after the marker step, so prune sees the directory as
            // it stands after any marker was written.
            for (final File file2 : next.listFiles()) {
                CacheCleaner.prune(file2);
            }
        }
    }
}
