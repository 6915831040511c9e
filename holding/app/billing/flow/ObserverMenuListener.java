package app.billing.flow;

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

import com.norrito.free.R;
import com.norrito.free.ui.HomeActivity;
import com.norrito.free.ui.add.MetadataActivity;
import com.norrito.free.ui.editor.ExifEditorActivity;
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;
import com.norrito.free.ui.multifile.erase.ZenreBexFragment;
import com.google.android.play.core.review.ReviewException;

import app.datetaken.DateTakenViewModel;
import app.exif.editor.GroupTabPagerAdapter;
import app.jobs.binding.ZenreBexBinding;
import app.jobs.binding.ListItemBinding;
import app.jobs.binding.MainLayoutBinding;
import app.listeners.HomeViewModel;
import app.listeners.ReviewCompleteListener;
import app.tagging.FilterResultsJob;
import app.tagging.MetadataViewModel;

import bindings.FilePickerBinding;

import d2.h0_2;

import db.j_2;
import db.m_2;

import zenrebex.ZenreBexAdapter;

import filepicker.FileAdapter;
import filepicker.FilePickerFragment;

import gallery.BucketAdapter;
import gallery.MediaPickerDialog;

import java.util.List;
import java.util.Objects;

/**
 * The kind must match the role this instance is registered for. As an observer: 1 HomeActivity
 * with a Boolean, 3 ExifEditorActivity, 5 ZenreBexFragment, 6 FilePickerFragment, and any other
 * value MediaPickerDialog, each with a List. As a menu listener: 2 MetadataActivity, and any other
 * value DateTakenFragment.
 */
public final class ObserverMenuListener implements Observer, Toolbar.OnMenuItemClickListener {
  public final int kind;
  public final Object target;

  public ObserverMenuListener(Object ref, int i) {
    this.kind = i;
    this.target = ref;
  }

  @Override
  public void onChanged(Object obj) {
    switch(kind) {
      case 1: {
        HomeActivity this$0 = (HomeActivity) this.target;
        Boolean isDisplayReviewInApp = (Boolean) obj;
        int i_ = HomeActivity.classInit;
        g4.c_2.h(this$0, "this$0");
        g4.c_2.g(isDisplayReviewInApp, "isDisplayReviewInApp");
        // False leaves the review flow untouched.
        if (isDisplayReviewInApp) {
          HomeViewModel viewModel = this$0.getViewModel();
          Objects.requireNonNull(viewModel);
          lh.a_2.a.a("RequestReview: checkReviewInApp");
          ab.g reviewManager = (ab.g) viewModel.reviewManager.k;
          ya.f_2 logger = ab.g.c;
          logger.d("requestInAppReview (%s)", reviewManager.b);
          m_2 task;
          // With no reviewManager.a, the task is built already failed with ReviewException(-1).
          // The listener below is then attached to a failed task instead of a pending one.
          if (reviewManager.a == null) {
            logger.b("Play Store app is either not installed or not the official version");
            task = h0_2.q(new ReviewException(-1));
          } else {
            j_2 completionSource = new j_2();
            reviewManager.a.b(new ab.e_2(reviewManager, completionSource, completionSource), completionSource);
            task = completionSource.a;
          }
          g4.c_2.g(task, "reviewManager.requestReviewFlow()");
          task.a(new ReviewCompleteListener(viewModel, this$0));
        }
        return;
      }
      case 3: {
        ExifEditorActivity this$0 = (ExifEditorActivity) this.target;
        List list = (List) obj;
        int i_ = ExifEditorActivity.classInit;
        g4.c_2.h(this$0, "this$0");
        MainLayoutBinding binding = this$0.binding;
        // A missing binding ends the update with an exception rather than continuing.
        if (binding == null) {
          g4.c_2.s("binding");
          throw null;
        }
        // 8 is View.GONE and 0 is View.VISIBLE, so the empty view shows only when the list is
        // empty.
        binding.emptyView.setVisibility(list.isEmpty() ^ true ? 8 : 0);
        MainLayoutBinding binding_ = this$0.binding;
        GroupTabPagerAdapter ersystem = null;
        if (binding_ == null) {
          g4.c_2.s("binding");
          throw null;
        }
        RecyclerView.Adapter adapter_ = binding_.recyclerView.getAdapter();
        // A missing adapter, or one of another type, skips the update without error. The branches
        // below follow the same rule.
        if (adapter_ instanceof GroupTabPagerAdapter) ersystem = (GroupTabPagerAdapter) adapter_;
        if (ersystem != null) {
          ersystem.differ.b(of.i_2.P((List) list), null);
        }
        return;
      }
      case 5: {
        ZenreBexFragment this$1 = (ZenreBexFragment) this.target;
        List list_ = (List) obj;
        int i_ = ZenreBexFragment.classInit;
        g4.c_2.h(this$1, "this$0");
        lh.a_2.a.a(g4.c_2.q("ItemGot: ", list_));
        ZenreBexBinding binding2 = this$1.binding;
        g4.c_2.f(binding2);
        RecyclerView.Adapter adapter = binding2.recyclerView.getAdapter();
        ZenreBexAdapter adapter2 = null;
        if (adapter instanceof ZenreBexAdapter) adapter2 = (ZenreBexAdapter) adapter;
        if (adapter2 != null) adapter2.submitList(list_);
        return;
      }
      case 6: {
        FilePickerFragment this$2 = (FilePickerFragment) this.target;
        List list_list = (List) obj;
        int i_ = FilePickerFragment.classInit;
        g4.c_2.h(this$2, "this$0");
        FilePickerBinding binding3 = this$2.binding;
        g4.c_2.f(binding3);
        // listView is held without a static type here and has to be cast to reach its adapter.
        RecyclerView.Adapter adapter_2 = ((RecyclerView) binding3.listView).getAdapter();
        FileAdapter adapter_3 = null;
        if (adapter_2 instanceof FileAdapter) adapter_3 = (FileAdapter) adapter_2;
        if (adapter_3 != null) adapter_3.submitList(list_list);
        return;
      }
      default: {
        MediaPickerDialog this$3 = (MediaPickerDialog) this.target;
        List list_3 = (List) obj;
        int i_ = MediaPickerDialog.classInit;
        g4.c_2.h(this$3, "this$0");
        ListItemBinding binding4 = this$3.binding;
        g4.c_2.f(binding4);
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
        int i = MetadataActivity.classInit;
        g4.c_2.h(this$0, "this$0");
        if (it.getItemId() == R.id.menuAddDone) {
          MetadataViewModel metadataViewModel = this$0.getViewModel();
          // Only menuAddDone starts the filter job. Other items are still reported as handled.
          bd.p_2.g(metadataViewModel, metadataViewModel.dispatcher, 0, new FilterResultsJob(metadataViewModel, null), 2, null);
        }
        return true;
      }

      default: {
        DateTakenFragment this$1 = (DateTakenFragment) this.target;
        int i_ = DateTakenFragment.classInit;
        g4.c_2.h(this$1, "this$0");
        int j = it.getItemId();
        if (j == R.id.menuRunAll) {
            DateTakenViewModel viewModel = this$1.getViewModel();
            // An unset runAll counts as false, so the toggle goes null to true, true to false,
            // false to true.
            Boolean bool = viewModel.runAll.d();
            if (bool == null) {
                bool = Boolean.FALSE;
            }
            viewModel.runAll.j(Boolean.valueOf(!bool.booleanValue()));
        } else if (j == R.id.menuTutorial) {
            // Closes any current dialog before a new one replaces this$1.dialog.
            this$1.dismissDialog();
            Context ersystem = this$1.requireContext();
            g4.c_2.g(ersystem, "requireContext()");
            // On API 24 and above, flag 0 is the legacy HTML mode. Older versions only have the
            // single-argument form.
            Spanned spanned = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(ersystem.getString(R.string.date_taken_tutorial), 0) : Html.fromHtml(ersystem.getString(R.string.date_taken_tutorial));
            w3.e_2 confirmDialog = new w3.e_2(ersystem, null, 2);
            w3.e_2.h(confirmDialog, R.string.date_taken_dialog_help_title, null, 2);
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
            a4.e_2.g(confirmDialog, null, textView, false, false, false, false, 61);
            w3.e_2.f(confirmDialog, R.string.date_taken_close, null, null, 6);
            confirmDialog.show();
            this$1.dialog = confirmDialog;
        }
        // Every item is reported as handled, including unknown ids.
        return true;
      }
    }
  }
}
