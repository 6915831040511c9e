// Stand-in for Play Core in-app update used under Robolectric: makes the update manager.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {}

    public static AppUpdateManager create(Context context) { return new AppUpdateManager(); }
}
