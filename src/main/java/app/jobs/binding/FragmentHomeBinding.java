/*
 * Plain holder for fragment_home's views with no inflate or bind method; every field is final and
 * set once from the constructor's arguments.
 */
package app.jobs.binding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.leinardi.android.speeddial.SpeedDialView;

/**
 * The views of fragment_home, as HomeFragment looks them up: the id-named fields hold, in order,
 * the root, the root again, coordinator, fabMoreFeature, flAdContainer, tabLayout, toolBar and viewPager.
 */
public final class FragmentHomeBinding {
   /**
    * rootView and root are both ConstraintLayouts, taken from the first and second constructor
    * arguments.
    */
   public final ConstraintLayout rootView;
   public final ConstraintLayout root;
   public final CoordinatorLayout coordinator;
   /**
    * fabMoreFeature is a SpeedDialView rather than a plain floating action button.
    */
   public final SpeedDialView fabMoreFeature;
   /**
    * flAdContainer takes the only FrameLayout argument.
    */
   public final FrameLayout flAdContainer;
   public final TabLayout tabLayout;
   public final MaterialToolbar toolBar;
   public final ViewPager2 viewPager;

   /**
    * Stores the views as given.
    */
   public FragmentHomeBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, CoordinatorLayout coordinatorLayout, SpeedDialView speedDialView, FrameLayout frameLayout, TabLayout tabLayout, MaterialToolbar materialToolbar, ViewPager2 viewPager2) {
      // No argument is null-checked; a null passed here stays null in its final field.
      this.rootView = constraintLayout;
      this.root = constraintLayout2;
      this.coordinator = coordinatorLayout;
      this.fabMoreFeature = speedDialView;
      this.flAdContainer = frameLayout;
      this.tabLayout = tabLayout;
      this.toolBar = materialToolbar;
      this.viewPager = viewPager2;
   }
}
