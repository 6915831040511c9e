/*
 * LiveData observer that applies a new value to one of several screens, chosen by kind. Kind 0
 * shows or hides the unzip progress dialog on the home activity. Kind 1 loads the editor's preview
 * image or a type icon. Kind 2 fills the license list, kind 3 builds the multi-file tab pager, and
 * any other kind shows a batch-job message in a snackbar. The target and the value are cast to the
 * types that branch expects, so a mismatched pairing fails with a ClassCastException on the first
 * emission.
 */
package app.listeners;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.UiEventHandler;
import app.exif.editor.ExifEditorViewModel;
import app.exif.editor.PreviewTimeoutJob;
import app.exif.editor.ThumbnailLoadListener;
import binding.BatchJobBinding;
import app.jobs.binding.MainLayoutBinding;
import databinding.FragmentMultipleFileBinding;
import app.multifile.TablePagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norrito.free.R;
import com.norrito.free.model.filetype.FileType;
import com.norrito.free.model.filetype.RasterImageFileType;
import com.norrito.free.model.filetype.VideoFileType;
import com.norrito.free.ui.HomeActivity;
import com.norrito.free.ui.editor.ExifEditorActivity;
import com.norrito.free.ui.license.LicenseActivity;
import com.norrito.free.ui.multifile.MultiFileFragment;
import com.norrito.free.ui.multifile.batch.BatchJobFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import net.yslibrary.licenseadapter.LicenseAdapter;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * LiveData observer shared by several screens; kind selects the branch that handles the value.
 */
public final class UiStateObserver implements Observer {
    /**
     * 0 to 3 pick a dedicated branch; every other value is treated as the batch-job snackbar case.
     */
    public final int kind;
    public final Object target;

    public UiStateObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
    switch (kind) {
        case 0: {
        HomeActivity activity = (HomeActivity) target;
        Boolean isUnpacking = (Boolean) value;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullExpressionValue(isUnpacking, "isDisplay");
        // True builds a progress dialog that cannot be cancelled, so only a later false value
        // closes it.
        if (isUnpacking) {
            AlertDialog.Builder builder = new MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.dialog_unzip_file_title)
                    .setView(R.layout.dialog_progress)
                    .setCancelable(false);
            // Stored on the activity so that dismissUnzipDialog has a dialog to close.
            activity.unzipDialog = builder.show();
        } else {
            activity.dismissUnzipDialog();
        }
        break;
    }
        case 1: {
        ExifEditorActivity activity = (ExifEditorActivity) target;
        FileType type = (FileType) value;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Only raster images and videos get a loaded preview; all other file types, and null, get
        // a static icon.
        boolean isPreviewable = type instanceof RasterImageFileType ? true : type instanceof VideoFileType;
        if (isPreviewable) {
            int screenWidthInPx;
            DisplayMetrics osDisplayMetrics;
            Resources osResources = activity.getResources();
            if (osResources != null && (osDisplayMetrics = osResources.getDisplayMetrics()) != null) {
                screenWidthInPx = osDisplayMetrics.widthPixels;
            } else {
                // Without display metrics a 250 px size is used.
                screenWidthInPx = 250;
            }
            // The request is squared to the screen width, for example 1080 × 1080 on a 1080 px
            // wide screen; a failed load shows the unknown-file drawable.
            RequestBuilder asset = (RequestBuilder) ((RequestBuilder) Glide.with(activity)
                    .load(activity.getEditorViewModel().getFilePath().getValue())
                    .override(screenWidthInPx, screenWidthInPx))
                    .listener(new ThumbnailLoadListener(activity))
                    .error(R.drawable.ic_unknown_file_picker);
            MainLayoutBinding binding = activity.binding;
            if (binding != null) {
                asset.into(binding.imagePreview);
            } else {
                // Emitting a previewable type before binding is set throws here, after the image
                // request has already been built.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ExifEditorViewModel viewModel = activity.getEditorViewModel();
            // After a 1000 ms delay, the result is delivered to the view model; the timer runs in
            // the view model's scope and ends with it.
            BuildersKt.launch(viewModel, viewModel.getCoroutineContext(), CoroutineStart.DEFAULT, new PreviewTimeoutJob(viewModel));
        } else {
            MainLayoutBinding binding = activity.binding;
            if (binding != null) {
                // A null type falls back to the unknown-file drawable.
                binding.imagePreview.setImageResource(type != null ? type.getIconRes() : R.drawable.ic_unknown_file_picker);
                // The icon path starts the enter transition right away, since no image load has to
                // finish first.
                activity.startEnterTransitionOnce();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        break;
    }
        case 2: {
        LicenseActivity activity = (LicenseActivity) target;
        List list = (List) value;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(new LicenseAdapter(list));
        break;
    }
        case 3: {
        MultiFileFragment fragment = (MultiFileFragment) target;
        List results = (List) value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FragmentMultipleFileBinding binding = fragment.getBinding();
        Intrinsics.checkNotNull(binding);

        ViewPager2 viewPager = (ViewPager2) binding.viewPager;
        // Swiping is turned off, so pages change only through the tabs.
        viewPager.setUserInputEnabled(false);

        Intrinsics.checkNotNullExpressionValue(results, "results");
        viewPager.setAdapter(new TablePagerAdapter(fragment, results));

        TabLayout tabLayout = (TabLayout) binding.tabLayout;
        TabLayout targetView = tabLayout;
        ViewPager2 viewPager2 = (ViewPager2) binding.viewPager;
        UiEventHandler configStrategy = new UiEventHandler(results, 8);
        // The mediator joins the tabs to the pager's pages, using the strategy built from the same
        // results list; nothing is linked until attach is called.
        new TabLayoutMediator(targetView, viewPager2, configStrategy).attach();

        break;
    }
        default: {
        BatchJobFragment fragment = (BatchJobFragment) target;
        String message = (String) value;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        BatchJobBinding binding = fragment.getBinding();
        Intrinsics.checkNotNull(binding);
        // Duration 0 is Snackbar.LENGTH_LONG.
        Snackbar.make(binding.rootLayout, message, 0).show();
        break;
    }
}
}
}
