/*
 * Declares storage for events grouped by transport context. It covers storing events, loading
 * batches, checking for pending work, marking events sent or failed, cleanup, and a next call time
 * kept for each context.
 */
package app.storage;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import java.io.Closeable;

/**
 * Storage of persisted events, grouped by transport context.
 */
public interface EventStore extends Closeable {
	Iterable<TransportContext> getAllTransportContexts();

	Iterable<PersistedEvent> loadBatch(TransportContext t);

	boolean hasPendingEvents(TransportContext t);

	PersistedEvent persist(TransportContext t, EventInternal e);

	void recordFailure(Iterable<PersistedEvent> i);

	void markSent(Iterable<PersistedEvent> i);

	int cleanUp();

	long getNextCallTime(TransportContext t);

	void setNextCallTime(TransportContext t, long nextCallTime);
}
