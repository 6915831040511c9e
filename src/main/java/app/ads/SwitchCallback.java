/*
 * One class standing in for many UI and database callbacks: the stored owner is cast to whatever
 * type the entry point needs, and kind picks the branch inside apply and onChanged. apply runs
 * stored SQL for kind 0 and otherwise filters a tag view model's tags; onChanged, by kind, reacts
 * to premium state, opens the metadata editor, shows a snackbar or updates the run-all state. The
 * refresh, failure, update-check and menu-click entry points ignore kind, so an instance must be
 * built with the owner type matching the listener it is registered as, or the cast throws
 * ClassCastException.
 */
package app.ads;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ui.base.AdBannerHelper;
import ui.base.ViewModelFragment;
import app.jobs.binding.FragmentHomeBinding;
import app.jobs.binding.FragmentDatetakenBinding;
import app.datetaken.DateTakenViewModel;
import app.datetaken.RunAllStateCoroutine;
import app.erasejob.EraseJobViewModel;
import androidx.arch.core.util.Function;
import app.listeners.HomeViewModel;
import androidx.sqlite.db.SupportSQLiteDatabase;
import app.tagging.TagGroupViewModel;
import kotlin.text.StringsKt;

import com.norrito.free.R;
import com.norrito.free.model.TagData;
import com.norrito.free.ui.add.MetadataActivity;
import com.norrito.free.ui.editor.ExifEditorActivity;
import com.norrito.free.ui.home.HomeFragment;
import com.norrito.free.ui.map.MapActivity;
import com.norrito.free.ui.multifile.MultiFileMetadataActivity;
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;
import com.norrito.free.ui.multifile.erase.EraseJobFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import java.util.List;
import java.util.Objects;

public final class SwitchCallback implements Function, Observer, OnCompleteListener<AppUpdateInfo>, OnFailureListener, Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Selects the branch in apply (0 versus anything else) and onChanged (2, 5, 7 versus anything
     * else); the other callbacks never read it.
     */
    public final int kind;
    /**
     * Untyped context object, cast per entry point: file picker fragment, map activity, SQL
     * string, tag view model, home view model, erase job fragment, or the fragment or activity
     * used by onChanged.
     */
    public final Object owner;

    public SwitchCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        // Kind 10: the file picker lists its open folder again; the loading flag then drives the
        // spinner (DispatchingObserver kind 5).
        filepicker.FilePickerFragment filePickerFragment = (filepicker.FilePickerFragment) owner;
        filepicker.FilePickerViewModel viewModel = filePickerFragment.getFileViewModel();
        String openedPath = viewModel.openedPath.getValue();
        // With no folder open nothing reloads, so the spinner is stopped here directly; otherwise
        // navigating to the same path lists it again.
        if (openedPath != null) {
            viewModel.navigateTo(openedPath);
        } else {
            filePickerFragment.getBinding().swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override // OnFailureListener
    public final void onFailure(Exception exception) {
        MapActivity mapActivity = (MapActivity) owner;
        // Whatever the failure, the map falls back to showing a fixed coordinate pair.
        mapActivity.showLocation(16.0472484d, 108.1716865d);
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object value) {
        switch (kind) {
            case 0:
                // Kind 0: owner is a complete SQL statement, run without bind arguments.
                String sql = (String) owner;
                ((SupportSQLiteDatabase) value).execSQL(sql);
                return null;
            default:
                // Every non-zero kind is treated as a tag search, with owner as the
                // TagGroupViewModel.
                TagGroupViewModel tagGroupViewModel = (TagGroupViewModel) owner;
                String input = (String) value;
                MutableLiveData results = tagGroupViewModel.getResults();
                Iterable tags = tagGroupViewModel.getTags();
                // Matching is a case-insensitive substring test: input "ME" keeps "DateTime" but
                // drops "Make" and "Model", and an empty input keeps every tag.
                ArrayList matches = new ArrayList();
                for (Object tag : tags) {
                    String tagName = ((TagData) tag).getTagName();
                    // A null input throws here, so it is only rejected when there is at least one
                    // tag.
                    if (StringsKt.contains(tagName, input, true)) {
                        matches.add(tag);
                    }
                }
                // Each call replaces the previous results with a new list and returns the same
                // LiveData.
                results.setValue(matches);
                return results;
        }
    }

    @Override // OnCompleteListener
    public final void onComplete(Task<AppUpdateInfo> task) {
        HomeViewModel homeViewModel = (HomeViewModel) owner;
        // updateNeeded becomes TRUE only when the task succeeded, availability is UPDATE_AVAILABLE
        // and an immediate update is allowed. Every other path posts FALSE.
        if (task.isSuccessful()) {
            // The update info is stored for every successful task, whether or not an update is
            // then flagged.
            homeViewModel.setAppUpdateInfo(task.getResult());
            if (task.getResult().updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                AppUpdateInfo updateInfo = task.getResult();
                Objects.requireNonNull(updateInfo);
                boolean allowed = updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE);
                if (allowed) {
                    homeViewModel.getUpdateNeeded().setValue(Boolean.TRUE);
                    return;
                }
            }
            homeViewModel.getUpdateNeeded().setValue(Boolean.FALSE);
            return;
        }
        homeViewModel.getUpdateNeeded().setValue(Boolean.FALSE);
    }

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        EraseJobFragment eraseJobFragment = (EraseJobFragment) owner;
        // Only the run-all item toggles anything, but true is returned for every item, so each
        // click is consumed.
        if (menuItem.getItemId() == R.id.menuRunAll) {
            EraseJobViewModel eraseJobViewModel = eraseJobFragment.getViewModel();
            eraseJobViewModel.toggleRunAll();
        }
        return true;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        HomeFragment homeFragment = null;
        int currentKind = kind;
        switch (currentKind) {
            case 2:
                // Kind 2: on each change premium state is read from the billing view model;
                // premium users get the ad container emptied, others get a banner shown in it when
                // the container exists.
                ViewModelFragment viewModelFragment = (ViewModelFragment) this.owner;
                List list = (List) value;
                if (viewModelFragment.getBillingViewModel().isPremium()) {
                    ViewGroup containerView = viewModelFragment.getContainerView();
                    if (containerView != null) {
                        containerView.removeAllViews();
                    }
                    // Only the home screen also demotes its upgrade menu item; setShowAsAction(0)
                    // is MenuItem.SHOW_AS_ACTION_NEVER, moving it into the overflow menu.
                    if (viewModelFragment instanceof HomeFragment) {
                        if (viewModelFragment instanceof HomeFragment) {
                            homeFragment = (HomeFragment) viewModelFragment;
                        }
                        if (homeFragment != null) {
                            FragmentHomeBinding binding = homeFragment.getBinding();
                            // The binding is required here, so this branch must run while the home
                            // fragment's view exists.
                            Objects.requireNonNull(binding);
                            Menu menu = ((MaterialToolbar) binding.toolBar).getMenu();
                            if (menu != null) {
                                MenuItem upgradeItem = menu.findItem(R.id.menuUpgradePro);
                                if (upgradeItem != null) {
                                    upgradeItem.setShowAsAction(0);
                                }
                            }
                        }
                    }
                } else {
                    ViewGroup containerView = viewModelFragment.getContainerView();
                    if (containerView != null) {
                        AdBannerHelper adBannerHelper = AdBannerHelper.instance;
                        FragmentActivity activity = viewModelFragment.requireActivity();
                        adBannerHelper.showBanner(activity, containerView);
                    }
                }
                return;
            case 5:
                ExifEditorActivity exifEditorActivity = (ExifEditorActivity) owner;
                String mimeType = (String) value;
                // Kind 5: the observed MIME type is passed to MetadataActivity under the
                // BUNDLE_MIME_TYPE key, and its result comes back to the editor activity under
                // request code 5000.
                Intent intent = new Intent(exifEditorActivity, MetadataActivity.class);
                intent.putExtra("BUNDLE_MIME_TYPE", mimeType);
                exifEditorActivity.startActivityForResult(intent, 5000, null);
                return;
            case 7:
                MultiFileMetadataActivity multiFileMetadataActivity = (MultiFileMetadataActivity) owner;
                String message = (String) value;
                // Kind 7: the message is shown for Snackbar.LENGTH_LONG on the view with id
                // coordinator, which the activity's layout must contain.
                Snackbar.make(multiFileMetadataActivity.findViewById(R.id.coordinator), message, Snackbar.LENGTH_LONG).show();
                return;
            default:
                // Every kind other than 2, 5 and 7 lands here, with owner as the DateTakenFragment
                // and a Boolean value.
                DateTakenFragment dateTakenFragment = (DateTakenFragment) owner;
                Boolean showRunAll = (Boolean) value;
                FragmentDatetakenBinding dateTakenBinding = dateTakenFragment.getBinding();
                Objects.requireNonNull(dateTakenBinding);
                MenuItem runAllItem = dateTakenBinding.toolbar.getMenu().findItem(R.id.menuRunAll);
                // A null value fails here with message isShowRunAll, before the title changes or
                // any coroutine starts.
                Objects.requireNonNull(showRunAll, "isShowRunAll");
                // true shows the stop_all title and false shows running_all.
                runAllItem.setTitle(showRunAll.booleanValue() ? R.string.stop_all : R.string.running_all);
                DateTakenViewModel dateTakenViewModel = dateTakenFragment.getDateTakenViewModel();
                // The new state is then handed to RunAllStateCoroutine, launched on the view
                // model's own dispatcher with default start.
                BuildersKt.launch(dateTakenViewModel, dateTakenViewModel.getDispatcher(), CoroutineStart.DEFAULT, new RunAllStateCoroutine(dateTakenViewModel, showRunAll.booleanValue()));
                return;
        }
    }
}
