/*
 * Injection provider that returns the fixed integer 4, boxed, on every get call; Holder keeps one
 * shared instance.
 */
package app.storage;

import java.util.List;

import javax.inject.Provider;

public final class SchemaVersionProvider implements Provider {

	@Override
	public Object get() {
		List<SchemaManager.Migration> migrations = SchemaManager.MIGRATIONS;
		return 4;
	}

	public static final class Holder {

		public static final SchemaVersionProvider INSTANCE = new SchemaVersionProvider();
	}
}
