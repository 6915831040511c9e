/*
 * Links the editor activity to two callbacks: tab titles for the group pager, and launching the
 * track-point map. onConfigureTab reads the GroupData at the tab's position from the
 * GroupTabPagerAdapter on the view pager and shows its group name. onChanged takes a String path
 * and starts TrackPointMapActivity with it for a result under request code 2000. Both callbacks
 * read through the same activity reference.
 */
package app.exif.editor;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.jobs.binding.MainLayoutBinding;

import com.norrito.free.model.GroupData;
import com.norrito.free.ui.editor.ExifEditorActivity;
import com.norrito.free.ui.map.TrackPointMapActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class EditorCallbacks implements TabLayoutMediator.TabConfigurationStrategy, Observer {

    public final ExifEditorActivity activity;

    public EditorCallbacks(ExifEditorActivity exifEditorActivity) {
        this.activity = exifEditorActivity;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        String title;
        ExifEditorActivity exifEditorActivity = this.activity;
        MainLayoutBinding mainLayoutBinding = exifEditorActivity.binding;
        RecyclerView.Adapter adapter = mainLayoutBinding.viewPager.getAdapter();
        GroupTabPagerAdapter groupTabPagerAdapter = adapter instanceof GroupTabPagerAdapter ? (GroupTabPagerAdapter) adapter : null;
        // The title is the group name at the tab position. When the pager adapter is not a
        // GroupTabPagerAdapter, the title is null.
        GroupData groupData = groupTabPagerAdapter == null ? null : (GroupData) groupTabPagerAdapter.getCurrentList().get(position);
        // A null item at that position also gives a null title, and a position outside the current
        // list makes get throw.
        if (groupData != null) {
            title = groupData.getGroupName();
        } else {
            title = null;
        }
        tab.setText(title);
    }

    @Override
    public void onChanged(Object value) {
        ComponentActivity componentActivity = this.activity;
        String trackPointPath = (String) value;
        Intent intent = new Intent(componentActivity, TrackPointMapActivity.class);
        // The path travels in the BUNDLE_EXTRA_TRACK_POINT_PATH extra, and the result returns to
        // the activity's onActivityResult under request code 2000.
        intent.putExtra("BUNDLE_EXTRA_TRACK_POINT_PATH", trackPointPath);
        componentActivity.startActivityForResult(intent, 2000);
    }
}
