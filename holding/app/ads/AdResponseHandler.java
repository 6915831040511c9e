/*
 * Wraps one pair of objects and a kind number so that a single class can stand in for many
 * listener, source and callback interfaces. Each constructor fixes the kind and stores two objects
 * in target and payload, and each method casts them to the types it expects. A method is only
 * meaningful on an instance built with matching objects: the caption methods need the list-based
 * constructor, and the parameter methods need the executor-based one. Results and failures reach
 * other components through event sinks, callbacks, handlers and task objects rather than through
 * shared state.
 */
package app.ads;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Pair;

import androidx.compose.ui.platform.t_2;

import app.background.BackgroundTask;
import app.cache.SessionCache;
import app.callbacks.SessionCallback;
import app.captions.CaptionSettings;

import app.coroutines.ImpressionManager;
import app.coroutines.ItemSource;
import app.coroutines.ObservableSource;
import app.coroutines.SegmentWriter;

import app.defaults.TaskDefaults;
import app.events.ErrorEvent;
import app.functions.ResultListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import app.logging.AdLog;

import app.internal.CaptionSource;
import app.internal.RequestSession;
import app.internal.AdSource;
import app.internal.RequestExecutor;
import app.internal.SessionHandle;
import app.internal.SessionConfig;
import app.internal.AdCallback;
import app.internal.CaptionTrack;
import app.internal.Preconditions;
import app.internal.SegmentSink;
import app.internal.ValidatorView;
import app.internal.PlayerEvent;
import app.internal.ValidatorBridge;
import app.internal.AdResponseData;
import app.internal.AdEventListener;
import app.internal.AdEvent;
import app.internal.QueryInfo;
import app.internal.HandlerHolder;
import app.internal.CaptionFormatBuilder;
import app.internal.CaptionFormat;
import app.internal.EventSink;
import app.internal.AdListener;
import app.internal.ExecutorTask;
import app.internal.AdTask;
import app.internal.WebAdView;
import app.internal.AdResult;
import app.internal.JsEventTarget;
import app.internal.TrackProvider;

import app.mediation.AdLoader;
import app.mediation.AdResponse;
import app.model.ItemRequest;
import app.network.PairTask;
import app.options.TaskOptions;

import app.reactive.AlternativeSource;
import app.reactive.ChainedSource;
import app.reactive.JustSource;
import app.reactive.RecoveringSource;
import app.reactive.TransformedSource;

import app.response.ResponseListener;
import app.rewards.RewardItem;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.TaskFactory;

import app.sessions.SessionEntry;
import app.sessions.SessionListener;
import app.sessions.SessionStore;

import app.state.StateEvent;
import app.status.StatusCodes;

import app.tasks.Result;
import app.tasks.TaskCallback;
import app.tasks.TaskListener;

import app.wrappers.ViewResponse;

public class AdResponseHandler implements AdLoader, AdSource, AdListener, AdEventListener,
        SessionListener, ResponseListener, TaskListener, ResultListener {
    // Selects which of the shared callback behaviours this instance runs.
    public int kind;

    /**
     * Main object of the instance; its runtime type depends on which constructor or kind built it,
     * and each method casts it unchecked.
     */
    public final Object target;
    /**
     * Second object paired with target; its runtime type also depends on the constructor, so it
     * must match what the called method casts it to.
     */
    public final Object payload;

    /**
     * Kind 6; with no holder the handler is dropped, so dispatchError and postAdEvent find a null
     * target and post nothing.
     */
    public AdResponseHandler(Handler handler, HandlerHolder handlerHolder) {
        this.kind = 6;
        this.target = handlerHolder == null ? null : handler;
        this.payload = handlerHolder;
    }

    public AdResponseHandler(Resources resources, String str, t_2 platformState) {
        this.kind = 10;
        this.target = resources;
        this.payload = str;
    }

    /**
     * Generic form where the caller picks the kind and both objects; the objects must match the
     * kind's casts.
     */
    public AdResponseHandler(Object first, Object second, int kind) {
        this.kind = kind;
        this.target = first;
        this.payload = second;
    }

    /**
     * Kind 9: payload starts as an empty track array with one slot per format in the list, filled
     * later by buildCaptionTracks.
     */
    public AdResponseHandler(List list) {
        this.kind = 9;
        this.target = list;
        this.payload = new CaptionTrack[list.size()];
    }

    /**
     * Kind 7: target is a concurrent map that addParam and setQueryInfo write into, and payload
     * holds the executor used by runOnExecutor.
     */
    public AdResponseHandler(RequestExecutor requestExecutor) {
        this.kind = 7;
        this.payload = requestExecutor;
        this.target = new ConcurrentHashMap();
    }

    public AdResponseHandler(AppState appState) {
        this.kind = 0;
        this.target = Collections.newSetFromMap(new IdentityHashMap());
        this.payload = appState;
    }

    public AdResponseHandler(SessionCache sessionCache) {
        this.kind = 15;
        this.payload = Collections.synchronizedMap(new HashMap());
        this.target = sessionCache;
    }

    @Override
    public void setVisible(boolean visible) {
        int kind = this.kind;
        if (kind != 5){
            ValidatorView validatorView = (ValidatorView) this.target;
            EventSink eventSink = (EventSink) this.payload;
            validatorView.getClass();
            eventSink.handleContentLoaded();
            ((WebAdView)eventSink.getAdView()).notifyLoaded();
        }else {
            ValidatorBridge validatorBridge = (ValidatorBridge) this.target;
            Map map = (Map) this.payload;
            validatorBridge.getClass();
            HashMap hashMap = new HashMap();
            hashMap.put("messageType", "validatorHtmlLoaded");
            hashMap.put("id", (String) map.get("id"));
            validatorBridge.messenger.send("sendMessageToNativeJs", hashMap);
        }
    }

    @Override
    public SessionHandle createRequest() {
        SessionConfig sessionConfig = (SessionConfig) this.target;
        AdSource receivedAdsSource = (AdSource) this.payload;
        return new RequestSession(sessionConfig.context,
                receivedAdsSource.createRequest(), sessionConfig.primaryConfig, sessionConfig.secondaryConfig,
                sessionConfig,
                new SessionCallback(sessionConfig, 8));
    }

    @Override
    public Object apply(Object obj) {
        ObservableSource observableSource = (ObservableSource) this.target;
        ItemRequest request = (ItemRequest) this.payload;
        ItemSource itemSource = (ItemSource) obj;
        ItemSource defaultSource = ObservableSource.defaultSource;
        ImpressionManager item = itemSource.resolve(request.getKey(), observableSource.getCurrent());
        // A null resolved item stops here with a NullPointerException carrying this message,
        // before any source is built.
        Objects.requireNonNull(item, "The item is null");
        JustSource just = new JustSource<>(item);
        CaptionSettings settings = new CaptionSettings(observableSource, request, 17);
        ChainedSource chained = new ChainedSource<>(just, settings);
        ImpressionManager current = observableSource.getCurrent();
        JustSource fallback = new JustSource<>(current);
        AlternativeSource alternative = new AlternativeSource<>(chained, fallback);
        TaskFactory factory = new TaskFactory(itemSource, request, 16);
        TransformedSource transformed = new TransformedSource<>(alternative, factory);
        AdTask errorHandler = new AdTask(observableSource, 7);
        return new RecoveringSource<>(transformed, errorHandler, false);
    }

    public void runOnExecutor() {
        RequestExecutor executor = (RequestExecutor) this.payload;
        executor.executor.execute(new ExecutorTask(this, 6));
    }

    @Override
    public Object onAdResponse(Object obj) {
        AdResult adResult = null;
        AdResponse adResponse = (AdResponse) obj;
        if (adResponse == null) {
            AdLog.warn("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
            try {
                ((AdCallback) this.target).onLoadFailed("Adapter returned null.");
            } catch (RemoteException e) {
                AdLog.error("", e);
            }
        } else {
            try {
                ((AdCallback) this.target).onAdViewLoaded(new ViewResponse<>(adResponse.getView()));
            } catch (RemoteException e) {
                AdLog.error("", e);
            }
            AdResponseData responseData = (AdResponseData) this.payload;
            adResult = new AdResult(responseData);
        }
        return adResult;
    }

    @Override
    public void onResult(Object obj) {
        AdEvent adEvent = (AdEvent) obj;
    }

    @Override
    public void notifyReward(RewardItem rewardItem) {
        try {
            ((AdCallback) this.target).onReward(rewardItem.getDetails());
        } catch (RemoteException e) {
            AdLog.error("", e);
        }
    }

    /**
     * Returns this so calls can be chained; a repeated key overwrites the earlier value.
     */
    public AdResponseHandler addParam(String key, String value) {
        ((Map) this.target).put(key, value);
        return this;
    }

    /**
     * Stores the query id under the key "gqi" in the same parameter map.
     */
    public AdResponseHandler setQueryInfo(QueryInfo queryInfo) {
        ((Map) this.target).put("gqi", queryInfo.queryId);
        return this;
    }

    /**
     * Must run before writeSegment, since it fills every slot of the payload array in list order;
     * a track is requested from the provider before its format is checked.
     */
    public void buildCaptionTracks(TrackProvider trackProvider, CaptionSource adsManagerCaptionFactory) {
        for (int i = 0; i < ((CaptionTrack[]) this.payload).length; i++) {
            adsManagerCaptionFactory.nextId();
            CaptionTrack captionTrack = trackProvider.track(adsManagerCaptionFactory.trackId(), 3);
            CaptionFormat captionFormat = (CaptionFormat) ((List) this.target).get(i);
            String mimeType = captionFormat.mimeType;
            // Only CEA-608 and CEA-708 caption types pass; anything else, including a null type
            // that String.valueOf turns into "null", fails the argument check with the message
            // built below.
            boolean equals = "application/cea-608".equals(mimeType);
            if (!equals) {
                equals = "application/cea-708".equals(mimeType);
            }
            StringBuilder sb = new StringBuilder(String.valueOf(mimeType).length() + 40);
            sb.append("Invalid closed caption mime type provided: ");
            sb.append(mimeType);
            Preconditions.checkArgument(equals, sb.toString());
            String lang = captionFormat.id;
            String defaultCaptionLang;
            // A format without an id takes the id supplied by the caption source, so every built
            // format has an id.
            if (lang == null) {
                defaultCaptionLang = adsManagerCaptionFactory.formatId();
            } else {
                defaultCaptionLang = lang;
            }
            // Copies the fields onto a builder so the new format keeps the original settings but
            // uses the resolved id.
            CaptionFormatBuilder captionFormatBuilder = new CaptionFormatBuilder();
            captionFormatBuilder.id = defaultCaptionLang;
            captionFormatBuilder.mimeType = mimeType;
            captionFormatBuilder.selectionFlags = captionFormat.selectionFlags;
            captionFormatBuilder.language = captionFormat.language;
            captionFormatBuilder.accessibilityChannel = captionFormat.accessibilityChannel;
            captionFormatBuilder.initializationData = captionFormat.initializationData;
            captionTrack.setFormat(new CaptionFormat(captionFormatBuilder));
            ((CaptionTrack[]) this.payload)[i] = captionTrack;
        }
    }

    /**
     * Writes the segment at the given time to all caption tracks in the payload array.
     */
    public void writeSegment(long timeUs, SegmentSink sink) {
        SegmentWriter.write(timeUs, sink, (CaptionTrack[]) this.payload);
    }

    public void dispatchError(String message) {
        int kind = this.kind;
        JsEventTarget eventTarget;
        // Kind 2 sends a JSON onError event with the message and the payload as action to the
        // event sink, and every other kind posts an ErrorEvent to the handler in target.
        switch (kind) {
            case 2:
                try {
                    JSONObject event = new JSONObject().put("message", message).put("action", (String) this.payload);
                    eventTarget = (EventSink) this.target;
                    // A missing event sink skips dispatch without an error.
                    if (eventTarget != null) {
                        eventTarget.dispatchEvent("onError", event);
                    }
                } catch (JSONException e) {
                    AdLog.error("Error occurred while dispatching error event.", e);
                }
                return;
            default:
                Handler handler = (Handler) this.target;
                // No handler means the error is dropped silently.
                if (handler != null) {
                    handler.post(new ErrorEvent(this, message, 7));
                }
                return;
        }
    }

    public void postAdEvent(PlayerEvent adsManagerEvent) {
        // Acquires and releases the event's lock before posting it.
        synchronized (adsManagerEvent) {
        }
        // Posting runs the state event later on the handler's thread rather than inline.
        Handler eventsHandler = (Handler) this.target;
        if (eventsHandler != null) {
            eventsHandler.post(new StateEvent(this, adsManagerEvent, 10));
        }
    }

    /**
     * Packs the position and size into an onSizeChanged event; a JSON failure is logged and
     * nothing is sent.
     */
    public void dispatchSizeChanged(int x, int y, int width, int height) {
        try {
            JSONObject event = new JSONObject().put("x", x).put("y", y).put("width", width).put("height", height);
            ((EventSink) this.target).dispatchEvent("onSizeChanged", event);
        } catch (JSONException e) {
            AdLog.error("Error occurred while dispatching size change.", e);
        }
    }

    /**
     * Sends the new state as an onStateChanged event.
     */
    public void dispatchStateChanged(String state) {
        try {
            JSONObject event = new JSONObject().put("state", state);
            ((EventSink) this.target).dispatchEvent("onStateChanged", event);
        } catch (JSONException e) {
            AdLog.error("Error occurred while dispatching state change.", e);
        }
    }

    /**
     * Sends screen and maximum sizes, density and rotation as a single onScreenInfoChanged event.
     */
    public void dispatchScreenInfo(int width, int height, int maxSizeWidth, int maxSizeHeight, float density, int rotation) {
        try {
            JSONObject event = new JSONObject()
                    .put("width", width)
                    .put("height", height)
                    .put("maxSizeWidth", maxSizeWidth)
                    .put("maxSizeHeight", maxSizeHeight)
                    .put("density", density)
                    .put("rotation", rotation);
            ((EventSink) this.target).dispatchEvent("onScreenInfoChanged", event);
        } catch (JSONException e) {
            AdLog.error("Error occurred while obtaining screen information.", e);
        }
    }

    @Override
    public void onFailure2(Exception exception) {
        TaskCallback taskCompletionSource = (TaskCallback) this.target;
        BackgroundTask background_task = (BackgroundTask) this.payload;
        TaskOptions options = TaskDefaults.defaultOptions;
        // A non-null exception fails the task, and a null one completes it with the background
        // task from payload, so the same callback handles both outcomes.
        if (exception != null) {
            taskCompletionSource.fail(exception);
        } else {
            taskCompletionSource.task.complete(background_task);
        }
    }

    @Override
    public Object then(Result task) {
        PairTask networkRequest = (PairTask) this.target;
        Pair pair = (Pair) this.payload;
        // Removes the pair from the pending set while holding the request object's lock, then
        // returns the task unchanged so the next step in the chain sees the same result.
        synchronized (networkRequest) {
            networkRequest.pending.remove(pair);
        }
        return task;
    }

    @Override
    public Object checkSessionStatus() {
        boolean result = false;
        SessionStore sessionStore = (SessionStore) this.target;
        Bundle bundle = (Bundle) this.payload;
        sessionStore.getClass();
        int sessionId = bundle.getInt("session_id");
        // An id of 0, which is also what getInt returns for a missing key, counts as having no
        // session and yields true.
        if (sessionId == 0) {
            result = true;
        } else {
            if (sessionStore.sessions.containsKey(Integer.valueOf(sessionId))) {
                SessionEntry sessionEntry = (SessionEntry) sessionStore.sessions.get(Integer.valueOf(sessionId));
                if (sessionEntry.info.status == 6) {
                    result = false;
                } else {
                    // Reads the new status under a key formed from "status" and a suffix taken
                    // from the bundle; for example, a stored status of 2 and a valid transition
                    // from 2 to that value give false.
                    int newStatus = bundle.getInt(SegmentWriter.formatKey("status", SessionStore.keySuffix(bundle)));
                    int state = sessionEntry.info.status;
                    if(StatusCodes.isValidTransition(state, newStatus)) {
                        result = false;
                    }else {
                        result = true;
                    }

                }
            } else {
                result = true;
            }
        }

        return result;
    }
}
