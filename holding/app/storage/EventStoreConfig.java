/*
 * Immutable value holding five event store limits, read through the EventStoreConfigBase getters.
 * Equality and hashing cover all five fields, so configs built from the same numbers are
 * interchangeable, even across other EventStoreConfigBase implementations.
 */
package app.storage;

public final class EventStoreConfig extends EventStoreConfigBase {
	public final long maxStorageSizeInBytes;
	public final int loadBatchSize;
	public final int criticalSectionEnterTimeoutMs;
	public final long eventCleanUpAge;
	public final int maxBlobByteSizePerRow;

	public EventStoreConfig(
		long maxStorageSizeInBytes,
		int loadBatchSize,
		int criticalSectinEnterTimeoutMs,
		long eventCleanUpAge,
		int maxBlobByteSizePerRow,
		EventStoreConfigBuilder arg) {
		this.maxStorageSizeInBytes = maxStorageSizeInBytes;
		this.loadBatchSize = loadBatchSize;
		this.criticalSectionEnterTimeoutMs = criticalSectinEnterTimeoutMs;
		this.eventCleanUpAge = eventCleanUpAge;
		this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
	}

	@Override
	public int getMaxBlobByteSizePerRow() {
		return this.maxBlobByteSizePerRow;
	}

	@Override
	public long getEventCleanUpAge() {
		return this.eventCleanUpAge;
	}

	@Override
	public int getLoadBatchSize() {
		return this.loadBatchSize;
	}

	@Override
	public int getCriticalSectionEnterTimeoutMs() {
		return this.criticalSectionEnterTimeoutMs;
	}

	@Override
	public long getMaxStorageSizeInBytes() {
		return this.maxStorageSizeInBytes;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		// Any EventStoreConfigBase qualifies, not just this class, and the other side is read
		// through its getters, so a different implementation with the same five values compares
		// equal.
		if (!(o instanceof EventStoreConfigBase)) return false;
		EventStoreConfigBase eventStoreConfig = (EventStoreConfigBase) o;
		return this.maxStorageSizeInBytes == eventStoreConfig.getMaxStorageSizeInBytes()
			&& this.loadBatchSize == eventStoreConfig.getLoadBatchSize()
			&& this.criticalSectionEnterTimeoutMs == eventStoreConfig.getCriticalSectionEnterTimeoutMs()
			&& this.eventCleanUpAge == eventStoreConfig.getEventCleanUpAge()
			&& this.maxBlobByteSizePerRow == eventStoreConfig.getMaxBlobByteSizePerRow();
	}

	@Override
	public int hashCode() {
		// Each long is folded to an int as l ^ (l >>> 32), since shift binds tighter than xor; for
		// 4294967297 (two to the 32 plus one) that gives 4294967296, which casts to 0. The running
		// value is then multiplied by 1000003 and xored with the next field, in the same field
		// order as equals, so equal configs always hash alike.
		long l1 = this.maxStorageSizeInBytes;
		long l2 = this.eventCleanUpAge;
		return (int)(
			(
				(
					(
						(
							((int) (l1 ^ l1 >>> 32) ^ 1000003) * 1000003 ^ loadBatchSize
						) * 1000003 ^ criticalSectionEnterTimeoutMs
					)
					* 1000003
					^ (int) (l2 ^ l2 >>> 32)
				)
				* 1000003
			) ^ maxBlobByteSizePerRow
		);
	}

	@Override
	public String toString() {
		StringBuilder sb = android.support.v4.media.a_2.a("EventStoreConfig{maxStorageSizeInBytes=");
		sb.append(this.maxStorageSizeInBytes);
		sb.append(", loadBatchSize=");
		sb.append(this.loadBatchSize);
		sb.append(", criticalSectionEnterTimeoutMs=");
		sb.append(this.criticalSectionEnterTimeoutMs);
		sb.append(", eventCleanUpAge=");
		sb.append(this.eventCleanUpAge);
		sb.append(", maxBlobByteSizePerRow=");
		sb.append(this.maxBlobByteSizePerRow);
		sb.append("}");
		return sb.toString();
	}
}
