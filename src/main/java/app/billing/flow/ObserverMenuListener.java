/*
 * Routes three kinds of callback to the screen held in target: LiveData changes, toolbar menu
 * clicks and the rewarded-ad reward. An observed list is handed through submitList to the
 * RecyclerView adapter found in the target's binding. A true Boolean on the home screen starts an
 * in-app review request instead. Menu clicks start filtering on the metadata screen, or on the
 * date-taken screen either toggle the run-all flag or show a help dialog. The reward launches
 * GrantAdsAwardLambda for the fragment on the IO dispatcher in its lifecycle scope.
 */
package app.billing.flow;

import logging.Logger;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.norrito.free.R;
import com.norrito.free.ui.HomeActivity;
import com.norrito.free.ui.add.MetadataActivity;
import com.norrito.free.ui.editor.ExifEditorActivity;
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;
import com.norrito.free.ui.multifile.erase.EraseJobFragment;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Task;
import com.norrito.free.billing.ui.BillingFragment;
import com.google.android.play.core.review.ReviewInfo;

import app.datetaken.DateTakenViewModel;
import app.exif.editor.GroupTabPagerAdapter;
import databinding.FragmentEraseJobBinding;
import app.jobs.binding.DialogGalleryPickerBinding;
import app.jobs.binding.MainLayoutBinding;
import app.listeners.HomeViewModel;
import app.listeners.ReviewCompleteListener;
import app.tagging.FilterResultsJob;
import app.tagging.MetadataViewModel;

import com.norrito.free.databinding.FragmentFilePickerBinding;

import app.erasejob.EraseJobAdapter;

import filepicker.FileAdapter;
import filepicker.FilePickerFragment;

import gallery.BucketAdapter;
import gallery.MediaPickerDialog;

import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleOwnerKt;
import java.util.Objects;

/**
 * The kind must match the role this instance is registered for. As an observer: 1 HomeActivity
 * with a Boolean, 3 ExifEditorActivity, 5 EraseJobFragment, 6 FilePickerFragment, and any other
 * value MediaPickerDialog, each with a List. As a menu listener: 2 MetadataActivity, and any other
 * value DateTakenFragment. As the reward listener of the rewarded ad: 0 BillingFragment.
 */
public final class ObserverMenuListener implements Observer, Toolbar.OnMenuItemClickListener, OnUserEarnedRewardListener {
  /**
   * Fixed at construction, so one instance serves exactly one role; a value that does not match
   * the target makes its cast throw ClassCastException.
   */
  public final int kind;
  public final Object target;

  public ObserverMenuListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  /** The user earned the reward of the upgrade screen's rewarded ad: the ad award is stored. */
  @Override
  public void onUserEarnedReward(RewardItem rewardItem) {
    BillingFragment fragment = (BillingFragment) this.target;
    // The lifecycle scope cancels this coroutine once the fragment's lifecycle is destroyed.
    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new GrantAdsAwardLambda(fragment));
  }

  @Override
  public void onChanged(Object value) {
    switch(kind) {
      case 1: {
        HomeActivity activity = (HomeActivity) this.target;
        Boolean isDisplayReviewInApp = (Boolean) value;
        // These checks throw on null, so a null posted value stops here instead of being skipped.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullExpressionValue(isDisplayReviewInApp, "isDisplayReviewInApp");
        if (isDisplayReviewInApp) {
          HomeViewModel viewModel = activity.getViewModel();
          Objects.requireNonNull(viewModel);
          Logger.LogForest.logInfo("RequestReview: checkReviewInApp");
          // The review request is asynchronous: ReviewCompleteListener receives the finished task
          // together with the view model and activity.
          Task<ReviewInfo> task = viewModel.getReviewManager().requestReviewFlow();
          Intrinsics.checkNotNullExpressionValue(task, "reviewManager.requestReviewFlow()");
          task.addOnCompleteListener(new ReviewCompleteListener(viewModel, activity));
        }
        return;
      }
      case 3: {
        ExifEditorActivity activity = (ExifEditorActivity) this.target;
        List list = (List) value;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        MainLayoutBinding binding = activity.binding;
        // An unassigned binding throws UninitializedPropertyAccessException rather than a plain
        // NullPointerException.
        if (binding == null) {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so an empty list gives true ^ true = false and
        // shows the empty view, while a non-empty list hides it.
        binding.emptyView.setVisibility(list.isEmpty() ^ true ? 8 : 0);
        MainLayoutBinding pagerBinding = activity.binding;
        GroupTabPagerAdapter pagerAdapter = null;
        if (pagerBinding == null) {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
        RecyclerView.Adapter adapter = pagerBinding.viewPager.getAdapter();
        // If the pager holds no adapter, or one of another type, pagerAdapter stays null and the
        // update is skipped.
        if (adapter instanceof GroupTabPagerAdapter) pagerAdapter = (GroupTabPagerAdapter) adapter;
        if (pagerAdapter != null) {
          pagerAdapter.submitList((List) list);
        }
        return;
      }
      case 5: {
        EraseJobFragment fragment = (EraseJobFragment) this.target;
        List list = (List) value;
        // The whole list is written to the log through its toString on every change.
        logging.Logger.LogForest.logInfo("ItemGot: " + list);
        FragmentEraseJobBinding binding = fragment.getBinding();
        // Throws NullPointerException if getBinding returns null.
        Objects.requireNonNull(binding);
        RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
        EraseJobAdapter jobAdapter = null;
        if (adapter instanceof EraseJobAdapter) jobAdapter = (EraseJobAdapter) adapter;
        if (jobAdapter != null) jobAdapter.submitList(list);
        return;
      }
      case 6: {
        FilePickerFragment fragment = (FilePickerFragment) this.target;
        List list = (List) value;
        FragmentFilePickerBinding binding = fragment.getBinding();
        RecyclerView.Adapter adapter = binding.rvChildFile.getAdapter();
        FileAdapter fileAdapter = null;
        // As in the other list branches, an adapter of another type or none at all makes this
        // update a no-op.
        if (adapter instanceof FileAdapter) fileAdapter = (FileAdapter) adapter;
        if (fileAdapter != null) fileAdapter.submitList(list);
        return;
      }
      default: {
        MediaPickerDialog dialog = (MediaPickerDialog) this.target;
        List list = (List) value;
        DialogGalleryPickerBinding binding = dialog.getBinding();
        RecyclerView.Adapter adapter = binding.list.getAdapter();
        BucketAdapter bucketAdapter = null;
        if (adapter instanceof BucketAdapter) bucketAdapter = (BucketAdapter) adapter;
        if (bucketAdapter != null) bucketAdapter.submitList(list);
        return;
      }
    }
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    switch(this.kind) {
      case 2: {
        MetadataActivity activity = (MetadataActivity) this.target;
        // Other menu items do nothing here but are still reported as handled by the return below.
        if (menuItem.getItemId() == R.id.menuAddDone) {
          MetadataViewModel metadataViewModel = activity.getViewModel();
          // The view model itself serves as the coroutine scope, and FilterResultsJob runs its
          // suspend body on the view model's dispatcher.
          BuildersKt.launch(metadataViewModel, metadataViewModel.getDispatcher(), CoroutineStart.DEFAULT, (scope, continuation) -> {
            new FilterResultsJob(metadataViewModel).invokeSuspend();
            return Unit.INSTANCE;
          });
        }
        return true;
      }

      default: {
        DateTakenFragment fragment = (DateTakenFragment) this.target;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menuRunAll) {
            DateTakenViewModel viewModel = fragment.getDateTakenViewModel();
            Boolean runAll = viewModel.getRunAll().getValue();
            // A flag that was never set counts as false, so the first tap turns run-all on.
            if (runAll == null) {
                runAll = Boolean.FALSE;
            }
            viewModel.getRunAll().setValue(Boolean.valueOf(!runAll.booleanValue()));
        } else if (itemId == R.id.menuTutorial) {
            // Closes any current dialog before a new one replaces fragment.dialog.
            fragment.dismissConfirmDialog();
            Context context = fragment.requireContext();
            // Html.fromHtml(String, int) exists only from API 24, so older devices use the
            // one-argument form; flag 0 is the legacy parsing mode.
            Spanned spanned = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(context.getString(R.string.date_taken_tutorial), 0) : Html.fromHtml(context.getString(R.string.date_taken_tutorial));
            MaterialDialog confirmDialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
            confirmDialog.title(R.string.date_taken_dialog_help_title, null);
            TextView textView = new TextView(context);
            TypedValue outValue = new TypedValue();
            int dimension = 0;
            // If the theme lacks the attribute, the padding stays 0; otherwise the resolved
            // dimension is converted to pixels for the current display.
            if (context.getTheme().resolveAttribute(R.attr.dialogPreferredPadding, outValue, true)) {
                dimension = TypedValue.complexToDimensionPixelSize(outValue.data, context.getResources().getDisplayMetrics());
            }
            textView.setPadding(dimension, 0, dimension, 0);
            // Lets a long tutorial text scroll inside the TextView.
            textView.setMovementMethod(new ScrollingMovementMethod());
            textView.setText(spanned);
            DialogCustomViewExtKt.customView(confirmDialog, null, textView, false, false, false, false);
            confirmDialog.positiveButton(R.string.date_taken_close, null, null);
            confirmDialog.show();
            // Kept so the next dismissConfirmDialog call can close this dialog before another
            // replaces it.
            fragment.setConfirmDialog(confirmDialog);
        }
        // True marks the click as handled for every item, including ids that neither branch
        // matches.
        return true;
      }
    }
  }
}
