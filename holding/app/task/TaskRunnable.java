/*
 * Dispatches seventeen small jobs from one Runnable class, each using two payloads: target and
 * argument. The branches cover cancelling a billing task that ran too long, feeding web views HTML
 * or JavaScript, starting ad adapters from a JSON config, handing a config value to a waiting
 * thread, chaining task continuations, and activating an A/B experiment. As in the sibling
 * runnable, kind must match the runtime types of both payloads or the casts in run() fail.
 */
package app.task;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.ads.zzfaw;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.firebase.abt.AbtException;

import measurement.ConfigReader;
import measurement.EventPayload;
import measurement.Keys;
import measurement.ServiceTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import adutil.AdLog;

import adsruntime.AdServices;

import ads.AdConfig;
import ads.AdContainer;
import ads.AdController;
import ads.AdSettings;
import ads.AdTask;
import ads.Adapter;
import ads.AdapterCallbackHolder;
import ads.AdapterConfig;
import ads.AdapterInitializer;
import ads.AdapterStartEvent;
import ads.CombinedFuture;
import ads.FutureList;
import ads.FutureUtils;
import ads.HandlerHolder;
import ads.HtmlLoader;
import ads.InitCallback;
import ads.InitializeAdapterTask;
import ads.ListenableTask;
import ads.PlayerEvent;
import ads.RequestInfo;
import ads.RequestManager;
import ads.ResultFuture;
import ads.ResultHandlers;
import ads.ResultSink;
import ads.StatusCallback;
import ads.TimeoutCallback;

import abtesting.ExperimentController;
import abtesting.ExperimentInfo;

import app.coroutines.ExperimentActivator;
import app.coroutines.WorkQueue;

import billingutil.BillingLog;

import campaigns.ExperimentPayload;

import handlers.AdListener;

import tasks.ContinuationRunner;
import tasks.DefaultExecutors;
import tasks.PendingTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import consent.ConsentWebView;
import consent.JsSupport;
import consent.SwappedOrder;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(); kind 1 does nothing.
     */
    public final int kind;
    public final Object target;
    /**
     * Second payload; its type and role depend on kind.
     */
    public final Object argument;

    public TaskRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The SwappedOrder parameter only tells this overload apart and is not stored; parameters
     * arrive argument first, then target.
     */
    public TaskRunnable(Object argument, Object target, int kind, SwappedOrder order) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                Future future = (Future) target;
                Runnable runnable = (Runnable) argument;
                // If the watched future has already finished or been cancelled, the timeout is
                // moot and nothing runs. Otherwise the future is cancelled with interruption, a
                // warning is logged and the optional fallback runs.
                if (future.isDone() || future.isCancelled()) {
                    return;
                }
                future.cancel(true);
                BillingLog.warn("BillingClient", "Async task is taking too long, cancel it!");
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 1:
                return;
            case 2:
                HtmlLoader htmlLoader = (HtmlLoader) target;
                // The argument string is loaded as HTML data with UTF-8 encoding.
                htmlLoader.webView.loadData((String) argument, "text/html", "UTF-8");
                return;
            case 3:
                AdContainer adContainer = (AdContainer) argument;
                // The result handler is registered before start() so it is in place from the
                // container's first moment.
                adContainer.addHandler("/result", ResultHandlers.RESULT);
                adContainer.start();
                return;
            // Passes the player event to the listener's delegate.
            case 4:
                AdListener adListener = (AdListener) target;
                ((HandlerHolder) adListener.delegate).handle((PlayerEvent) argument);
                return;
            case 5:
                ((RequestManager) target).submit((RequestInfo) argument);
                return;
            case 6:
                AdapterCallbackHolder holder = (AdapterCallbackHolder) target;
                holder.callback.zza((String) argument);
                return;
            case 7:
                // The argument JSON must contain initializer_settings.config. If that path cannot
                // be read, a failure is reported and no adapter starts. Each key under config
                // names an adapter, and each one is started in turn.
                AdapterInitializer initializer = (AdapterInitializer) ((AdTask) target).owner;
                ArrayList arrayList;
                JSONObject config;
                Iterator<String> it;
                try {
                    arrayList = new ArrayList();
                    config = new JSONObject((String) argument).getJSONObject("initializer_settings").getJSONObject("config");
                    it = config.keys();
                } catch (JSONException e) {
                    AdLog.reportFailure();
                    return;
                }
                while (it.hasNext()) {
                    final String next = it.next();
                    Object lock = new Object();
                    ResultFuture resultFuture = new ResultFuture();
                    // Wraps the adapter's result future in a timeout whose length, in seconds,
                    // comes from the initTimeoutSeconds flag.
                    ListenableTask timeoutTask = FutureUtils.withTimeout(resultFuture, AdConfig.instance.flags.get(AdSettings.initTimeoutSeconds).longValue(), TimeUnit.SECONDS, initializer.scheduler);
                    initializer.tracker.onStart(next);
                    initializer.dispatcher.dispatch(new AdapterStartEvent(next));
                    final long startTime = AdServices.instance.clock.now();
                    // The timeout callback and the init callback get the same lock, future,
                    // adapter name and start time.
                    TimeoutCallback timeoutCallback = new TimeoutCallback(initializer, lock, resultFuture, next, startTime);
                    Executor callbackExecutor = initializer.callbackExecutor;
                    timeoutTask.addListener(timeoutCallback, callbackExecutor);
                    arrayList.add(timeoutTask);
                    InitCallback initCallback = new InitCallback(initializer, lock, next, startTime, resultFuture);
                    // The adapter's "data" array becomes a list of AdapterConfig. For example,
                    // {"data":[{"format":"banner","data":{"id":"x"}}]} yields one
                    // AdapterConfig("banner", {id:"x"}). A missing format becomes "" and every
                    // value is stored as a string.
                    JSONObject adapterSettings = config.optJSONObject(next);
                    final ArrayList configs = new ArrayList();
                    if (adapterSettings != null) {
                        try {
                            JSONArray data = adapterSettings.getJSONArray("data");
                            int index = 0;
                            while (index < data.length()) {
                                JSONObject entry = data.getJSONObject(index);
                                String format = entry.optString("format", "");
                                JSONObject entryData = entry.optJSONObject("data");
                                Bundle bundle = new Bundle();
                                if (entryData != null) {
                                    Iterator<String> keys = entryData.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        bundle.putString(key, entryData.optString(key, ""));
                                    }
                                }
                                configs.add(new AdapterConfig(format, bundle));
                                index++;
                            }
                        } catch (JSONException e) {
                            // A malformed entry ends the list; the entries read so far are still used.
                        }
                    }
                    // Records a false status with an empty message and 0 for this adapter before
                    // it is created.
                    initializer.setStatus(next, false, "", 0);
                    try {
                        // If adapter creation throws zzfaw, the failure goes through the init
                        // callback instead of propagating, and the loop moves on to the next key.
                        Adapter adapter = initializer.adapterFactory.create(next, new JSONObject());
                        initializer.initExecutor.execute(new InitializeAdapterTask(initializer, adapter, initCallback, configs, next));
                    } catch (zzfaw e) {
                        try {
                            initCallback.onInitializationFailed("Failed to create Adapter.");
                        } catch (RemoteException e2) {
                            AdLog.error("", e2);
                        }
                    }
                }
                // Combines every adapter's timeout future into one, passing StatusCallback and the
                // callback executor. With no config keys the list is empty.
                FutureList futureList = FutureList.copyOf(arrayList);
                final StatusCallback statusCallback = new StatusCallback(initializer, 3);
                new CombinedFuture(futureList, false, initializer.callbackExecutor, statusCallback);
                return;
            case 8:
                ResultSink resultSink = (ResultSink) ((AdController) target).delegate;
                // The argument must be an Exception; it becomes the sink's failure.
                resultSink.setException((Exception) argument);
                return;
            case 9:
                ConsentWebView webView = (ConsentWebView) target;
                String script = (String) argument;
                boolean supported;
                // Under the class lock, the first call probes once whether evaluateJavascript
                // works by running an empty function. IllegalStateException marks it unsupported,
                // and the cached static answer spares later calls the probe.
                synchronized (JsSupport.class) {
                    if (JsSupport.evaluateSupported == null) {
                        try {
                            webView.evaluateJavascript("(function(){})()", null);
                            JsSupport.evaluateSupported = Boolean.TRUE;
                        } catch (IllegalStateException e) {
                            JsSupport.evaluateSupported = Boolean.FALSE;
                        }
                    }
                    supported = JsSupport.evaluateSupported.booleanValue();
                }
                if (supported) {
                    webView.evaluateJavascript(script, null);
                    return;
                }
                // Fallback loads the script as a javascript: URL: "f()" becomes "javascript:f()",
                // an empty script gives "javascript:", and null becomes "javascript:null".
                String source = String.valueOf(script);
                webView.loadUrl(source.length() != 0 ? "javascript:".concat(source) : new String("javascript:"));
                return;
            case 10:
                ServiceTask serviceTask = (ServiceTask) argument;
                // The service is initialized before it processes the event payload.
                serviceTask.service.ensureInitialized();
                serviceTask.service.process((EventPayload) target);
                return;
            case 11:
                // Holding the reference's monitor is required for notify(). The finally block
                // wakes a thread waiting on the same reference even if reading the config throws.
                synchronized (((AtomicReference) target)) {
                    try {
                        ((AtomicReference) target).set(((ConfigReader) argument).service.config.getString(((ConfigReader) argument).service.identity().getAppId(), Keys.CONFIG_KEY));
                        return;
                    } finally {
                        ((AtomicReference) target).notify();
                    }
                }
            case 12:
                PendingTask pendingTask;
                try {
                    // Applies the continuation to the target task. A RuntimeExecutionException is
                    // unwrapped, so the result receives the original cause when that cause is an
                    // Exception; any other exception is set directly.
                    pendingTask = (PendingTask) ((ContinuationRunner) argument).continuation.then((PendingTask) target);
                } catch (RuntimeExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        ((ContinuationRunner) argument).result.setException((Exception) e.getCause());
                        return;
                    }
                    ((ContinuationRunner) argument).result.setException(e);
                    return;
                } catch (Exception e) {
                    ((ContinuationRunner) argument).result.setException(e);
                    return;
                }
                // A null task from the continuation fails the result with a NullPointerException
                // rather than leaving it unresolved.
                if (pendingTask == null) {
                    ContinuationRunner runner = (ContinuationRunner) argument;
                    runner.result.setException(new NullPointerException("Continuation returned null"));
                    return;
                }
                // The runner listens for success, failure and cancellation on the returned task,
                // each delivered on the default executor.
                Executor executor = DefaultExecutors.executor;
                pendingTask.addSuccessListener(executor, (ContinuationRunner) argument);
                pendingTask.addFailureListener(executor, (ContinuationRunner) argument);
                pendingTask.addCancelListener(executor, (ContinuationRunner) argument);
                return;
            case 13:
                ExperimentActivator activator = (ExperimentActivator) target;
                ExperimentPayload payload = (ExperimentPayload) argument;
                try {
                    payload.toString();
                    ExperimentController abTesting = activator.abTesting;
                    // Builds the experiment record from the payload fields, turning the start time
                    // in milliseconds into a Date.
                    ExperimentInfo info = new ExperimentInfo(payload.getExperimentId(), payload.getVariantId(), payload.getTriggerEvent(), new Date(payload.getExperimentStartTimeMillis()), payload.getTriggerTimeoutMillis(), payload.getTimeToLiveMillis());
                    // Availability and validation are checked before anything is added. An
                    // AbtException from any step is logged under the FIAM.Headless tag, and the
                    // experiment is not activated.
                    abTesting.checkAvailable();
                    ExperimentInfo.validate(info.toStringMap());
                    ArrayList<ExperimentInfo> experiments = new ArrayList<>();
                    Map<String, String> map = info.toStringMap();
                    // Dropping triggerEvent before rebuilding means the activated experiment
                    // carries no trigger event.
                    map.remove("triggerEvent");
                    experiments.add(ExperimentInfo.fromMap(map));
                    abTesting.addActiveExperiments(experiments);
                } catch (AbtException e) {
                    Log.e("FIAM.Headless", "Unable to set experiment as active with ABT, missing analytics?\n" + e.getMessage());
                }
                return;
            default:
                Objects.requireNonNull((WorkQueue.Item) target);
                throw null;
        }
    }
}
