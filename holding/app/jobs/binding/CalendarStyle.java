/*
 * Holds eight values that are either views passed in directly or styles resolved from the calendar
 * theme attribute. The view constructor only stores its arguments. The context constructor reads a
 * styled attribute array, turns several resource ids into values through b_2.a, builds a Paint
 * from one color list, and recycles the array before returning.
 */
package app.jobs.binding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import attrs.Styleables;
import com.norrito.free.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.b_2;
import com.google.android.material.tabs.TabLayout;
import com.leinardi.android.speeddial.SpeedDialView;
import styles.Attributes;
import styles.StyleResources;

public final class CalendarStyle {
   /**
    * Typed as Object so the same slot can hold a layout view or a resolved style value, depending
    * on which constructor ran.
    */
   public final Object backgroundColor;
   public final Object itemBackground;
   public final Object toolbarStyle;
   public final Object drawerStyle;
   public final Object dayStyle;
   public final Object yearStyle;
   public final Object headerStyle;
   public final Object textPaint;

   /**
    * Each argument goes to a field in a fixed order, not by type or name: the second constraint
    * layout goes to toolbarStyle and the toolbar goes to itemBackground.
    */
   public CalendarStyle(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, CoordinatorLayout coordinatorLayout, SpeedDialView speedDialView, FrameLayout frameLayout, TabLayout tabLayout, MaterialToolbar materialToolbar, ViewPager2 viewPager2) {
      this.backgroundColor = constraintLayout;
      this.toolbarStyle = constraintLayout2;
      this.drawerStyle = coordinatorLayout;
      this.dayStyle = speedDialView;
      this.yearStyle = frameLayout;
      this.headerStyle = tabLayout;
      this.itemBackground = materialToolbar;
      this.textPaint = viewPager2;
   }

   public CalendarStyle(Context context) {
      // The theme must resolve the calendar style attribute, and the resolved style is then read
      // against the calendar styleable set. Each index read below falls back to resource id 0 when
      // its entry is absent.
      TypedArray array = context.obtainStyledAttributes(Attributes.resolveOrThrow(context, R.attr.materialCalendarStyle, MaterialCalendar.class.getCanonicalName()), Styleables.MaterialCalendar);
      this.backgroundColor = b_2.a(context, array.getResourceId(3, 0));
      this.itemBackground = b_2.a(context, array.getResourceId(1, 0));
      this.toolbarStyle = b_2.a(context, array.getResourceId(2, 0));
      this.drawerStyle = b_2.a(context, array.getResourceId(4, 0));
      ColorStateList colors = StyleResources.getColorStateList(context, array, 6);
      this.dayStyle = b_2.a(context, array.getResourceId(8, 0));
      this.yearStyle = b_2.a(context, array.getResourceId(7, 0));
      this.headerStyle = b_2.a(context, array.getResourceId(9, 0));
      Paint paint = new Paint();
      this.textPaint = paint;
      paint.setColor(colors.getDefaultColor());
      // Recycling comes last because a TypedArray must not be read after recycle, and every index
      // has been consumed by this point.
      array.recycle();
   }
}
