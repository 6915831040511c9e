/*
 * Finds and holds the views of the multiple-file screen. inflate creates the layout and passes it
 * to bind, and bind looks up each required child in a fixed order. bind builds the binding only
 * when all five are present; otherwise it throws a NullPointerException naming the first missing
 * id. The private constructor means every instance comes from bind, so all fields are non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.norrito.free.R;

/**
 * Views of fragment_multiple_file: toolbar, tag group tabs with their pager, search and submit
 * buttons.
 */
public final class FragmentMultipleFileBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final FloatingActionButton fabSearch;
    public final FloatingActionButton fabSubmit;
    public final TabLayout tabLayout;
    public final MaterialToolbar toolBar;
    public final ViewPager2 viewPager;

    private FragmentMultipleFileBinding(CoordinatorLayout rootView, FloatingActionButton fabSearch, FloatingActionButton fabSubmit, TabLayout tabLayout, MaterialToolbar toolBar, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.fabSearch = fabSearch;
        this.fabSubmit = fabSubmit;
        this.tabLayout = tabLayout;
        this.toolBar = toolBar;
        this.viewPager = viewPager;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is always inflated unattached and added by hand afterwards; passing true with a
     * null parent throws a NullPointerException.
     */
    public static FragmentMultipleFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_multiple_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findChildViewById searches the views beneath rootView, so the root itself never matches an
     * id. The lookup order is fabSearch, fabSubmit, tabLayout, toolBar, viewPager.
     */
    public static FragmentMultipleFileBinding bind(View rootView) {
        // The first missing view is named in the exception.
        int id = R.id.fabSearch;
        FloatingActionButton fabSearch = ViewBindings.findChildViewById(rootView, id);
        if (fabSearch != null) {
            id = R.id.fabSubmit;
            FloatingActionButton fabSubmit = ViewBindings.findChildViewById(rootView, id);
            if (fabSubmit != null) {
                id = R.id.tabLayout;
                TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
                if (tabLayout != null) {
                    id = R.id.toolBar;
                    MaterialToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
                    if (toolBar != null) {
                        id = R.id.viewPager;
                        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
                        if (viewPager != null) {
                            // The cast runs only after every lookup has succeeded, so a root that
                            // is not a CoordinatorLayout fails with ClassCastException rather than
                            // a missing-view message.
                            return new FragmentMultipleFileBinding((CoordinatorLayout) rootView, fabSearch, fabSubmit, tabLayout, toolBar, viewPager);
                        }
                    }
                }
            }
        }
        // id still holds the id of the lookup that failed, for example giving
        // "com.norrito.free:id/viewPager" when only the pager is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
