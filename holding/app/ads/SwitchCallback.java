package app.ads;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.a0_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import appupdate.UpdateInfo;
import appupdate.UpdateOptions;
import ui.base.AdBannerHelper;
import ui.base.ViewModelFragment;
import app.jobs.binding.CalendarStyle;
import app.jobs.binding.FabLayoutBinding;
import checks.NullChecks;
import compat.ActivityHelper;
import app.coroutines.CoroutineBridge;
import app.datetaken.DateTakenViewModel;
import datetaken.RunAllStateCoroutine;
import zenrebex.ZenreBexViewModel;
import zenrebex.ToggleRunAllCoroutine;
import function.Mapper;
import app.listeners.HomeViewModel;
import sqlite.Database;
import app.tagging.TagGroupViewModel;
import tasks.FailureListener;
import text.StringsUtils;
import updatetasks.CompletionListener;
import updatetasks.UpdateTask;

import com.norrito.free.R;
import com.norrito.free.model.TagData;
import com.norrito.free.ui.add.MetadataActivity;
import com.norrito.free.ui.editor.ExifEditorActivity;
import com.norrito.free.ui.home.HomeFragment;
import com.norrito.free.ui.map.MapActivity;
import com.norrito.free.ui.multifile.MultiFileMetadataActivity;
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;
import com.norrito.free.ui.multifile.erase.ZenreBexFragment;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One class serves several screens. kind picks the branch in apply and onChanged, and owner is
 * cast to the type that branch expects, so a mismatched owner throws ClassCastException.
 */
public final class SwitchCallback implements Mapper, Observer, CompletionListener, FailureListener, Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.h_2 {
    public final int kind;
    public final Object owner;

    public SwitchCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // tasks.FailureListener
    public final void onFailure(Exception exception) {
        MapActivity mapActivity = (MapActivity) owner;
        int index = MapActivity.DEFAULT_INDEX;
        NullChecks.checkParameter(mapActivity, "this$0");
        // On any failure the map falls back to these fixed coordinates.
        mapActivity.showLocation(16.0472484d, 108.1716865d);
    }

    @Override // function.Mapper
    public final Object apply(Object value) {
        switch (kind) {
            case 0:
                // For kind 0, owner is the SQL text run on the passed Database; the result is
                // always null.
                String sql = (String) owner;
                ((Database) value).execute(sql);
                return null;
            default:
                TagGroupViewModel tagGroupViewModel = (TagGroupViewModel) owner;
                String input = (String) value;
                NullChecks.checkParameter(tagGroupViewModel, "this$0");
                a0_2 results = tagGroupViewModel.results;
                Iterable tags = tagGroupViewModel.tags;
                ArrayList matches = new ArrayList();
                for (Object tag : tags) {
                    String tagName = ((TagData) tag).getTagName();
                    // The check runs inside the loop, so a null input is only rejected when there
                    // is at least one tag.
                    NullChecks.checkValue(input, "input");
                    if (StringsUtils.contains(tagName, input, true)) {
                        matches.add(tag);
                    }
                }
                // Matches keep the order of tags and are both published to results and returned.
                results.j(matches);
                return results;
        }
    }

    @Override // updatetasks.CompletionListener
    public final void onComplete(UpdateTask task) {
        HomeViewModel homeViewModel = (HomeViewModel) owner;
        NullChecks.checkParameter(homeViewModel, "this$0");
        NullChecks.checkParameter(task, "appUpdateInfoTask");
        // pendingState becomes TRUE only when the task succeeded, availability is 2 and an update
        // intent exists for these options. Every other path posts FALSE.
        if (task.isSuccessful()) {
            // Stored on any successful task, even when no update is offered.
            homeViewModel.appUpdateInfo = (UpdateInfo) task.getResult();
            if (((UpdateInfo) task.getResult()).availability == 2) {
                UpdateInfo updateInfo = (UpdateInfo) task.getResult();
                Objects.requireNonNull(updateInfo);
                boolean allowed = updateInfo.getUpdateIntent(UpdateOptions.of(1)) != null;
                if (allowed) {
                    homeViewModel.pendingState.j(Boolean.TRUE);
                    return;
                }
            }
            homeViewModel.pendingState.j(Boolean.FALSE);
            return;
        }
        homeViewModel.pendingState.j(Boolean.FALSE);
    }

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ZenreBexFragment zenreBexFragment = (ZenreBexFragment) owner;
        int index = ZenreBexFragment.DEFAULT_INDEX;
        NullChecks.checkParameter(zenreBexFragment, "this$0");
        if (menuItem.getItemId() == R.id_2.menuRunAll) {
            ZenreBexViewModel zenreBexViewModel = zenreBexFragment.getViewModel4();
            CoroutineBridge.launch(zenreBexViewModel, zenreBexViewModel.ioDispatcher, 0, new ToggleRunAllCoroutine(zenreBexViewModel, null), 2, null);
        }
        // Returns true for every item, so the click counts as handled even when it is not
        // menuRunAll.
        return true;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        HomeFragment homeFragment = null;
        int currentKind = kind;
        switch (currentKind) {
            case 2:
                ViewModelFragment viewModelFragment = (ViewModelFragment) this.owner;
                List list = (List) value;
                int fragmentIndex = ViewModelFragment.DEFAULT_INDEX;
                NullChecks.checkParameter(viewModelFragment, "this$0");
                // Premium users get the banner container emptied and the upgrade item taken out of
                // the toolbar actions. Other users get a banner when a container exists. A null
                // container is skipped in both cases.
                if (viewModelFragment.getViewModel().isPremium()) {
                    ViewGroup containerView = viewModelFragment.getContainerView();
                    if (containerView != null) {
                        containerView.removeAllViews();
                    }
                    if (viewModelFragment instanceof HomeFragment) {
                        if (viewModelFragment instanceof HomeFragment) {
                            homeFragment = (HomeFragment) viewModelFragment;
                        }
                        if (homeFragment != null) {
                            CalendarStyle calendarstyle = homeFragment.binding;
                            // The binding is expected to exist here; if the view is gone, this
                            // throws instead of skipping.
                            NullChecks.checkNotNull(calendarstyle);
                            Menu menu = ((MaterialToolbar) calendarstyle.itemBackground).getMenu();
                            if (menu != null) {
                                MenuItem findItem = menu.findItem(R.id_2.menuUpgradePro);
                                if (findItem != null) {
                                    // 0 is MenuItem.SHOW_AS_ACTION_NEVER, which moves the item
                                    // into the overflow menu.
                                    findItem.setShowAsAction(0);
                                }
                            }
                        }
                    }
                } else {
                    ViewGroup containerView2 = viewModelFragment.getContainerView();
                    if (containerView2 != null) {
                        AdBannerHelper adBannerHelper = AdBannerHelper.instance;
                        FragmentActivity activity = viewModelFragment.requireActivity();
                        NullChecks.checkValue(activity, "requireActivity()");
                        adBannerHelper.showBanner(activity, containerView2);
                    }
                }
                return;
            case 5:
                ExifEditorActivity exifEditorActivity = (ExifEditorActivity) owner;
                String mimeType = (String) value;
                int editorIndex = ExifEditorActivity.DEFAULT_INDEX;
                NullChecks.checkParameter(exifEditorActivity, "this$0");
                Intent intent = new Intent(exifEditorActivity, MetadataActivity.class);
                intent.putExtra("BUNDLE_MIME_TYPE", mimeType);
                int helperIndex = ActivityHelper.DEFAULT_INDEX;
                // The result returns with request code 5000, which the result handling has to
                // match.
                exifEditorActivity.startActivityForResult(intent, 5000, null);
                return;
            case 7:
                MultiFileMetadataActivity multiFileMetadataActivity = (MultiFileMetadataActivity) owner;
                String message = (String) value;
                int activityIndex = MultiFileMetadataActivity.NONE;
                NullChecks.checkParameter(multiFileMetadataActivity, "this$0");
                Snackbar.j(multiFileMetadataActivity.findViewById(R.id_2.coordinator), message, 0).l();
                return;
            // Every kind other than 2, 5 and 7 lands here, so owner must then be a
            // DateTakenFragment.
            default:
                DateTakenFragment dateTakenFragment = (DateTakenFragment) owner;
                Boolean showRunAll = (Boolean) value;
                int dateTakenIndex = DateTakenFragment.DEFAULT_INDEX;
                NullChecks.checkParameter(dateTakenFragment, "this$0");
                FabLayoutBinding fabLayoutBinding = dateTakenFragment.binding;
                NullChecks.checkNotNull(fabLayoutBinding);
                MenuItem runAllItem = fabLayoutBinding.toolbar.getMenu().findItem(R.id_2.menuRunAll);
                // A null flag throws here, before the unboxing below.
                NullChecks.checkValue(showRunAll, "isShowRunAll");
                // The title and the coroutine both follow the same flag: true shows stop_all,
                // false shows running_all.
                runAllItem.setTitle(showRunAll.booleanValue() ? R.string.stop_all : R.string.running_all);
                DateTakenViewModel dateTakenViewModel = dateTakenFragment.getViewModel();
                CoroutineBridge.launch(dateTakenViewModel, dateTakenViewModel.dispatcher, 0, new RunAllStateCoroutine(dateTakenViewModel, showRunAll.booleanValue(), null), 2, null);
                return;
        }
    }
}
