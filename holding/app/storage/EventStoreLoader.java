/*
 * Multi-role callback whose three Object fields are cast to different types depending on which
 * interface method runs, so an instance is only usable in the role it was built for. As a banner
 * load callback it swaps the loaded ad into the loader's container or records the failure, then
 * schedules a refresh. As a cursor function it turns event rows into PersistedEventValue items. It
 * also serialises event messages, applies preference write and clear actions, forwards completion
 * events and picks a Backend.
 */
package app.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import ads.AdEventListener;
import ads.AdTask;
import ads.AdapterInfo;
import ads.BannerAd;
import ads.BannerAdLoader;
import ads.BannerListener;
import ads.BannerSlot;
import ads.ClickTarget;
import ads.ErrorReporter;
import ads.EventRelay;
import ads.EventSink;
import ads.Flag;
import ads.FlagRegistry;
import ads.Flags;
import ads.ImpressionListener;
import ads.LoadCallback;
import ads.LoadError;
import ads.LoadRequest;
import ads.PendingCall;
import ads.PreferenceKey;
import ads.ResultCallback;

import adutil.AdLog;

import callbacks.FailureTask;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.AutoValue_EventInternal;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import core.Backend;
import core.ContextLookup;
import core.ContextProvider;
import core.FilePickerUtils;

import inject.Lazies;
import inject.LazyValue;
import inject.ValueProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import listeners.ValueListener;

import message.MessageContext;

import org.json.JSONArray;
import org.json.JSONObject;

import prefs.ActionHandler;
import prefs.PreferenceActions;
import prefs.PreferenceKeys;

import proto.EventKind;
import proto.EventMessage;
import proto.EventProto;

import protocol.MessageBuilder;

import tasks.ListenerTask;

public final class EventStoreLoader implements SQLiteEventStore.Function, AdEventListener, ResultCallback, ActionHandler, ValueProvider, ValueListener {

	/**
	 * Role-dependent slots: the cursor function reads them as SQLiteEventStore, output List and
	 * TransportContext, and the banner callbacks read them as LoadCallback, LoadRequest and
	 * BannerAdLoader; a mismatched role throws ClassCastException.
	 */
	public final Object context;
	public final Object events;
	public final Object transportContext;

	public EventStoreLoader(Object context, Object events, Object transportContext) {
		this.context = context;
		this.events = events;
		this.transportContext = transportContext;
	}

	/**
	 * Runs the whole swap while holding the loader's monitor, the same lock onFailure takes, so
	 * the two callbacks never interleave their clearing of pendingRequest and refresh scheduling.
	 */
	@Override
	public void onSuccess(Object o) {
		BannerAd bannerAd = (BannerAd) o;
		synchronized (transportContext) {
			((BannerAdLoader) transportContext).pendingRequest = null;
			((BannerAdLoader) transportContext).container.removeAllViews();
			if (bannerAd.getView() != null) {
				// A view that still has a parent would make the later addView throw
				// IllegalStateException, so it is detached from that parent first.
				ViewParent parent = bannerAd.getView().getParent();
				if (parent instanceof ViewGroup) {
					String str = "";
					AdapterInfo adapterInfo = bannerAd.adapterInfo;
					if (adapterInfo != null) {
						str = adapterInfo.name;
					}
					// 78 is the length of the two fixed text pieces (26 plus 52), so the builder
					// fits the message plus the adapter name exactly.
					final int length = String.valueOf(str).length() + 78;
					AdLog.warn(new StringBuilder(length).append("Banner view provided from ").append(str).append(" already has a parent view. Removing its old parent.").toString());
					((ViewGroup) parent).removeView(bannerAd.getView());
				}
			}
			Flag<Boolean> flagKey = Flags.BANNER_LISTENER_ENABLED;
			FlagRegistry registry = FlagRegistry.INSTANCE;
			// With the listener flag on, the loader's listener is registered on the ad's relay and
			// the impression listener is set on its click target before the view is added.
			if (registry.values.get(flagKey).booleanValue()) {
				EventRelay relay = bannerAd.tracking.relay;
				relay.register(((BannerAdLoader) transportContext).eventListener);
				ImpressionListener impressionListener = ((BannerAdLoader) transportContext).impressionListener;
				((ClickTarget) relay.target).listener = impressionListener;
			}
			((BannerAdLoader) transportContext).container.addView(bannerAd.getView());
			((LoadCallback) context).onSuccess(bannerAd);
			// The flag is read again here; the listener task runs on the loader's executor, and
			// the refresh with the ad's own interval is scheduled last, still inside the lock.
			if (registry.values.get(flagKey).booleanValue()) {
				Executor executor = ((BannerAdLoader) transportContext).executor;
				BannerListener listener = ((BannerAdLoader) this.transportContext).eventListener;
				Objects.requireNonNull(listener);
				executor.execute(new ListenerTask(listener, 6));
			}
			((BannerAdLoader) transportContext).refresher.schedule(bannerAd.getRefreshInterval());
		}
	}

	/**
	 * Builds a message for the incoming string from the captured builder and context, tags it with
	 * the EventKind that TYPES maps the captured type to, serialises it with toByteArray and
	 * submits the bytes to the sink.
	 */
	@Override
	public void accept(Object o) {
		final MessageBuilder messageBuilder = (MessageBuilder) context;
		final MessageContext messageContext = (MessageContext) this.events;
		final EventProto.Type type = (EventProto.Type) this.transportContext;
		final String s = (String) o;
		final MessageBuilder.Sink sink = messageBuilder.sink;
		final EventKind key = (EventKind) ((HashMap) MessageBuilder.TYPES).get(type);
		final com.google.protobuf.GeneratedMessageLite.Builder builder = messageBuilder.newMessage(messageContext, s);
		builder.l();
		EventMessage.setKind((EventMessage) builder.l, key);
		final byte[] bs = ((EventMessage) builder.j()).toByteArray();
		((AdTask) sink).submit(bs);
	}

	/**
	 * Converts the throwable to a LoadError using the request's parameter info, then under the
	 * loader's lock clears the pending request, notifies the request callbacks, optionally posts a
	 * FailureTask, schedules a refresh with the fixed value 60, reports the error and tells the
	 * listener last.
	 */
	@Override
	public void onFailure(Throwable e) {
		LoadError error = FilePickerUtils.toError(e, ((LoadRequest) events).getParams().info);
		synchronized (transportContext) {
			((BannerAdLoader) transportContext).pendingRequest = null;
			((LoadRequest) events).getCallbacks().onFailed(error);
			Flag<Boolean> flagKey = Flags.BANNER_LISTENER_ENABLED;
			if (FlagRegistry.INSTANCE.values.get(flagKey).booleanValue()) {
				((BannerAdLoader) transportContext).executor.execute(new FailureTask(this, error, 6));
			}
			((BannerAdLoader) transportContext).refresher.schedule(60);
			ErrorReporter.report(error.code, e, "BannerAdLoader.onFailure");
			((LoadCallback) context).onFailure();
		}
	}

	/**
	 * Returns the third slot cast to Executor, so it only works for instances built with an
	 * executor there.
	 */
	@Override
	public Executor getExecutor() {
		return (Executor) transportContext;
	}

	/**
	 * Returns false only for an unknown name; write and clear both return true even when keys or
	 * arguments are rejected, and the rejection messages are built but never logged.
	 */
	@Override
	public boolean handleAction(String name, JSONObject args) {
		// The hash is checked before equals, so a name that shares a hash with a known action but
		// has different text still ends up as -1.
		int hashCode = name.hashCode();
		int kind;
		if (hashCode != 94746189) {
			if (hashCode == 113399775 && name.equals("write")) {
				kind = 0;
			} else {
				kind = -1;
			}
		} else if (name.equals("clear")) {
			kind = 1;
		} else {
			kind = -1;
		}
		if (kind != 0) {
			if (kind != 1) {
				return false;
			}
			// Clear needs a non-empty keys array; if it is missing or empty, nothing is removed.
			JSONArray keys = args.optJSONArray("keys");
			if (keys != null && keys.length() != 0) {
				// Keys are deduplicated and empty strings dropped, so ["a","a",""] removes only a.
				HashSet<String> keySet = new HashSet<>();
				int length = keys.length();
				for (int i = 0; i < length; i++) {
					String key = keys.optString(i);
					if (!TextUtils.isEmpty(key)) {
						keySet.add(key);
					}
				}
				Context appContext = (Application) context;
				// One editor per preference file, so keys in the same file are removed together
				// and each file is applied once; keys with no PreferenceKey are skipped.
				HashMap<String, SharedPreferences.Editor> editors = new HashMap<>();
				for (String key : keySet) {
					PreferenceKey preferenceKey = PreferenceKeys.lookup(appContext, key);
					if (preferenceKey == null) {
						String keyText = String.valueOf(key);
						if (keyText.length() != 0) {
							// message is built but not logged
							"clearKeys: unable to process key: ".concat(keyText);
						}
						continue;
					}
					String fileName = preferenceKey.fileName;
					if (!editors.containsKey(fileName)) {
						editors.put(fileName, appContext.getSharedPreferences(fileName, 0).edit());
					}
					editors.get(fileName).remove(preferenceKey.key);
				}
				for (SharedPreferences.Editor editor : editors.values()) {
					editor.apply();
				}
			} else {
				String argsText = String.valueOf(args.toString());
				if (argsText.length() != 0) {
					"Action[clear]: wrong args.".concat(argsText);
				}
			}
			return true;
		}
		Context appContext = (Application) context;
		HashMap<String, SharedPreferences.Editor> editors = new HashMap<>();
		// Write: each top-level argument is looked up, and its value is stored with the putter
		// matching its runtime type, sharing one editor per file.
		Iterator<String> iterator = args.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Object value = args.opt(key);
			String valueText = String.valueOf(value);
			int length = String.valueOf(key).length();
			int length1 = valueText.length();
			new StringBuilder(length + 23 + length1);
			PreferenceKey preferenceKey = PreferenceKeys.lookup(appContext, key);
			boolean written;
			if (preferenceKey != null) {
				String fileName = preferenceKey.fileName;
				if (!editors.containsKey(fileName)) {
					editors.put(fileName, appContext.getSharedPreferences(fileName, 0).edit());
				}
				SharedPreferences.Editor editor = editors.get(fileName);
				if (value instanceof Integer) {
					editor.putInt(preferenceKey.key, (Integer) value);
					written = true;
				} else if (value instanceof Long) {
					editor.putLong(preferenceKey.key, (Long) value);
					written = true;
				} else if (value instanceof Double) {
					// SharedPreferences has no double type, so a Double is narrowed with
					// floatValue and reads back as a float.
					editor.putFloat(preferenceKey.key, ((Double) value).floatValue());
					written = true;
				} else if (value instanceof Float) {
					editor.putFloat(preferenceKey.key, (Float) value);
					written = true;
				} else if (value instanceof Boolean) {
					editor.putBoolean(preferenceKey.key, (Boolean) value);
					written = true;
				} else if (!(value instanceof String)) {
					// Any other type, such as a nested JSON object or array, is not written and
					// counts as a failed key.
					written = false;
				} else {
					editor.putString(preferenceKey.key, (String) value);
					written = true;
				}
			} else {
				written = false;
			}
			if (written) {
				((PreferenceActions) this.events).writtenKeys.add(key);
				continue;
			}
			String keyText = String.valueOf(key);
			if (keyText.length() != 0) {
				"Failed writing key: ".concat(keyText);
			}
		}
		PreferenceActions actions = (PreferenceActions) this.events;
		// The written-keys set is stored under written_values before the per-file editors apply;
		// apply writes asynchronously, so none of this is committed when the method returns.
		actions.preferences.edit().putStringSet("written_values", actions.writtenKeys).apply();
		for (SharedPreferences.Editor editor : editors.values()) {
			editor.apply();
		}
		return true;
	}

	/**
	 * Forwards the slot's target to the sink's listener only when both exist, then always runs the
	 * pending call with its stored argument.
	 */
	@Override
	public void onComplete(boolean success) {
		BannerSlot slot = (BannerSlot) context;
		EventSink sink = (EventSink) this.events;
		PendingCall pendingCall = (PendingCall) this.transportContext;
		if (slot.state.target != null && sink.getListener() != null) {
			sink.getListener().onEvent(slot.state.target);
		}
		pendingCall.run(pendingCall.argument);
	}

	/**
	 * Consumes the cursor from its current position to the end, appending one PersistedEventValue
	 * per row to the captured list, and returns null.
	 */
	@Override
	public Object apply(Object input) {
		SQLiteEventStore helper = (SQLiteEventStore) context;
		List events = (List) this.events;
		TransportContext transportContext = (TransportContext) this.transportContext;
		Cursor cursor = (Cursor) input;
		Encoding defaultEncoding = SQLiteEventStore.DEFAULT_ENCODING;
		while (cursor.moveToNext()) {
			// Columns by index: 0 id, 1 transport name, 2 and 3 builder values, 4 encoding name, 5
			// inline bytes, 6 optional code, 7 inline flag; the query behind the cursor must keep
			// this order.
			long id = cursor.getLong(0);
			// the payload is either inline in the cursor or stored in event_payloads
			boolean dataInCursor = cursor.getInt(7) != 0;
			AutoValue_EventInternal.Builder builder = new AutoValue_EventInternal.Builder();
			builder.autoMetadata = new HashMap();
			builder.setTransportName(cursor.getString(1));
			builder.e((long) cursor.getLong(2));
			builder.g((long) cursor.getLong(3));
			if (dataInCursor) {
				final String string = cursor.getString(4);
				builder.setEncodedPayload(new EncodedPayload(string == null ? SQLiteEventStore.DEFAULT_ENCODING : new Encoding(string), cursor.getBlob(5)));
			} else {
				final String string2 = cursor.getString(4);
				// Without inline data, the payload comes from a second query that reads this
				// event's bytes rows from event_payloads in sequence_num order; PayloadReader
				// turns the result into the byte array.
				builder.setEncodedPayload(new EncodedPayload(string2 == null ? SQLiteEventStore.DEFAULT_ENCODING : new Encoding(string2), (byte[]) SQLiteEventStore.tryWithCursor(helper.getDb().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(id)}, null, null, "sequence_num"), PayloadReader.INSTANCE)));
			}
			// A null code column leaves the code unset rather than storing 0.
			if (!cursor.isNull(6)) {
				builder.code = Integer.valueOf(cursor.getInt(6));
			}
			EventInternal event = builder.build();
			events.add(new PersistedEventValue(id, transportContext, event));
		}
		return null;
	}

	public EventStoreLoader(BannerAdLoader state, LoadCallback listener, LoadRequest source) {
		this.transportContext = state;
		this.context = listener;
		this.events = source;
	}

	/**
	 * When ContextLookup finds nothing for the context, the events provider is used, otherwise the
	 * transportContext one; only the chosen one is asked for a value, and a null result throws.
	 */
	@Override
	public Object provide() {
		Context appContext = ((ContextProvider) ((ValueProvider) context)).getContext();
		LazyValue defaultValue = Lazies.of((ValueProvider) events);
		LazyValue alternateValue = Lazies.of((ValueProvider) transportContext);
		Backend result;
		if (ContextLookup.find(appContext) == null) {
			result = (Backend) defaultValue.provide();
		} else {
			result = (Backend) alternateValue.provide();
		}

		Objects.requireNonNull(result, "Cannot return null from a non-@Nullable @Provides method");
		return result;
	}
}
