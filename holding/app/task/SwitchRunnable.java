/*
 * Packs seventeen small jobs into one Runnable class. run() switches on an integer kind (cases
 * 0–15 plus default) and casts the stored target to the type that branch expects, so a kind that
 * does not match the target's runtime type fails with ClassCastException. The branches cover a
 * billing failure reply, ad lifecycle and settings work, consent form display, analytics
 * backgrounding, scrolling licence text, and a bound-service timeout warning. The EventSource
 * constructor fixes kind 9 and holds the source only weakly.
 */
package app.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import app.coroutines.ManifestHelper;

import billingapi.BillingCallback;

import callbacks.FocusTarget;

import com.norrito.free.ui.HomeActivity;
import com.google.android.gms.oss.licenses.OssLicensesActivity;

import consent.ConsentState;

import app.ads.UiEventHandler;

import iid.BoundServiceConnection;

import measurement.ActivityTracker;
import measurement.BackgroundEvent;
import measurement.EngagementTracker;
import measurement.Keys;
import measurement.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import logging.Logger2;

import adutil.AdLog;
import adutil.PendingResult;

import ads.AdAppState;
import ads.AdContainer;
import ads.AdController;
import ads.AdNotifier;
import ads.AdRenderer;
import ads.AdRequester;
import ads.AdResponseSink;
import ads.AdSettings;
import ads.AdTrigger;
import ads.AdWebView;
import ads.EventSource;
import ads.RemoteCaller;
import ads.ResponseHolder;
import ads.SignalTask;
import ads.Utf8Checker;

import util.FilePickerUtils;

public final class SwitchRunnable implements Runnable {
    /**
     * Selects the branch in run(); any value outside 0–15 falls to default, which treats target as
     * a BindRequest.
     */
    public final int kind;
    /**
     * Its expected type depends on kind; for kind 9 it is a WeakReference rather than the object
     * itself.
     */
    public final Object target;

    public SwitchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Holding the source weakly keeps a queued runnable from keeping it reachable; if it is
     * collected before run(), kind 9 does nothing.
     */
    public SwitchRunnable(EventSource eventSource) {
        kind = 9;
        target = new WeakReference<>(eventSource);
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Read only by kind 13.
        boolean formAvailable = false;
        switch (kind) {
            // Answers the billing callback with BillingResults.failure and a null second argument.
            case 0:
                ((BillingCallback) target).onResult(BillingResults.failure, null);
                return;
            case 1:
                PendingResult pendingResult = (PendingResult) target;
                // Hands the PendingResult the value it already holds.
                pendingResult.deliver(pendingResult.value);
                return;
            case 2:
                // Sets this thread's priority to 0, the default level, before running the wrapped
                // task, so a priority left by an earlier task on a pooled thread does not carry
                // over.
                android.os.Process.setThreadPriority(0);
                ((Runnable) target).run();
                return;
            case 3:
                SignalTask signalTask = (SignalTask) target;
                // Check-and-set under the lock lets only one collection run at a time; a runnable
                // arriving while one is active returns at once.
                synchronized (signalTask.lock) {
                    if (signalTask.running) {
                        return;
                    } else {
                        signalTask.running = true;
                    }
                }
                // A failure is passed to the reporter instead of propagating, so execution always
                // reaches the block that clears the running flag.
                try {
                    SignalTask.collect((SignalTask) target);
                } catch (Exception e) {
                    ((SignalTask) target).reporter.report(2023, -1L, e);
                }
                // Clears the flag under the same lock so a later run can collect again.
                synchronized (((SignalTask) target).lock) {
                    SignalTask signalTask2 = (SignalTask) target;
                    signalTask2.running = false;
                }
                return;
            case 4:
                // Loads ad settings from the checker's input string.
                AdSettings.load(((Utf8Checker) target).input);
                return;
            case 5:
                AdAppState adAppState = (AdAppState) target;
                // Both flags must be true to switch to background: with foreground true and
                // backgroundPending false it only logs that the app is still foreground and
                // notifies nobody.
                synchronized (adAppState.lock) {
                    AdAppState adAppState2 = (AdAppState) target;
                    if (adAppState2.foreground && adAppState2.backgroundPending) {
                        ((AdAppState) target).foreground = false;
                        AdLog.info("App went background");
                        Iterator it = ((AdAppState) target).listeners.iterator();
                        while (it.hasNext()) {
                            // Each listener is called in its own try, so one throwing listener
                            // does not stop the rest from hearing the change.
                            try {
                                ((AdNotifier) it.next()).onAppStateChanged(false);
                            } catch (Exception e) {
                                AdLog.error("", e);
                            }
                        }
                    } else {
                        AdLog.info("App is still foreground");
                    }
                }
                return;
            case 6:
                AdRequester adRequester = (AdRequester) target;
                // With no listener the failure goes unreported; otherwise code 1 is sent, and a
                // RemoteException is only logged.
                if (adRequester.adapter.listener != null) {
                    try {
                        ((AdRequester) target).adapter.listener.onAdFailedToLoad(1);
                    } catch (RemoteException e) {
                        AdLog.warn("Could not notify onAdFailedToLoad event.", e);
                    }
                }
                return;
            case 7:
                ((AdContainer) target).start();
                return;
            case 8:
                ((AdRenderer) target).render();
                return;
            case 9:
                // get() returns null once the source has been collected, and then nothing is
                // dispatched.
                WeakReference weakReference = (WeakReference) target;
                EventSource eventSource = (EventSource) weakReference.get();
                if (eventSource != null) {
                    eventSource.dispatch(ManifestHelper.HANDLER);
                    return;
                }
                return;
            case 10:
                // A RemoteException from the remote call is logged, not rethrown.
                try {
                    ((RemoteCaller) target).zzc();
                    return;
                } catch (RemoteException e) {
                    AdLog.warnRemote("#007 Could not call remote method.", e);
                    return;
                }
            // Fails the pending request with an error built from code 6 and no further details.
            case 11:
                ((AdResponseSink) ((ResponseHolder) target).request.listener).onFailure(FilePickerUtils.createError(6, null, null));
                return;
            // Forwards the web view's event to the listener held by its trigger delegate.
            case 12:
                ((AdTrigger) ((AdWebView) target).delegate).listener.onEvent();
                return;
            case 13:
                UiEventHandler uiEventHandler = (UiEventHandler) target;
                // The log line records the consent status and whether a form has been loaded.
                HomeActivity homeActivity = (HomeActivity) uiEventHandler.target;
                Logger2.INSTANCE.log("obtainConsent: requestConsentInfoUpdate success => consentStatus: " + ((ConsentState) homeActivity.consentInformation).getConsentStatus() + " - isConsentFormAvailable: " + (((ConsentState) homeActivity.consentInformation).formLoader.form.get() != null));
                // The form is shown only when the loader already holds one; otherwise the branch
                // ends silently.
                if (((ConsentState) homeActivity.consentInformation).formLoader.form.get() != null) {
                    formAvailable = true;
                }
                if (formAvailable) {
                    homeActivity.showConsentForm();
                    return;
                }
                return;
            case 14:
                // Logs an "_ab" background event. The backgrounded flag and engagement timing are
                // each gated by configuration.
                BackgroundEvent backgroundEvent = (BackgroundEvent) target;
                AdController controller = backgroundEvent.controller;
                long timeMillis = backgroundEvent.timeMillis;
                long elapsedMillis = backgroundEvent.elapsedMillis;
                ((ActivityTracker) controller.delegate).checkOnWorkerThread();
                ((ActivityTracker) controller.delegate).service.logger().verbose.log("Application going to the background");
                if (((ActivityTracker) controller.delegate).service.config.isEnabled(null, Keys.SET_BACKGROUNDED)) {
                    ((ActivityTracker) controller.delegate).service.storage().backgrounded.set(true);
                }
                // Stays empty when engagement is disabled, but the "_ab" event is logged with it
                // either way.
                Bundle bundle = new Bundle();
                boolean engaged = true;
                // With engagement on, the timer is cancelled first. If ENGAGEMENT_ON_BACKGROUND is
                // enabled, the time since lastTime goes into "_et" and lastTime advances: lastTime
                // 10000 and elapsedMillis 25000 give _et 15000 and a new lastTime of 25000.
                // Otherwise engaged becomes false for record().
                if (!((ActivityTracker) controller.delegate).service.config.isEngagementDisabled()) {
                    ((ActivityTracker) controller.delegate).engagement.timer.cancel();
                    if (((ActivityTracker) controller.delegate).service.config.isEnabled(null, Keys.ENGAGEMENT_ON_BACKGROUND)) {
                        EngagementTracker engagement = ((ActivityTracker) controller.delegate).engagement;
                        long lastTime = engagement.lastTime;
                        engagement.lastTime = elapsedMillis;
                        bundle.putLong("_et", elapsedMillis - lastTime);
                        // Adds the current screen's details to the same bundle.
                        ScreenUtils.addToBundle(((ActivityTracker) controller.delegate).service.screens().current(true), bundle, true);
                    } else {
                        engaged = false;
                    }
                    ((ActivityTracker) controller.delegate).engagement.record(false, engaged, elapsedMillis);
                }
                ((ActivityTracker) controller.delegate).service.events().log("auto", "_ab", timeMillis, bundle);
                return;
            case 15:
                FocusTarget focusTarget = (FocusTarget) target;
                // Finds the layout line that contains the stored character offset, then scrolls
                // vertically to that line's top pixel with the horizontal position at 0.
                int lineForOffset = ((OssLicensesActivity) focusTarget.owner).n.getLayout().getLineForOffset(((OssLicensesActivity) focusTarget.owner).o);
                ((OssLicensesActivity) focusTarget.owner).m.scrollTo(0, ((OssLicensesActivity) focusTarget.owner).n.getLayout().getLineTop(lineForOffset));
                return;
            default:
                // Reached for every kind other than 0–15, including negatives. It warns with the
                // intent's action, then finishes the request.
                final BoundServiceConnection.BindRequest bindRequest = (BoundServiceConnection.BindRequest) target;
                Intent intent = bindRequest.intent;
                String action = intent.getAction();
                Log.w("FirebaseInstanceId", "Service took too long to process intent: " + action + " App may get closed.");
                bindRequest.finish();
                return;
        }
    }
}
