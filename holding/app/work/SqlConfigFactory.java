/*
 * Builds an o2.b_2 from a checked configuration, putting the factory's own context in place of the
 * configuration's and setting the fourth value to true.
 */
package app.work;

import android.content.Context;
import android.text.TextUtils;

public class SqlConfigFactory
	implements n2.b_2.c_2 {
	public final Context context;

	public SqlConfigFactory(Context context) {
		this.context = context;
	}

	@Override
	public n2.b_2 a(n2.b_2.b_3 configuration) {
		Context contextC = context;
		String name = configuration.b;
		n2.b_2.a_2 callback = configuration.c;
		// Checks run in the order callback, context, name, and the first to fail throws. An empty
		// name fails the same way as a null one.
		if (callback == null) {
			throw new IllegalArgumentException(
				"Must set a callback to create the" + " configuration."
			);
		} else if (contextC == null) {
			throw new IllegalArgumentException(
				"Must set a non-null context to create" + " the configuration."
			);
		} else if (TextUtils.isEmpty(name)) {
			throw new IllegalArgumentException(
				"Must set a non-null database name to a" + " configuration that uses the no backup directory."
			);
		} else {
			n2.b_2.b_3 copy = new n2.b_2.b_3(contextC, configuration.b, configuration.c, true);
			return new o2.b_2(copy.a, copy.b, copy.c, copy.d);
		}
	}
}
