/*
 * Serves several callback interfaces from one class and offers static helpers. resolveTaskResult
 * completes a task source with a result or with an ApiException, a gives the app's target SDK as
 * text, e negates a Boolean, and inputTypeName turns an input type number into a name.
 */
package app.coroutines;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import o8.na0;
import o8.qj0;
import o8.ri0;

import y8.u7_2;

public class ManifestHelper implements re.e_2, h9.r0_2, nd.f_2.a_2, qj0 {

    /** Completes the task with the result on success, else with an {@link ApiException}. */
    public static void resolveTaskResult(
            Status status, Object result, n9.k_2 taskSource) {
        // When the Status field l is zero or below, the task gets the result; any positive value
        // fails it with an ApiException built from the status.
        if (status.l <= 0) {
            taskSource.a.u(result);
        } else {
            ApiException e = new ApiException(status);
            taskSource.a.t(e);
        }
    }

    public static final ManifestHelper INSTANCE = new ManifestHelper();
    public static final h9.r0_2 CALLBACK = new ManifestHelper();
    public static final ManifestHelper DEFAULT_INSTANCE = new ManifestHelper();
    public static final na0 STATUS_FACTORY =
            new na0(2);
    public static final qj0 HANDLER = new ManifestHelper();

    public boolean isEnabled() {
        throw null;
    }

    @Override
    public String a(Object context) {
        ApplicationInfo info = ((Context) context).getApplicationInfo();
        // Gives an empty string when the context has no ApplicationInfo; otherwise, for example, a
        // target of 33 yields "33".
        return info != null
                ? String.valueOf(info.targetSdkVersion)
                : "";
    }

    @Override
    public boolean e(Object value) {
        // Unboxes the argument, so a null or a non-Boolean value throws instead of returning.
        return !(Boolean) value;
    }

    @Override
    public Object zza_3() {
        h9.s0_2<Long> flag = h9.u0_2.c;
        return u7_2.l.zza_6().m();
    }

    @Override
    public void zza(Object o) {
        ((ri0) o).zza();
    }

    /**
     * Any value outside 1 to 4, including 0 and negatives, gives "Unknown".
     */
    public static String inputTypeName(int inputType) {
        switch (inputType) {
            case 1:
                return "Touch";
            case 2:
                return "Mouse";
            case 3:
                return "Stylus";
            case 4:
                return "Eraser";
            default:
                return "Unknown";
        }
    }
}
