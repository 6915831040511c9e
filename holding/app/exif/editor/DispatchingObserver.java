package app.exif.editor;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.jobs.binding.AdMediationWrapper;
import app.jobs.binding.ZenreBexBinding;
import app.jobs.binding.MainLayoutBinding;
import app.multifile.ActionMultiFileToBatchJob;

import binding.SwipeListBinding;

import camera.CameraUpdates;

import com.norrito.free.R;
import com.norrito.free.ui.editor.ExifEditorActivity;
import com.norrito.free.ui.map.MapActivity;
import com.norrito.free.ui.multifile.MultiFileFragment;
import com.norrito.free.ui.multifile.erase.ZenreBexFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import core.Unit;

import internal.Intrinsics;

import listing.RefreshListFragment;

import maps.GoogleMap;

import utils.FilePickerUtils;

/**
 * One class serving several owners. The kind value picks both the target's type and the reaction,
 * and the cast fails if they do not match. There is no case 3, so kinds 3 and above 4 fall to the
 * default refresh-list branch.
 */
public final class DispatchingObserver implements Observer, Toolbar.OnMenuItemClickListener {

    // Selects which owner and which reaction this instance serves.
    public final int kind;

    public final Object target;

    public DispatchingObserver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onChanged(Object obj) {
        Unit unit;
        int i = this.kind;
        RecyclerView.Adapter adapter = null;
        switch (i) {
            case 0:
                ExifEditorActivity exifEditorActivity = (ExifEditorActivity) this.target;
                Boolean bool = (Boolean) obj;
                int i2 = ExifEditorActivity.DEFAULT_INDEX;
                Intrinsics.h(exifEditorActivity, "this$0");
                MainLayoutBinding mainLayoutBinding = exifEditorActivity.binding;
                if (mainLayoutBinding == null) {
                    Intrinsics.s("binding");
                    throw null;
                }
                Drawable drawable = mainLayoutBinding.photoView.getDrawable();
                // A photo view without a BitmapDrawable gets the unknown-file placeholder instead.
                if ((drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null) == null) {
                    unit = null;
                } else {
                    unit = Unit.a;
                }
                if (unit == null) {
                    MainLayoutBinding mainLayoutBinding2 = exifEditorActivity.binding;
                    if (mainLayoutBinding2 != null) {
                        mainLayoutBinding2.photoView.setImageResource(R.drawable.ic_unknown_file_picker);
                    } else {
                        Intrinsics.s("binding");
                        throw null;
                    }
                }
                // Runs whether or not the placeholder was set, so the enter transition is never
                // left waiting.
                exifEditorActivity.startEnterTransitionOnce();
                return;
            case 1:
                TagGroupFragment tagGroupFragment = (TagGroupFragment) this.target;
                Integer num = (Integer) obj;
                int i3 = TagGroupFragment.NO_POSITION;
                Intrinsics.h(tagGroupFragment, "this$0");
                AdMediationWrapper adMediationWrapper = tagGroupFragment.binding;
                Intrinsics.f(adMediationWrapper);
                RecyclerView.Adapter eVar = ((RecyclerView) adMediationWrapper.extra).getAdapter();
                // Any other adapter type leaves the change unhandled.
                if (eVar instanceof TagListAdapter) {
                    adapter = (TagListAdapter) eVar;
                }
                if (adapter != null) {
                    Intrinsics.g(num, "it");
                    // The emitted value is the adapter position of the changed tag.
                    adapter.notifyItemChanged(num.intValue());
                    return;
                }
                return;
            case 2:
                MapActivity mapActivity = (MapActivity) this.target;
                LatLng latLng = (LatLng) obj;
                int i4 = MapActivity.DEFAULT_INDEX;
                Intrinsics.h(mapActivity, "this$0");
                GoogleMap googleMap = mapActivity.googleMap;
                // Positions arriving before the map is ready are ignored, not queued.
                if (googleMap != null) {
                    // Centers on the emitted point at zoom level 16.
                    googleMap.a(CameraUpdates.d(latLng, 16.0f));
                    return;
                }
                return;
            case 4:
                ZenreBexFragment zenreBexFragment = (ZenreBexFragment) this.target;
                String str = (String) obj;
                int i6 = ZenreBexFragment.DEFAULT_INDEX;
                Intrinsics.h(zenreBexFragment, "this$0");
                ZenreBexBinding zenreBexBinding = zenreBexFragment.binding;
                Intrinsics.f(zenreBexBinding);
                // Hands the emitted string to a snackbar anchored on the fragment's root view.
                Snackbar.j(zenreBexBinding.root, str, 0).l();
                return;
            default:
                RefreshListFragment refreshListFragment = (RefreshListFragment) this.target;
                Boolean bool2 = (Boolean) obj;
                int i5 = RefreshListFragment.DEFAULT_INDEX;
                Intrinsics.h(refreshListFragment, "this$0");
                SwipeListBinding swipeListBinding = refreshListFragment.binding;
                Intrinsics.f(swipeListBinding);
                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) swipeListBinding.swipeRefresh;
                Intrinsics.g(bool2, "it");
                // The spinner mirrors the emitted loading flag.
                swipeRefresh.setRefreshing(bool2);
                return;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        MultiFileFragment multiFileFragment = (MultiFileFragment) this.target;
        int i = MultiFileFragment.NONE;
        Intrinsics.h(multiFileFragment, "this$0");
        if (menuItem.getItemId() == R.id.menuFiles) {
            FilePickerUtils.navigatorOf(multiFileFragment).navigate(new ActionMultiFileToBatchJob(false));
        }
        // Returns true for every item, so clicks on items other than menuFiles are consumed too.
        return true;
    }
}
