/*
 * Serves two unrelated roles depending on how it is called. As a database function it upserts the
 * next request time of one transport context, and as an output sink it forwards track calls to the
 * delegate, wrapping seek info together with this object.
 */
package app.storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import ads.CaptionTrack;
import ads.ForwardingSeekInfo;
import ads.OutputSink;
import ads.SeekInfo;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

public final class UpsertTransportContext implements SQLiteEventStore.Function, OutputSink {

	public final long nextRequestMs;
	public final Object delegate;

	public UpsertTransportContext(long nextRequestMs, Object delegate) {
		this.nextRequestMs = nextRequestMs;
		this.delegate = delegate;
	}

	@Override
	public final void setSeekInfo(SeekInfo e) {
		((OutputSink) this.delegate).setSeekInfo(new ForwardingSeekInfo(this, e));
	}

	@Override
	public final Object apply(Object input) {
		long nextRequestMs = this.nextRequestMs;
		TransportContext transportContext = (TransportContext) this.delegate;
		// Here the delegate must be a TransportContext and the input an open SQLiteDatabase; the
		// row key is the backend name plus the priority mapped to an int, passed as a string in
		// the where clause.
		SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) input;
		Encoding defaultEncoding = SQLiteEventStore.DEFAULT_ENCODING;
		ContentValues contentValues = new ContentValues();
		contentValues.put("next_request_ms", Long.valueOf(nextRequestMs));
		// Insert the row only when no existing row was updated.
		if (sqLiteDatabase.update("transport_contexts", contentValues, "backend_name = ? and priority = ?", new String[]{transportContext.getBackendName(), String.valueOf(PriorityMapping.toInt(transportContext.getPriority()))}) < 1) {
			// The insert reuses contentValues, which already holds next_request_ms, so a new row
			// gets the same time the update would have set.
			contentValues.put("backend_name", transportContext.getBackendName());
			contentValues.put("priority", Integer.valueOf(PriorityMapping.toInt(transportContext.getPriority())));
			sqLiteDatabase.insert("transport_contexts", null, contentValues);
			return null;
		}
		return null;
	}

	@Override
	public final CaptionTrack track(int trackId, int trackType) {
		return ((OutputSink) this.delegate).track(trackId, trackType);
	}

	@Override
	public final void endTracks() {
		((OutputSink) this.delegate).endTracks();
	}
}
