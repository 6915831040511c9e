package app.storage;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * Represents an event persisted in a storage. It holds the {@code id} of the value in the backend
 * storage as well as the context that was persisted along with the event.
 */
public abstract class PersistedEvent {
    /**
     * PersistedEventValue rejects a null event and a null context at construction.
     */
    public abstract EventInternal getEvent();

    public abstract long getId();

    public abstract TransportContext getTransportContext();
}
