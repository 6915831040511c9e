package app.billing.flow;

import logging.Logger2;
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
import com.norrito.free.ui.multifile.erase.ZenreBexFragment;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.Task;
import com.norrito.free.billing.ui.BillingFragment;
import com.google.android.play.core.review.ReviewInfo;

import app.datetaken.DateTakenViewModel;
import app.exif.editor.GroupTabPagerAdapter;
import databinding.FragmentEraseJobBinding;
import app.jobs.binding.ListItemBinding;
import app.jobs.binding.MainLayoutBinding;
import app.listeners.HomeViewModel;
import app.listeners.ReviewCompleteListener;
import app.tagging.FilterResultsJob;
import app.tagging.MetadataViewModel;

import com.norrito.free.databinding.FragmentFilePickerBinding;

import zenrebex.ZenreBexAdapter;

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
 * with a Boolean, 3 ExifEditorActivity, 5 ZenreBexFragment, 6 FilePickerFragment, and any other
 * value MediaPickerDialog, each with a List. As a menu listener: 2 MetadataActivity, and any other
 * value DateTakenFragment. As the reward listener of the rewarded ad: 0 BillingFragment.
 */
public final class ObserverMenuListener implements Observer, Toolbar.OnMenuItemClickListener, OnUserEarnedRewardListener {
  public final int kind;
  public final Object target;

  public ObserverMenuListener(Object ref, int i) {
    this.kind = i;
    this.target = ref;
  }

  /** The user earned the reward of the upgrade screen's rewarded ad: the ad award is stored. */
  @Override
  public void onUserEarnedReward(RewardItem rewardItem) {
    BillingFragment fragment = (BillingFragment) this.target;
    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new GrantAdsAwardLambda(fragment));
  }

  @Override
  public void onChanged(Object obj) {
    switch(kind) {
      case 1: {
        HomeActivity this$0 = (HomeActivity) this.target;
        Boolean isDisplayReviewInApp = (Boolean) obj;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(isDisplayReviewInApp, "isDisplayReviewInApp");
        // False leaves the review flow untouched.
        if (isDisplayReviewInApp) {
          HomeViewModel viewModel = this$0.getViewModel();
          Objects.requireNonNull(viewModel);
          Logger2.LogForest.logInfo("RequestReview: checkReviewInApp");
          Task<ReviewInfo> task = viewModel.getReviewManager().requestReviewFlow();
          Intrinsics.checkNotNullExpressionValue(task, "reviewManager.requestReviewFlow()");
          task.addOnCompleteListener(new ReviewCompleteListener(viewModel, this$0));
        }
        return;
      }
      case 3: {
        ExifEditorActivity this$0 = (ExifEditorActivity) this.target;
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        MainLayoutBinding binding = this$0.binding;
        // A missing binding ends the update with an exception rather than continuing.
        if (binding == null) {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so the empty view shows only when the list is
        // empty.
        binding.emptyView.setVisibility(list.isEmpty() ^ true ? 8 : 0);
        MainLayoutBinding binding_ = this$0.binding;
        GroupTabPagerAdapter ersystem = null;
        if (binding_ == null) {
          Intrinsics.throwUninitializedPropertyAccessException("binding");
          throw null;
        }
        RecyclerView.Adapter adapter_ = binding_.viewPager.getAdapter();
        // A missing adapter, or one of another type, skips the update without error. The branches
        // below follow the same rule.
        if (adapter_ instanceof GroupTabPagerAdapter) ersystem = (GroupTabPagerAdapter) adapter_;
        if (ersystem != null) {
          ersystem.submitList((List) list);
        }
        return;
      }
      case 5: {
        ZenreBexFragment this$1 = (ZenreBexFragment) this.target;
        List list_ = (List) obj;
        logging.Logger2.LogForest.logInfo("ItemGot: " + list_);
        FragmentEraseJobBinding binding2 = this$1.getBinding();
        Objects.requireNonNull(binding2);
        RecyclerView.Adapter adapter = binding2.recyclerView.getAdapter();
        ZenreBexAdapter adapter2 = null;
        if (adapter instanceof ZenreBexAdapter) adapter2 = (ZenreBexAdapter) adapter;
        if (adapter2 != null) adapter2.submitList(list_);
        return;
      }
      case 6: {
        FilePickerFragment this$2 = (FilePickerFragment) this.target;
        List list_list = (List) obj;
        FragmentFilePickerBinding binding3 = this$2.getBinding();
        RecyclerView.Adapter adapter_2 = binding3.rvChildFile.getAdapter();
        FileAdapter adapter_3 = null;
        if (adapter_2 instanceof FileAdapter) adapter_3 = (FileAdapter) adapter_2;
        if (adapter_3 != null) adapter_3.submitList(list_list);
        return;
      }
      default: {
        MediaPickerDialog this$3 = (MediaPickerDialog) this.target;
        List list_3 = (List) obj;
        ListItemBinding binding4 = this$3.getBinding();
        RecyclerView.Adapter adapter_4 = binding4.list.getAdapter();
        BucketAdapter ersystem2 = null;
        if (adapter_4 instanceof BucketAdapter) ersystem2 = (BucketAdapter) adapter_4;
        if (ersystem2 != null) ersystem2.submitList(list_3);
        return;
      }
    }
  }

  @Override
  public boolean onMenuItemClick(MenuItem it) {
    switch(this.kind) {
      case 2: {
        MetadataActivity this$0 = (MetadataActivity) this.target;
        if (it.getItemId() == R.id.menuAddDone) {
          MetadataViewModel metadataViewModel = this$0.getViewModel();
          // Only menuAddDone starts the filter job. Other items are still reported as handled.
          BuildersKt.launch(metadataViewModel, metadataViewModel.getDispatcher(), CoroutineStart.DEFAULT, (scope, continuation) -> {
            new FilterResultsJob(metadataViewModel).invokeSuspend();
            return Unit.INSTANCE;
          });
        }
        return true;
      }

      default: {
        DateTakenFragment this$1 = (DateTakenFragment) this.target;
        int j = it.getItemId();
        if (j == R.id.menuRunAll) {
            DateTakenViewModel viewModel = this$1.getDateTakenViewModel();
            // An unset runAll counts as false, so the toggle goes null to true, true to false,
            // false to true.
            Boolean bool = viewModel.getRunAll().getValue();
            if (bool == null) {
                bool = Boolean.FALSE;
            }
            viewModel.getRunAll().setValue(Boolean.valueOf(!bool.booleanValue()));
        } else if (j == R.id.menuTutorial) {
            // Closes any current dialog before a new one replaces this$1.dialog.
            this$1.dismissConfirmDialog();
            Context ersystem = this$1.requireContext();
            // On API 24 and above, flag 0 is the legacy HTML mode. Older versions only have the
            // single-argument form.
            Spanned spanned = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(ersystem.getString(R.string.date_taken_tutorial), 0) : Html.fromHtml(ersystem.getString(R.string.date_taken_tutorial));
            MaterialDialog confirmDialog = new MaterialDialog(ersystem, MaterialDialog.getDEFAULT_BEHAVIOR());
            confirmDialog.title(R.string.date_taken_dialog_help_title, null);
            TextView textView = new TextView(ersystem);
            TypedValue outValue = new TypedValue();
            int dimension = 0;
            // When the theme lacks dialogPreferredPadding, the padding stays 0. A 24dp value at
            // density 2.0 gives 48px on each side.
            if (ersystem.getTheme().resolveAttribute(R.attr.dialogPreferredPadding, outValue, true)) {
                dimension = TypedValue.complexToDimensionPixelSize(outValue.data, ersystem.getResources().getDisplayMetrics());
            }
            textView.setPadding(dimension, 0, dimension, 0);
            // Lets a tutorial text longer than the dialog scroll inside the TextView.
            textView.setMovementMethod(new ScrollingMovementMethod());
            textView.setText(spanned);
            DialogCustomViewExtKt.customView(confirmDialog, null, textView, false, false, false, false);
            confirmDialog.positiveButton(R.string.date_taken_close, null, null);
            confirmDialog.show();
            this$1.setConfirmDialog(confirmDialog);
        }
        // Every item is reported as handled, including unknown ids.
        return true;
      }
    }
  }
}
