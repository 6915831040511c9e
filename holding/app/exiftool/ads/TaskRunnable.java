/*
 * Packs several unrelated small jobs into one Runnable so each can be posted to a handler or
 * executor. The int kind chosen at construction picks the branch, and target and payload carry
 * that branch's two objects, cast to the types it expects. The kind must match the object types
 * given, or the casts throw ClassCastException when the task runs. ImageTask posts kind 0. The
 * fields are final, so each instance always runs the same job.
 */
package app.exiftool.ads;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.view.ViewGroup;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import analytics.AppInfo;
import analytics.ConfigLookup;
import analytics.ConsentState;
import analytics.ConsentTask;
import analytics.Keys;
import analytics.MeasurementService;
import analytics.MeasurementServiceApi;
import analytics.ServiceConnector;

import checks.Checks;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import common.Utf8Checker;

import adbase.AdServices;

import adutil.AdLog;

import adcore.AssetViewBinder;
import adcore.DescriptionBuilder;
import adcore.FailureAwareFuture;
import adcore.FutureResults;
import adcore.PlayerAdapter;
import adcore.PositionIndex;
import adcore.ProgressiveLoader;
import adcore.ResultCallback;
import adcore.Runnable2;
import adcore.StringCallbackTask;
import adcore.UnseekablePositionIndex;
import adcore.VideoEventDispatcher;
import adcore.VideoEventListener;

import flags.FeatureCheck;

import support.ConstructorTag;

import text.DescriptionEntry;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run and toString: values 0 to 10 have their own case, and any other
     * value runs the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Stores the first argument as target and the second as payload. run later casts each
     * according to kind.
     */
    public TaskRunnable(Object victim, Object vantage, int action) {
        this.kind = action;
        this.target = victim;
        this.payload = vantage;
    }

    // The kind chosen at construction selects which task runs.
    @Override
    public void run() {
        switch (this.kind) {
            // Kind 0: target is the ImageTask and payload is the drawable it built. This runs
            // after ImageTask posts it through UiThread.handler.
            case 0:
                ((ImageTask) this.target).adContext.activity.getWindow().setBackgroundDrawable((Drawable) this.payload);
                return;
            case 1:
                PlayerAdapter adapter = (PlayerAdapter) this.target;
                VideoEventListener listener = adapter.listener;
                // A null listener drops the error message without reporting it.
                if (listener != null) {
                    ((VideoEventDispatcher) listener).dispatchError("ExoPlayerAdapter error", (String) this.payload);
                }
                return;
            case 2:
                Runnable2 emitter = (Runnable2) this.target;
                Object event = this.payload;
                // Any Throwable from the listener, Errors included, is reported and logged here
                // rather than escaping into the thread that runs this task.
                try {
                    emitter.onEvent(event);
                } catch (Throwable t) {
                    AdServices.INSTANCE.crashReporter.report(t, "EventEmitter.notify");
                    AdLog.logError();
                }
                return;
            case 3:
                AssetViewBinder binder = (AssetViewBinder) this.target;
                // hasContainer only records whether a ViewGroup payload was given, and it is
                // passed to every report call below.
                boolean hasContainer = ((ViewGroup) this.payload) != null;
                // Nothing is reported when the source has no content. Types 1 and 2 report their
                // own number as a string, type 6 reports both "2" and then "1", and any other type
                // reports nothing.
                if (binder.source.getContent() != null) {
                    if (binder.source.getContentType() == 2 || binder.source.getContentType() == 1) {
                        binder.reporter.report(binder.params.key, String.valueOf(binder.source.getContentType()), hasContainer);
                        return;
                    } else if (binder.source.getContentType() == 6) {
                        binder.reporter.report(binder.params.key, "2", hasContainer);
                        binder.reporter.report(binder.params.key, "1", hasContainer);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 4:
                StringCallbackTask task = (StringCallbackTask) this.target;
                task.callback.accept((String) this.payload);
                return;
            case 5:
                Future future = (Future) this.target;
                // A future that exposes its own failure skips getDone, so the callback receives
                // that Throwable as it is.
                if (future instanceof FailureAwareFuture) {
                    Throwable failure = ((FailureAwareFuture) future).getFailure();
                    if (failure != null) {
                        ((ResultCallback) this.payload).onFailure(failure);
                        return;
                    }
                }
                Object result;
                // Any exception from getDone goes to onFailure, with an ExecutionException
                // unwrapped to its cause. onSuccess runs only when getDone returned normally.
                try {
                    result = FutureResults.getDone((Future) this.target);
                } catch (RuntimeException e) {
                    ((ResultCallback) this.payload).onFailure(e);
                    return;
                } catch (Error e2) {
                    ((ResultCallback) this.payload).onFailure(e2);
                    return;
                } catch (ExecutionException e3) {
                    ((ResultCallback) this.payload).onFailure(e3.getCause());
                    return;
                }
                ((ResultCallback) this.payload).onSuccess(result);
                return;
            case 6:
                ProgressiveLoader loader = (ProgressiveLoader) this.target;
                PositionIndex index = (PositionIndex) this.payload;
                loader.positionIndex = loader.streamMetadata == null ? index : new UnseekablePositionIndex(-9223372036854775807L, 0L);
                loader.durationUs = index.getDurationUs();
                // The stream counts as live only when its length is -1 and the index duration is
                // -9223372036854775807. For example, a length of 5000 gives live false and
                // dataKind 1, while a length of -1 with that duration gives live true and dataKind
                // 7.
                loader.live = loader.streamLength == -1L && index.getDurationUs() == -9223372036854775807L;
                loader.dataKind = true != loader.live ? 1 : 7;
                // The listener hears about new source info on every run, but finishPreparation is
                // called only while prepared is false.
                loader.listener.onSourceInfoRefreshed(loader.durationUs, index.isSeekable(), loader.live);
                if (!loader.prepared) {
                    loader.finishPreparation();
                    return;
                }
                return;
            case 7:
                ((ConsentTask) this.payload).measurementService.ensureInitialized();
                MeasurementService service = ((ConsentTask) this.payload).measurementService;
                AppInfo appInfo = (AppInfo) this.target;
                FeatureCheck.load();
                // With the consent flag off, nothing is checked, stored or compared.
                if (service.getSettings().getFlag(null, Keys.CONSENT_FLAG)) {
                    service.getScheduler().assertOnThread();
                    service.verifyReady();
                    Checks.checkNotEmpty(appInfo.packageName);
                    ConsentState consent = ConsentState.parse(appInfo.consentSettings);
                    // The stored consent is read before storeConsent overwrites it, so the
                    // comparison below sees the old value. onConsentChanged fires only when the
                    // new consent differs from it.
                    ConsentState storedConsent = service.getConsent(appInfo.packageName);
                    service.getLog().verbose.recordValues("Setting consent, package, consent", appInfo.packageName, consent);
                    service.storeConsent(appInfo.packageName, consent);
                    if (consent.hasChangedFrom(storedConsent)) {
                        service.onConsentChanged(appInfo);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                AtomicReference atomicReference = (AtomicReference) this.target;
                // notify requires holding this monitor. Placing it in finally wakes one waiter
                // even when the flag lookup throws, and in that case the reference keeps its old
                // value.
                synchronized (((AtomicReference) this.target)) {
                    try {
                        ((AtomicReference) this.target).set(((ConfigLookup) this.payload).host.settings.getFlag(((ConfigLookup) this.payload).host.identity().getAppId(), Keys.APP_FLAG));
                    } finally {
                        atomicReference.notify();
                    }
                }
                return;
            case 9:
                ServiceConnector connector = (ServiceConnector) this.payload;
                MeasurementServiceApi api = connector.api;
                // Without a bound api the consent is not sent; an error is logged instead.
                if (api == null) {
                    connector.owner.getLog().error.record("Failed to send consent settings to service");
                } else {
                    try {
                        // afterServiceCall runs only when sendConsent returns normally. A
                        // RemoteException is logged instead.
                        Objects.requireNonNull((AppInfo) this.target, "null reference");
                        api.sendConsent((AppInfo) this.target);
                        ((ServiceConnector) this.payload).afterServiceCall();
                    } catch (RemoteException e4) {
                        ((ServiceConnector) this.payload).owner.getLog().error.recordValue("Failed to send consent settings to the service", e4);
                    }
                }
                return;
            case 10:
                // Exceptions from the Callable go to setException as they are. Other Throwables,
                // such as Errors, are wrapped in a RuntimeException first.
                try {
                    ((Utf8Checker) this.target).setResult(((Callable) this.payload).call());
                    return;
                } catch (Exception e5) {
                    ((Utf8Checker) this.target).setException(e5);
                    return;
                } catch (Throwable th) {
                    ((Utf8Checker) this.target).setException(new RuntimeException(th));
                    return;
                }
            default:
                // Reached for any kind outside 0 to 10. h is called on the payload only when b
                // returns true.
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                FirebaseInstanceId firebaseInstanceId = (FirebaseInstanceId) this.payload;
                if (firebaseMessaging.c.b()) {
                    firebaseInstanceId.h();
                    return;
                }
                return;
        }
    }

    @Override
    public String toString() {
        // Only kind 5 gets a custom description: the simple class name plus the payload callback
        // as one entry. Other kinds fall back to Object.toString.
        switch (this.kind) {
            case 5:
                DescriptionBuilder builder = new DescriptionBuilder(TaskRunnable.class.getSimpleName());
                ResultCallback callback = (ResultCallback) this.payload;
                DescriptionEntry entry = new DescriptionEntry(3);
                ((DescriptionEntry) builder.tail).next = entry;
                builder.tail = entry;
                entry.value = callback;
                return builder.toString();
            default:
                return super.toString();
        }
    }

    // Same as the three-argument constructor, with target and payload swapped.
    public TaskRunnable(Object victim, Object vantage, int action, ConstructorTag tag) {
        // The tag argument is never read. It only distinguishes this overload from the
        // three-argument constructor.
        this.kind = action;
        this.payload = victim;
        this.target = vantage;
    }
}
