/*
 * Holds the Application passed in as a final field.
 */
package app.coroutines;

import android.app.Application;

public class ContextHolder {

    public final Application application;

    public ContextHolder(Application application) {
        this.application = application;
    }
}
