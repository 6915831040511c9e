/*
 * Collects, in one class, several small callback implementations and shared constants. The int
 * arrays list the attribute ids read for navigation actions, arguments, deep links, graphs and
 * destinations. The static fields hold preset instances and handlers. No method touches another
 * method's state: b formats a count of fetched messages, zza_3 returns a narrowed value, zza calls
 * N2 on its argument, D0 returns zero, R does nothing and then returns null.
 */
package app.coroutines;

import com.norrito.free.R;

import java.util.Locale;

import o8.jl0;
import o8.md0;
import o8.qj0;

import y8.u7_2;

public class FragmentNavigatorDefaults implements re.c_2, h9.r0_2, ng.h_2, qj0, n9.c_2 {
    public static final FragmentNavigatorDefaults INSTANCE = new FragmentNavigatorDefaults();
    /** Attributes of a navigation action. */
    public static final int[] NAV_ACTION_ATTRS = {android.R.attr.id, R.attr.destination, R.attr.enterAnim,
            R.attr.exitAnim, R.attr.launchSingleTop, R.attr.popEnterAnim, R.attr.popExitAnim, R.attr.popUpTo,
            R.attr.popUpToInclusive, R.attr.popUpToSaveState, R.attr.restoreState};
    /** Attributes of a navigation argument. */
    public static final int[] NAV_ARGUMENT_ATTRS = {android.R.attr.name, android.R.attr.defaultValue,
            R.attr.argType, R.attr.nullable};
    /** Attributes of a navigation deep link. */
    public static final int[] NAV_DEEP_LINK_ATTRS = {android.R.attr.autoVerify, R.attr.action, R.attr.mimeType,
            R.attr.uri};
    /** Attributes of a navigation graph. */
    public static final int[] NAV_GRAPH_ATTRS = {R.attr.startDestination};
    /** Attributes of a navigation destination. */
    public static final int[] NAVIGATOR_ATTRS = {android.R.attr.label, android.R.attr.id, R.attr.route};
    public static final q0.b_2 UNIT_SCALE = new q0.c_2(1.0F, 1.0F);
    public static final h9.r0_2 FLAG_SUPPLIER = new FragmentNavigatorDefaults();
    public static final FragmentNavigatorDefaults DEFAULT_INSTANCE = new FragmentNavigatorDefaults();
    public static final md0 SHARED_HANDLER = new md0(0);
    public static final qj0 AD_CALLBACK = new FragmentNavigatorDefaults();
    public static final jl0 SHARED_CALLBACK = new jl0(4);

    public FragmentNavigatorDefaults() {}

    @Override
    public void b(Object o) {
        wd.e_2 response = (wd.e_2) o;
        // Casts the argument to the response type, so any other object throws ClassCastException
        // before the count is taken.
        String.format(Locale.US, "Successfully fetched %d messages from backend",
                Integer.valueOf(response.z().size()));
    }

    @Override
    public Object zza_3() {
        h9.s0_2<Long> flag = h9.u0_2.c;
        // Casting to int boxes the result as an Integer, not a Long, so callers expecting Long
        // would fail to cast it.
        return (int) u7_2.l.zza_6().zzh();
    }

    /**
     * Takes an argument it never reads and builds the same empty instance as the no-argument
     * constructor.
     */
    public FragmentNavigatorDefaults(xb.f_2 ignored) {}

    @Override
    public void zza(Object o) {
        ((n7.m_2) o).N2();
    }

    @Override
    public int D0() {
        return 0;
    }

    @Override
    public void R() {}

    @Override
    public Object then(n9.j_2 task) {
        return null;
    }
}
