package app.coroutines;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

public class AutoInitController {
  public BooleanPrefs preferences;
  public AtomicBoolean autoInitEnabled;

  public AutoInitController(
      mb.c_2 firebaseApp, BooleanPrefs preferences, mc.d_2 subscriber) {
    this.preferences = preferences;
    // Last fallback of isAutoInitEnabled, used when neither a stored preference nor a manifest
    // flag exists.
    this.autoInitEnabled = new AtomicBoolean(firebaseApp.f());

    // The adapter is bound to this controller and is subscribed during construction, before the
    // constructor returns.
    subscriber.b(mb.a_2.class, new ListenerAdapter(this));
  }

  /**
   * Returns if Auto-Init for FIAM is enabled. A stored preference is used first, then the flag in
   * the <b>AndroidManifest</b> file, then the 'Firebase Data Collection' setting.
   *
   * @return If FIAM AutoInit is enabled.
   */
  public boolean isAutoInitEnabled() {
    // If the FIAM preference has been set, use it
    if (getApplication()
        .getSharedPreferences("com.google.firebase.inappmessaging", 0)
        .contains("auto_init")) {
      // The outer check already found the key, so the true default is reached only if the key
      // disappears between the two reads.
      SharedPreferences sharedPreferences =
          getApplication().getSharedPreferences("com.google.firebase.inappmessaging", 0);
      return sharedPreferences.contains("auto_init")
          ? sharedPreferences.getBoolean("auto_init", true)
          : true;
    }
    // If flag is set in Manifest, use it.
    if (isManifestFlagSet()) {
      // The default applies only if the metadata cannot be read again, because isManifestFlagSet
      // has already found the key.
      return readManifestFlag(true /* defaultValue*/);
    }
    // Return value based on 'Firebase Data Collection' preference.
    return autoInitEnabled.get();
  }

  private Application getApplication() {
    mb.c_2 firebaseApp = preferences.firebaseApp;
    firebaseApp.a();
    // The stored object is cast to Application; any other Context type throws ClassCastException.
    return (Application) firebaseApp.a;
  }

  private boolean isManifestFlagSet() {
    Application application = getApplication();
    try {
      PackageManager packageManager = application.getPackageManager();
      if (packageManager != null) {
        ApplicationInfo applicationInfo =
            packageManager.getApplicationInfo(
                application.getPackageName(), PackageManager.GET_META_DATA);
        if (applicationInfo != null) {
          Bundle metaData = applicationInfo.metaData;
          // Only the key's presence is tested, so a stored false still counts as set and blocks
          // the fallback.
          return metaData != null
              && metaData.containsKey("firebase_inapp_messaging_auto_data_collection_enabled");
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // Unknown package: the flag counts as not set
    }
    // A missing package manager, application info or metadata bundle also counts as not set.
    return false;
  }

  private boolean readManifestFlag(boolean defaultValue) {
    Application application = getApplication();
    try {
      PackageManager packageManager = application.getPackageManager();
      if (packageManager != null) {
        ApplicationInfo applicationInfo =
            packageManager.getApplicationInfo(
                application.getPackageName(), PackageManager.GET_META_DATA);
        if (applicationInfo != null) {
          Bundle metaData = applicationInfo.metaData;
          if (metaData != null
              && metaData.containsKey("firebase_inapp_messaging_auto_data_collection_enabled")) {
            // Bundle.getBoolean returns false if the value under the key is not a boolean.
            return applicationInfo.metaData.getBoolean(
                "firebase_inapp_messaging_auto_data_collection_enabled");
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // Unknown package: fall back to the default
    }
    return defaultValue;
  }
}
