/*
 * Describes a request for several runtime permissions as an Activity result contract. createIntent
 * packs the names into a request-permissions intent, getSynchronousResult answers without
 * launching anything when every name is already granted, and parseResult turns the returned names
 * and grant codes into a map from name to granted.
 */
package permission.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import collection.ArrayMap;
import compat.ContextColorHelper;

public final class PermissionsContract extends ActivityResultContract {

    @Override
    public Intent createIntent(Context context, Object input) {
        // The input must be a String[]; any other type fails here with a ClassCastException.
        String[] permissions = (String[]) input;
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
    }

    @Override
    public SynchronousResult getSynchronousResult(Context context, Object input) {
        String[] permissions = (String[]) input;
        // Null or empty input is answered at once with an empty map, so no intent is sent.
        if (permissions == null || permissions.length == 0) {
            return new SynchronousResult<>(Collections.<String, Boolean>emptyMap());
        }
        final ArrayMap<String, Boolean> permissionsMap = new ArrayMap<>();
        boolean allGranted = true;
        for (String name : permissions) {
            // A name given twice maps to the same key, and the later put overwrites the earlier
            // one.
            boolean granted = ContextColorHelper.checkSelfPermission(context, name)
                    == PackageManager.PERMISSION_GRANTED;
            permissionsMap.put(name, granted);
            if (!granted) {
                allGranted = false;
            }
        }
        if (allGranted) {
            return new SynchronousResult<>(permissionsMap);
        }
        // Returning null when any permission is missing tells the caller to launch the intent
        // instead.
        return null;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        // A non-OK result code or a missing intent yields an empty map rather than entries marked
        // false.
        if (resultCode != Activity.RESULT_OK) return Collections.emptyMap();
        if (intent == null) return Collections.emptyMap();
        String[] permissions = intent.getStringArrayExtra(
                "androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra(
                "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) return Collections.emptyMap();
        Map<String, Boolean> results = new HashMap<>();
        // Names and grant codes are paired by position, so permissions[i] takes grantResults[i].
        for (int i = 0; i < permissions.length; i++) {
            results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return results;
    }
}
