package app.jobs.binding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.leinardi.android.speeddial.SpeedDialView;

/**
 * The views of fragment_home, as HomeFragment looks them up: the style-named fields hold, in order,
 * the root, the root again, coordinator, fabMoreFeature, flAdContainer, tabLayout, toolBar and viewPager.
 */
public final class CalendarStyle {
   public final ConstraintLayout backgroundColor;
   public final ConstraintLayout toolbarStyle;
   public final CoordinatorLayout drawerStyle;
   public final SpeedDialView dayStyle;
   public final FrameLayout yearStyle;
   public final TabLayout headerStyle;
   public final MaterialToolbar itemBackground;
   public final ViewPager2 textPaint;

   /**
    * Stores the views as given.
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
}
