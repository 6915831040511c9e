package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import batch.BatchJobViewModel;
import batch.ToggleRunAllCoroutine;
import app.binding.FilePickerBinding;
import app.exif.editor.EditorTagsViewModel;
import app.exif.editor.TagGroupFragment;
import app.exif.editor.TagListAdapter;
import app.exif.editor.ThumbnailExtractJob;
import app.jobs.binding.ZenreBexBinding;
import app.jobs.binding.ExifEditorBinding;
import app.jobs.binding.ListItemBinding;
import app.jobs.binding.MetadataBinding;
import app.jobs.binding.TagGroupBinding;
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
import com.norrito.free.ui.multifile.erase.ZenreBexFragment;
import com.google.android.gms.internal.consent_sdk.zzj;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Objects;

import u8.c0_2;
import u8.n0_2;

/**
 * One listener type serves several screens. The tab and consent callbacks ignore kind, while
 * onChanged and onMenuItemClick branch on it, and any unlisted kind falls to the default branch.
 */
public final class ViewEventListener implements eb.g, Observer, com.google.android.material.tabs.c_2.b_2, Toolbar.OnMenuItemClickListener {

    // Selects which screen and callback this instance serves.
    public final int kind;

    /**
     * Must be the object the chosen branch casts to, or the callback throws ClassCastException
     * when it fires.
     */
    public final Object target;

    public ViewEventListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Sets each tab's title from the group at the same position in the pager adapter's current
     * list.
     */
    @Override
    public void b(TabLayout.g tab, int position) {
        MetadataActivity activity = ((MetadataActivity) target);
        g4.c_2.h(activity, "this$0");
        MetadataBinding binding = activity.binding;
        // A null binding never reaches the adapter lookup; throw null raises NullPointerException.
        if (binding == null) {
            g4.c_2.s("binding");
            throw null;
        }
        RecyclerView.Adapter adapter = ((ViewPager2) binding.viewPager).getAdapter();
        // With any other adapter type the tab keeps a null title instead of failing.
        GroupPagerAdapter groupPagerAdapter = adapter instanceof GroupPagerAdapter ? (GroupPagerAdapter) adapter : null;
        String str = null;
        if (groupPagerAdapter != null) {
            List<GroupData> currentList = groupPagerAdapter.differ.f;
            g4.c_2.g(currentList, "differ.currentList");
            // A position past the end of the current list throws IndexOutOfBoundsException, so
            // tabs must not outnumber the adapter's groups.
            GroupData groupData = currentList.get(position);
            if (groupData != null) {
                str = groupData.getGroupName();
            }
        }
        tab.a(str);
    }

    /**
     * Logs the consent status and shows the loaded form only when that status is 2; for any other
     * status the form is ignored.
     */
    @Override
    public void c(eb.b_2 consentForm) {
        HomeActivity activity = ((HomeActivity) target);
        g4.c_2.h(activity, "this$0");
        lh.a_2.a_3 logger = lh.a_2.a;
        eb.c_2 consentInformation = activity.consentInformation;
        if (consentInformation == null) {
            g4.c_2.s("consentInformation");
            throw null;
        }
        logger.a(g4.c_2.q("obtainConsent: loadConsentForm success => consentStatus: ", ((n0_2) consentInformation).a()));
        // The field is read and null-checked again before the second status read.
        consentInformation = activity.consentInformation;
        if (consentInformation == null) {
            g4.c_2.s("consentInformation");
            throw null;
        }
        // Status 2: consent is required, so the form is shown
        if (((n0_2) consentInformation).a() == 2) {
            HomeCallbackListener callback = new HomeCallbackListener(activity);
            u8.h_2 activity2 = (u8.h_2) consentForm;
            Objects.requireNonNull(activity2);
            Handler handler = c0_2.a;
            // The form may only be shown from the main thread; other threads get
            // IllegalStateException.
            if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Method must be call on main thread.");
            // The flag flips once, so a second show call reports an error through the callback and
            // opens no dialog.
            if (!activity2.h.compareAndSet(false, true))  {
                callback.a(new zzj(3, "ConsentForm#show can only be invoked once.").a());
            } else {
                // The lifecycle callbacks are registered and stored before the dialog exists, so
                // they are in place when it appears.
                u8.f_2 lifecycleCallbacks = new u8.f_2(activity2, activity);
                activity2.a.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                activity2.k.set(lifecycleCallbacks);
                activity2.b.a = activity;
                Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(activity2.g);
                // Not cancelable: back or outside taps cannot dismiss the form.
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                if (window == null) {
                    callback.a(new zzj(3, "Activity with null windows is passed in.").a());
                } else  {
                    // -1 is MATCH_PARENT for both sides, and color 0 is fully transparent, so the
                    // form fills the window over a clear background.
                    window.setLayout(-1, -1);
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    // The callback is stored before show so it is set by the time the dialog is
                    // visible.
                    activity2.j.set(callback);
                    dialog.show();
                    activity2.f = dialog;
                    activity2.g.a("UMP_messagePresented", "");
                }
            }
        }
    }

    /**
     * Each kind casts data to a different type: 2 a group name, 3 and 7 lists, 6 a Boolean,
     * default a MediaBucket.
     */
    @Override
    public void onChanged(Object data) {
        switch (kind) {
        case 2: {
            ExifEditorActivity activity = (ExifEditorActivity)target;
            String groupName = (String)data;
            g4.c_2.h(activity, "this$0");
            ExifEditorBinding binding = activity.binding;
            TextView textView;
            LinearLayout linearLayout;
            if (binding == null) {
                g4.c_2.s("binding");
                throw null;
            }
            // A missing speed-dial item or label is skipped silently; both labels embed the same
            // group name.
            linearLayout = (com.leinardi.android.speeddial.a_2) binding.speedDial.findViewById(R.id.menuWipeCurrent);
            if (linearLayout != null) {
              textView = (TextView) linearLayout.findViewById(R.id.sd_label);
              if (textView != null) {
                textView.setText(activity.getString(R.string.fab_wipe_current_group,
                        groupName));
              }
            }
            binding = activity.binding;
            if (binding == null) {
              g4.c_2.s("binding");
              throw null;
            }
            linearLayout = (com.leinardi.android.speeddial.a_2) binding.speedDial.findViewById(R.id.menuGroupHelp);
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
            g4.c_2.h(fragment, "this$0");
            g4.c_2.g(tags, "tags");
            // An empty tag list leaves the adapter and thumbnails unchanged from the previous
            // emission.
            if (!tags.isEmpty()) {
              TagGroupBinding binding = fragment.binding;
              g4.c_2.f(binding);
              RecyclerView.Adapter adapter = ((RecyclerView) binding.extra).getAdapter();
              TagListAdapter tagListAdapter = adapter instanceof TagListAdapter ? (TagListAdapter) adapter : null;
              if (tagListAdapter != null) {
                tagListAdapter.submitList(tags);
              }
              // Thumbnail extraction starts only once the editor knows a file path.
              String path = fragment.getEditorViewModel().filePath.d();
              if (path != null) {
                EditorTagsViewModel viewModel = fragment.getTagsViewModel();
                Objects.requireNonNull(viewModel);
                bd.p_2.g(viewModel, viewModel.dispatcher, 0, new ThumbnailExtractJob(tags, viewModel, path, null), 2, null);
              }
            }
            break;
        }
        case 6: {
            ZenreBexFragment fragment = (ZenreBexFragment)target;
            Boolean isShowRunAll = (Boolean)data;
            g4.c_2.h(fragment, "this$0");
            g4.c_2.g(isShowRunAll, "isShowRunAll");
            // true selects stop_all and false selects running_all for the run-all menu title.
            int str = isShowRunAll.booleanValue() ? R.string.stop_all : R.string.running_all;
            ZenreBexBinding zenreBexBinding = fragment.binding;
            g4.c_2.f(zenreBexBinding);
            zenreBexBinding.toolbar.getMenu().findItem(R.id.menuRunAll).
                    setTitle(str);
            break;
        }
        case 7: {
            FilePickerFragment fragment = (FilePickerFragment)target;
            List fileNavList = (List)data;
            g4.c_2.h(fragment, "this$0");
            FilePickerBinding binding = fragment.binding;
            g4.c_2.f(binding);
            RecyclerView.Adapter adapter = ((RecyclerView) binding.recyclerView).getAdapter();
            NavAdapter navAdapter = adapter instanceof NavAdapter ? (NavAdapter) adapter : null;
            if (navAdapter != null) {
              // The list is submitted even when empty, so an empty path clears the navigation row.
              navAdapter.submitList(fileNavList);
            }
            g4.c_2.g(fileNavList, "it");
            // The check keeps the index from being -1; for 3 entries it is 2, the last one.
            if (!fileNavList.isEmpty()) {
              binding = fragment.binding;
              g4.c_2.f(binding);
              ((RecyclerView) binding.recyclerView).k0(fileNavList.size() - 1);
            }
            break;
        }
        default: {
            MediaPickerDialog dialog = (MediaPickerDialog)target;
            MediaBucket bucket = (MediaBucket)data;
            g4.c_2.h(dialog, "this$0");
            ListItemBinding listBinding = dialog.binding;
            g4.c_2.f(listBinding);
            // A null bucket or bucket name falls back to the all-items title; mediaType 0 picks
            // photos and any other value picks videos.
            String bucketName = bucket == null ? null : bucket.getBucketName();
            listBinding.title.
                setText(bucketName == null ?
                    dialog.getString(
                            dialog.getViewModel().mediaType == 0 ? R.string.gallery_media_photo_all :
                            R.string.gallery_media_video_all
                    ) : bucketName
                );
            // The first emission only clears the flag and starts the folder fetch; it is not
            // forwarded to the gallery.
            if(dialog.isInitialLoad) {
                dialog.isInitialLoad = false;
                GalleryBottomSheetViewModel viewModel = dialog.getViewModel();
                bd.p_2.g(viewModel, viewModel.dispatcher, 0, new FetchBucketFolders(viewModel, null), 2, null);
            } else {
                if (bucket != null) {
                    // requireParentFragment throws IllegalStateException when the dialog has no
                    // parent fragment.
                    Fragment parent = dialog.requireParentFragment();
                    GalleryFragment galleryFragment = parent instanceof GalleryFragment ? (GalleryFragment) parent : null;
                    if (galleryFragment != null) {
                        GalleryViewModel galleryViewModel = galleryFragment.getViewModel();
                        Objects.requireNonNull(galleryViewModel);
                        galleryViewModel.selectedBucket.j(bucket);
                    }
                }
                dialog.l(true);
                dialog.g(true, false);
            }
            break;
        }}
    }

    /**
     * Kind 4 serves the license screen; every other kind is the batch screen.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (kind) {
        case 4:{
            LicenseActivity activity = ((LicenseActivity) target);
            g4.c_2.h(activity, "this$0");
            if (menuItem.getItemId() == R.id.menuOpenSource) {
                activity.startActivity(new Intent(activity, OssLicensesMenuActivity.class));
            }
            break;
        }
        default:{
            BatchJobFragment fragment = ((BatchJobFragment) target);
            g4.c_2.h(fragment, "this$0");
            if (menuItem.getItemId() == R.id.menuRunAll) {
                BatchJobViewModel viewModel = fragment.getViewModel();
                bd.p_2.g(viewModel, viewModel.dispatcher, 0, new ToggleRunAllCoroutine(viewModel, null), 2, null);
            }
        }}
        // Returns true for every item, so clicks on unhandled items are consumed too.
        return true;
    }
}
