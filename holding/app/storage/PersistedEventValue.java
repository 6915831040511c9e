/*
 * Immutable, null-checked value that pairs a storage row id with its transport context and event.
 * Equality and hashing cover all three, so two loads of the same row compare equal when their
 * context and event do.
 */
package app.storage;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

/**
 * Represents an event persisted in a storage. It holds the {@code id} of the value in the backend
 * storage as well as the context that was persisted along with the event.
 */
public final class PersistedEventValue extends PersistedEvent {
    public final long id;
    public final TransportContext transportContext;
    public final EventInternal event;

    public PersistedEventValue(long id, TransportContext transportContext, EventInternal event) {
        this.id = id;
        // transportContext is checked before event, so when both are null the message is Null
        // transportContext.
        if (transportContext != null) {
            this.transportContext = transportContext;
            if (event != null) {
                this.event = event;
            } else {
                throw new NullPointerException("Null event");
            }
        } else {
            throw new NullPointerException("Null transportContext");
        }
    }

    @Override
    public EventInternal getEvent() {
        return this.event;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public TransportContext getTransportContext() {
        return this.transportContext;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any PersistedEvent subclass is compared through its getters, so equality does not depend
        // on the concrete class.
        if (o instanceof PersistedEvent) {
            PersistedEvent persistedEvent = (PersistedEvent) o;
            if (this.id == persistedEvent.getId()
                    && this.transportContext.equals(persistedEvent.getTransportContext())
                    && this.event.equals(persistedEvent.getEvent())) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The id is folded to an int as id ^ (id >>> 32), then mixed with the context and event
        // hashes by multiplying by 1000003 and xoring; for id 5 the first term is (5 ^ 1000003) *
        // 1000003.
        long l = this.id;
        return (((((int) (l ^ (l >>> 32))) ^ 1000003) * 1000003) ^ this.transportContext.hashCode()) * 1000003 ^ this.event.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = android.support.v4.media.a_2.a("PersistedEvent{id=");
        sb.append(this.id);
        sb.append(", transportContext=");
        sb.append(this.transportContext);
        sb.append(", event=");
        sb.append(this.event);
        sb.append("}");
        return sb.toString();
    }
}
