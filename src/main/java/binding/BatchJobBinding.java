/*
 * Plain holder for views the caller has already looked up. The constructor only stores them and
 * checks nothing, so each argument must come from the inflated batch job layout. getRoot hands
 * back rootView, the view a host sets as its content.
 */
package binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Views of fragment_batch_job: the job list under a toolbar and a divider.
 */
public final class BatchJobBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout rootLayout;
    public final View divider;
    public final RecyclerView recyclerView;
    public final MaterialToolbar toolbar;

    public BatchJobBinding(ConstraintLayout rootView, ConstraintLayout rootLayout, View divider, RecyclerView recyclerView, MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
