/*
 * Serves as one callback object for several screens, with the int kind given at construction
 * choosing which branch of onChanged and onMenuItemClick runs. In each branch, target is cast to
 * the screen type that branch expects, so a kind paired with the wrong target fails with a
 * ClassCastException. onConfigureTab and onConsentFormLoadSuccess ignore kind and cast target to
 * MetadataActivity and HomeActivity. As an observer it pushes LiveData values into labels, lists
 * and menu titles. As a menu listener it opens the open-source license screen or toggles run-all
 * for batch jobs.
 */
package app.listeners;

import logging.Logger;
import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import batch.BatchJobViewModel;
import com.norrito.free.databinding.FragmentFilePickerBinding;
import app.exif.editor.EditorTagsViewModel;
import app.exif.editor.TagGroupFragment;
import app.exif.editor.TagListAdapter;
import app.exif.editor.ThumbnailExtractJob;
import databinding.FragmentEraseJobBinding;
import app.jobs.binding.MainLayoutBinding;
import app.jobs.binding.DialogGalleryPickerBinding;
import databinding.ActivityMetadataBinding;
import app.jobs.binding.FragmentTagGroupBinding;
import app.tagging.GroupPagerAdapter;
import gallery.FetchBucketFolders;
import gallery.GalleryBottomSheetViewModel;
import gallery.GalleryFragment;
import gallery.GalleryViewModel;
import gallery.MediaPickerDialog;
import filepicker.FilePickerFragment;
import filepicker.NavAdapter;

import com.norrito.free.R;
import com.norrito.free.model.GroupData;
import com.norrito.free.model.MediaBucket;
import com.norrito.free.ui.HomeActivity;
import com.norrito.free.ui.add.MetadataActivity;
import com.norrito.free.ui.editor.ExifEditorActivity;
import com.norrito.free.ui.license.LicenseActivity;
import com.norrito.free.ui.multifile.batch.BatchJobFragment;
import com.norrito.free.ui.multifile.erase.EraseJobFragment;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ViewEventListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener, Observer, TabLayoutMediator.TabConfigurationStrategy, Toolbar.OnMenuItemClickListener {

    // Selects which screen and callback this instance serves.
    public final int kind;

    /**
     * The activity, fragment or dialog whose views and view models the callbacks read and change;
     * its runtime type must match what kind selects.
     */
    public final Object target;

    public ViewEventListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Titles each tab with the group name at the same position in the pager adapter's current
     * list. If the adapter is not a GroupPagerAdapter or the entry is null, the tab text becomes
     * null; a position past the list end makes get throw.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        MetadataActivity activity = ((MetadataActivity) target);
        ActivityMetadataBinding binding = activity.binding;
        RecyclerView.Adapter adapter = ((ViewPager2) binding.viewPager).getAdapter();
        GroupPagerAdapter groupPagerAdapter = adapter instanceof GroupPagerAdapter ? (GroupPagerAdapter) adapter : null;
        String groupName = null;
        if (groupPagerAdapter != null) {
            List<GroupData> currentList = groupPagerAdapter.differ.getCurrentList();
            GroupData groupData = currentList.get(position);
            if (groupData != null) {
                groupName = groupData.getGroupName();
            }
        }
        tab.setText(groupName);
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        HomeActivity activity = ((HomeActivity) target);
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ConsentInformation consentInformation = activity.consentInformation;
        if (consentInformation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
        Logger.LogForest.logInfo(Intrinsics.stringPlus("obtainConsent: loadConsentForm success => consentStatus: ", consentInformation.getConsentStatus()));
        // The field is read and null-checked again instead of reusing the local, so the status
        // check uses the activity's current value.
        consentInformation = activity.consentInformation;
        if (consentInformation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
        // Status 2: consent is required, so the form is shown
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(activity, new ConsentFormDismissedListener(activity));
        }
    }

    @Override
    public void onChanged(Object data) {
        switch (kind) {
        // The observed group name is written into the labels of two entries in the floating action
        // menu; if either entry or its label view is missing, that update is skipped.
        case 2: {
            ExifEditorActivity activity = (ExifEditorActivity)target;
            String groupName = (String)data;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            MainLayoutBinding binding = activity.binding;
            TextView textView;
            LinearLayout linearLayout;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            linearLayout = (LinearLayout) binding.fabMoreFeature.findViewById(R.id.menuWipeCurrent);
            if (linearLayout != null) {
              textView = (TextView) linearLayout.findViewById(R.id.sd_label);
              if (textView != null) {
                textView.setText(activity.getString(R.string.fab_wipe_current_group,
                        groupName));
              }
            }
            // The binding is read and checked again before the second lookup, so an unset binding
            // throws instead of touching a null reference.
            binding = activity.binding;
            if (binding == null) {
              Intrinsics.throwUninitializedPropertyAccessException("binding");
              throw null;
            }
            linearLayout = (LinearLayout) binding.fabMoreFeature.findViewById(R.id.menuGroupHelp);
            if (linearLayout != null) {
              textView = (TextView) linearLayout.findViewById(R.id.sd_label);
              if (textView != null) {
                textView.setText(activity.getString(R.string.fab_group_help,
                        groupName));
              }
            }
            break;
        }
        case 3: {
            TagGroupFragment fragment = (TagGroupFragment)target;
            List tags = (List)data;
            Intrinsics.checkNotNullParameter(fragment, "this$0");
            Intrinsics.checkNotNullExpressionValue(tags, "tags");
            // An empty tag list is ignored: the adapter keeps its previous list and no thumbnail
            // job starts.
            if (!tags.isEmpty()) {
              FragmentTagGroupBinding binding = fragment.binding;
              Intrinsics.checkNotNull(binding);
              RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
              TagListAdapter tagListAdapter = adapter instanceof TagListAdapter ? (TagListAdapter) adapter : null;
              if (tagListAdapter != null) {
                tagListAdapter.submitList(tags);
              }
              // Thumbnail extraction for the new tags starts only when the editor already holds a
              // file path, and it runs on the tag view model's IO dispatcher.
              String path = fragment.getEditorViewModel().getFilePath().getValue();
              if (path != null) {
                EditorTagsViewModel viewModel = fragment.getTagViewModel();
                Objects.requireNonNull(viewModel);
                BuildersKt.launch(viewModel, viewModel.getIoDispatcher(), CoroutineStart.DEFAULT, new ThumbnailExtractJob(tags, viewModel, path));
              }
            }
            break;
        }
        case 6: {
            EraseJobFragment fragment = (EraseJobFragment)target;
            Boolean isShowRunAll = (Boolean)data;
            // True sets the run-all item title to the stop string and false to the running string;
            // a null value would fail when unboxed here.
            int titleRes = isShowRunAll.booleanValue() ? R.string.stop_all : R.string.running_all;
            FragmentEraseJobBinding eraseJobBinding = fragment.getBinding();
            Objects.requireNonNull(eraseJobBinding);
            eraseJobBinding.toolbar.getMenu().findItem(R.id.menuRunAll).
                    setTitle(titleRes);
            break;
        }
        case 7: {
            FilePickerFragment fragment = (FilePickerFragment)target;
            List fileNavList = (List)data;
            FragmentFilePickerBinding binding = fragment.getBinding();
            RecyclerView.Adapter adapter = binding.rvNavigation.getAdapter();
            NavAdapter navAdapter = adapter instanceof NavAdapter ? (NavAdapter) adapter : null;
            if (navAdapter != null) {
              navAdapter.submitList(fileNavList);
            }
            // Scrolls to the last navigation entry, e.g. with three entries to index 2; an empty
            // list is skipped because size minus one would be -1.
            if (!fileNavList.isEmpty()) {
              binding = fragment.getBinding();
              binding.rvNavigation.scrollToPosition(fileNavList.size() - 1);
            }
            break;
        }
        default: {
            MediaPickerDialog dialog = (MediaPickerDialog)target;
            MediaBucket bucket = (MediaBucket)data;
            DialogGalleryPickerBinding listBinding = dialog.getBinding();
            // With no bucket, or a bucket without a name, the title falls back to the all-photos
            // string when the media type is 0 and to the all-videos string otherwise.
            String bucketName = bucket == null ? null : bucket.getBucketName();
            listBinding.title.
                setText(bucketName == null ?
                    dialog.getString(
                            dialog.getViewModel().getMediaType() == 0 ? R.string.gallery_media_photo_all :
                            R.string.gallery_media_video_all
                    ) : bucketName
                );
            // The first value is treated as the initial load: the flag is cleared and bucket
            // folders are fetched on the view model's dispatcher without dismissing. Each later
            // value is taken as the user's choice.
            if(dialog.isInitialLoad) {
                dialog.isInitialLoad = false;
                GalleryBottomSheetViewModel viewModel = dialog.getViewModel();
                kotlinx.coroutines.BuildersKt.launch(viewModel, viewModel.getDispatcher(), kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> {
                    new FetchBucketFolders(viewModel).fetchBucketFolders();
                    return kotlin.Unit.INSTANCE;
                });
            } else {
                // A non-null bucket becomes the selected bucket of the parent GalleryFragment, if
                // that is the parent's type; requireParentFragment is reached only in this case.
                if (bucket != null) {
                    Fragment parent = dialog.requireParentFragment();
                    GalleryFragment galleryFragment = parent instanceof GalleryFragment ? (GalleryFragment) parent : null;
                    if (galleryFragment != null) {
                        GalleryViewModel galleryViewModel = galleryFragment.getGalleryViewModel();
                        Objects.requireNonNull(galleryViewModel);
                        galleryViewModel.getSelectedBucket().setValue(bucket);
                    }
                }
                // The dialog closes after every non-initial value, including a null bucket, and
                // state loss is allowed so dismissing after the host saved its state does not
                // throw.
                dialog.dismissAllowingStateLoss();
            }
            break;
        }}
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (kind) {
        case 4:{
            LicenseActivity activity = ((LicenseActivity) target);
            Intrinsics.checkNotNullParameter(activity, "this$0");
            if (menuItem.getItemId() == R.id.menuOpenSource) {
                activity.startActivity(new Intent(activity, OssLicensesMenuActivity.class));
            }
            break;
        }
        default:{
            BatchJobFragment fragment = ((BatchJobFragment) target);
            // Only the run-all item acts, by flipping the batch view model's run-all state; other
            // items are consumed without effect.
            if (menuItem.getItemId() == R.id.run_all) {
                BatchJobViewModel viewModel = fragment.getBatchViewModel();
                viewModel.toggleRunAll();
            }
        }}
        return true;
    }
}
