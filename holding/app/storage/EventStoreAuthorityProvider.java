/*
 * Injection provider that returns one fixed authority string on every get call; Holder keeps one
 * shared instance.
 */
package app.storage;

import javax.inject.Provider;

public final class EventStoreAuthorityProvider implements Provider {

	@Override
	public Object get() {
		return "com.google.android.datatransport.events";
	}

	public static final class Holder {

		public static final EventStoreAuthorityProvider INSTANCE = new EventStoreAuthorityProvider();
	}
}
