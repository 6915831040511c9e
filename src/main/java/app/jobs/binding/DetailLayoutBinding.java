/*
 * Holds references to the views of a detail layout, with each field set once from a constructor
 * argument. It does no lookup or inflation of its own.
 */
package app.jobs.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

public final class DetailLayoutBinding {
    public final MaterialToolbar appBar;
    public final LinearLayout emptyState;
    public final LinearLayout footer;
    public final FrameLayout frame;
    public final LinearLayout header;
    public final TextView primaryLabel;
    public final RecyclerView recycler;
    public final ConstraintLayout root;
    public final TextView secondaryLabel;
    public final TextView subtitleView;
    public final TextView titleView;

    /**
     * Arguments are mapped by position. The first three text views become title and subtitle, the
     * fifth becomes primaryLabel and the sixth becomes secondaryLabel.
     */
    public DetailLayoutBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, RecyclerView recyclerView, MaterialToolbar materialToolbar, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        this.root = constraintLayout;
        this.frame = frameLayout;
        this.header = linearLayout;
        this.footer = linearLayout2;
        this.emptyState = linearLayout3;
        this.recycler = recyclerView;
        this.appBar = materialToolbar;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.primaryLabel = textView5;
        this.secondaryLabel = textView6;
    }
}
