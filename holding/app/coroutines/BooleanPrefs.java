/*
 * Reads and writes boolean flags in the private shared-preferences file
 * "com.google.firebase.inappmessaging" of the Application held by the injected object. When the
 * key is absent, getBoolean saves the default through setBoolean.
 */
package app.coroutines;

import android.app.Application;
import android.content.SharedPreferences;

public class BooleanPrefs {
    public final mb.c_2 firebaseApp;

    public BooleanPrefs(mb.c_2 firebaseApp) {
        this.firebaseApp = firebaseApp;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        mb.c_2 firebaseApp = this.firebaseApp;
        firebaseApp.a();
        SharedPreferences sharedPreferences = ((Application) firebaseApp.a).getSharedPreferences("com.google.firebase.inappmessaging", 0);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getBoolean(key, defaultValue);
        }
        // Saving the default makes the first default asked for stick, so a later call with another
        // default gets the stored value.
        setBoolean(key, defaultValue);
        return defaultValue;
    }

    public void setBoolean(String key, boolean value) {
        mb.c_2 firebaseApp = this.firebaseApp;
        firebaseApp.a();
        SharedPreferences.Editor edit = ((Application) firebaseApp.a).getSharedPreferences("com.google.firebase.inappmessaging", 0).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }
}
