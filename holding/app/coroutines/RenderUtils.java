/*
 * Bundles drawing and UI helpers with several callback implementations. insertBarrier puts a
 * reorder or inorder barrier on a Canvas. From API 29 it uses e0.f_2; below that it uses hidden
 * Canvas methods found once by reflection and kept in static fields. updateTopDividerVisibility
 * shows a divider only after a list has scrolled far enough. apply passes campaign records of four
 * kinds on and maps the rest to ye.d_2.k.
 */
package app.coroutines;

import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import o8.a42;
import o8.d32;
import o8.j80;
import o8.jl0;
import o8.qj0;
import o8.r12;
import o8.v12;
import o8.xb1;

import y8.l9_2;

public final class RenderUtils implements re.d_2, h9.r0_2, v12, qj0 {
    public static Method reorderBarrierMethod;
    public static Method inorderBarrierMethod;
    /**
     * Set after the first lookup attempt below API 29 even when it failed, so later calls never
     * retry. A failed lookup leaves the method fields null, and barrier calls then do nothing.
     */
    public static boolean reflectionInitialized;
    public static final RenderUtils INSTANCE = new RenderUtils();
    public static final h9.r0_2 gateInstance = new RenderUtils();
    public static final v12 impressionInstance = new RenderUtils();
    public static final qj0 requestInstance = new RenderUtils();
    public static final jl0 jsonRule = new jl0(2);

    public static final void insertBarrier(Canvas canvas, boolean reorder) {
        g4.c_2.h(canvas, "canvas");
        int sdk = Build.VERSION.SDK_INT;
        // From API 29 the barrier goes through e0.f_2 with no reflection.
        if (sdk >= 29) {
            e0.f_2.a.a(canvas, reorder);
        } else {
            if (!reflectionInitialized) {
                try {
                    if (sdk == 28) {
                        // hidden Canvas methods are reached through reflection on getDeclaredMethod itself
                        Method getDeclaredMethod = Class.class
                                .getDeclaredMethod("getDeclaredMethod", String.class, new Class[0].getClass());
                        reorderBarrierMethod = (Method) getDeclaredMethod.invoke(Canvas.class, "insertReorderBarrier", new Class[0]);
                        inorderBarrierMethod = (Method) getDeclaredMethod.invoke(Canvas.class, "insertInorderBarrier", new Class[0]);
                    } else {
                        reorderBarrierMethod = Canvas.class.getDeclaredMethod("insertReorderBarrier");
                        inorderBarrierMethod = Canvas.class.getDeclaredMethod("insertInorderBarrier");
                    }
                    Method method = reorderBarrierMethod;
                    if (method != null) {
                        method.setAccessible(true);
                    }
                    method = inorderBarrierMethod;
                    if (method != null) {
                        method.setAccessible(true);
                    }
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                }
                reflectionInitialized = true;
            }
            // Each call inserts exactly one barrier kind, picked by reorder; invocation errors are
            // caught and ignored.
            try {
                if (reorder) {
                    Method method2 = reorderBarrierMethod;
                    if (method2 != null) {
                        g4.c_2.f(method2);
                        method2.invoke(canvas);
                    }
                }
                if (!reorder) {
                    Method method3 = inorderBarrierMethod;
                    if (method3 != null) {
                        g4.c_2.f(method3);
                        method3.invoke(canvas);
                    }
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
            }
        }
    }

    /**
     * Visibility 0 is View.VISIBLE and 8 is View.GONE; setVisibility is called only when the state
     * actually changes.
     */
    public static final void updateTopDividerVisibility(RecyclerView topDividerOwner, View divider) {
        g4.c_2.i(topDividerOwner, "$this$invalidateTopDividerNow");
        g4.c_2.i(divider, "divider");
        if (topDividerOwner.getVisibility() == 0) {
            // The divider appears only past twice its own height: a 4 px divider shows at offset 9
            // and hides at 8 or less.
            if (topDividerOwner.computeVerticalScrollOffset() > divider.getMeasuredHeight() * 2) {
                if (divider.getVisibility() != 0) {
                    divider.setVisibility(0);
                }
            } else if (divider.getVisibility() != 8) {
                divider.setVisibility(8);
            }
        } else if (divider.getVisibility() != 8) {
            divider.setVisibility(8);
        }
    }

    /**
     * Ignores both arguments and returns two new r12 objects on each call.
     */
    @Override
    public r12[] a(Uri uri, Map map) {
        int ignored = j80.F;
        return new r12[]{new a42(0), new d32(0)};
    }

    /**
     * t.k_2.d turns the record's w().A() into an index. 0 to 3 keep the record; any other index
     * yields ye.d_2.k.
     */
    @Override
    public Object apply(Object obj) {
        vd.c_2 campaignRecord = (vd.c_2) obj;
        int b = t.k_2.d(campaignRecord.w().A());
        if (b == 0 || b == 1 || b == 2 || b == 3) {
            return new ye.m_2<>(campaignRecord);
        }
        return ye.d_2.k;
    }

    @Override
    public Object zza_3() {
        h9.s0_2<Long> flag = h9.u0_2.c;
        return l9_2.l.k.zza_6().zza();
    }

    /**
     * The argument must be an xb1; any other type throws ClassCastException.
     */
    @Override
    public void zza(Object obj) {
        ((xb1) obj).n();
    }
}
