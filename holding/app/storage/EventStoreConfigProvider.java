/*
 * Injection provider that hands out EventStoreConfigBase.DEFAULT on each get; a null default
 * throws NullPointerException with the provider message instead of being returned.
 */
package app.storage;

import java.util.Objects;

import javax.inject.Provider;

public final class EventStoreConfigProvider implements Provider {

	@Override
	public Object get() {
		EventStoreConfigBase config = EventStoreConfigBase.DEFAULT;

		Objects.requireNonNull(config, "Cannot return null from a non-@Nullable @Provides method");
		return config;
	}

	public static final class Holder {

		public static final EventStoreConfigProvider INSTANCE = new EventStoreConfigProvider();
	}
}
