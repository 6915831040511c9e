/*
 * Acts as a purchases query listener that passes successful in-app results to
 * BillingRepository.processPurchases, and as a LiveData observer whose kind selects the reaction.
 * The reactions are: launching an editor's intent sender, showing a filter's start and end times,
 * submitting lists to the copy-job or date-taken adapters, reloading tag groups, starting a root
 * file load on the picker's dispatcher, or, for any other kind, refreshing the gallery adapter.
 * Each branch casts target and value to the types that branch expects.
 */
package app.exiftool.observers;

import android.content.IntentSender;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import com.norrito.free.model.RangeTimeFilter;
import com.norrito.free.ui.editor.ExifEditorActivity;
import com.norrito.free.ui.multifile.copy.CopyJobFragment;
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;

import app.copyjob.CopyJobAdapter;

import databinding.FilterDialogBinding;
import app.jobs.binding.FragmentDatetakenBinding;
import binding.CopyJobBinding;

import app.datetaken.DateTakenAdapter;
import app.jobs.binding.FragmentGalleryBinding;

import filepicker.FilePickerViewModel;
import filepicker.RootFileLoader;

import app.ui.handlers.FilterFragment;

import gallery.GalleryFragment;
import gallery.MediaItemAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import logging.Logger;


import app.tageditor.TagEditorFragment;
import app.tageditor.GroupViewModel;

/**
 * Observer whose reaction depends on {@code kind}; {@code target} is the owning screen or view model.
 */
public final class ExifObserver implements Observer, PurchasesResponseListener {
    public final int kind;
    public final Object target;

    public ExifObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List records) {
        BillingRepository repository = (BillingRepository) this.target;
        // Only response code 0 is processed; any other result is ignored without being logged,
        // unlike the SKU details handler.
        if (billingResult.getResponseCode() == 0) {
            Logger.LogForest.logInfo("BillingRepository: queryPurchasesAsync IN-APP results count: " + records.size());
            repository.processPurchases(records);
        }
    }

    @Override
    public void onChanged(Object value) {
        // These adapter locals start as null, so a missing or mismatched adapter leaves them null
        // and the submit is skipped.
        MediaItemAdapter mediaItemAdapter = null;
        DateTakenAdapter dateTakenAdapter = null;
        CopyJobAdapter copyJobAdapter = null;
        switch (this.kind) {
            case 1: {
                ComponentActivity activity = (ExifEditorActivity) this.target;
                IntentSender sender = (IntentSender) value;
                // A null sender starts nothing.
                if (sender != null) {
                    try {
                        // The result comes back to the activity with request code 803; the null
                        // fill-in intent, zero flags and null options leave the sender's intent
                        // unchanged.
                        activity.startIntentSenderForResult(sender, 803, null, 0, 0, 0, null);
                    } catch (IntentSender.SendIntentException e) {
                        // A failed send is rethrown unchecked, so it propagates out of onChanged
                        // instead of being logged.
                        throw new RuntimeException(e);
                    }
                }
                return;
            }
            case 2: {
                FilterFragment filterFragment = (FilterFragment) this.target;
                RangeTimeFilter filter = (RangeTimeFilter) value;
                // One Calendar is reused for both times. getTime returns a new Date each time, so
                // setting the end time afterwards does not change the start Date that was already
                // shown.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(filter.getStartTimeMilliseconds());
                FilterDialogBinding binding = filterFragment.binding;
                LinearLayout startView = binding.llStartTime;
                Date startTime = calendar.getTime();
                filterFragment.showTime(startView, startTime, false);
                calendar.setTimeInMillis(filter.getEndTimeMilliseconds());
                FilterDialogBinding endBinding = filterFragment.binding;
                LinearLayout endView = endBinding.llEndTime;
                Date endTime = calendar.getTime();
                filterFragment.showTime(endView, endTime, false);
                return;
            }
            case 3: {
                CopyJobFragment copyJobFragment = (CopyJobFragment) this.target;
                List list = (List) value;
                // The whole list is written to the log each time a new value arrives.
                Logger.LogForest.logInfo("ItemGot: " + list);
                CopyJobBinding binding = copyJobFragment.getBinding();
                Objects.requireNonNull(binding);
                RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
                if (adapter instanceof CopyJobAdapter) {
                    copyJobAdapter = (CopyJobAdapter) adapter;
                }
                if (copyJobAdapter != null) {
                    copyJobAdapter.submitList(list);
                }
                return;
            }
            case 4: {
                DateTakenFragment dateTakenFragment = (DateTakenFragment) this.target;
                List list = (List) value;
                FragmentDatetakenBinding binding = dateTakenFragment.getBinding();
                Objects.requireNonNull(binding);
                RecyclerView.Adapter adapter = binding.recycler.getAdapter();
                if (adapter instanceof DateTakenAdapter) {
                    dateTakenAdapter = (DateTakenAdapter) adapter;
                }
                if (dateTakenAdapter != null) {
                    dateTakenAdapter.submitList(list);
                }
                return;
            }
            case 5: {
                TagEditorFragment tagEditorFragment = (TagEditorFragment) this.target;
                String tag = (String) value;
                // The group's tags are loaded again, keeping those whose name contains the text.
                GroupViewModel group = tagEditorFragment.getGroupViewModel();
                // The current tag values from the tag view model are passed along with the text.
                group.loadTags(tag, tagEditorFragment.getTagViewModel().getTagValues());
                return;
            }
            case 6: {
                FilePickerViewModel viewModel = (FilePickerViewModel) this.target;
                String path = (String) value;
                // The load runs in a coroutine launched in the view model's scope on its
                // dispatcher and starts at once, so the observer returns without waiting; the
                // returned Job is not kept.
                kotlinx.coroutines.BuildersKt.launch(viewModel, viewModel.getDispatcher(), kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> {
                    new RootFileLoader(path, viewModel).load();
                    return kotlin.Unit.INSTANCE;
                });
                return;
            }
            default: {
                GalleryFragment galleryFragment = (GalleryFragment) this.target;
                Boolean isRefresh = (Boolean) value;
                // The Boolean is unboxed, so a null value throws NullPointerException, and false
                // leaves the gallery as it is.
                if (isRefresh) {
                    FragmentGalleryBinding binding = galleryFragment.getBinding();
                    Objects.requireNonNull(binding);
                    RecyclerView.Adapter adapter = binding.recyclerGallery.getAdapter();
                    if (adapter instanceof MediaItemAdapter) {
                        mediaItemAdapter = (MediaItemAdapter) adapter;
                    }
                    if (mediaItemAdapter != null) {
                        // Before any paging data arrived there is nothing to reload, so the request
                        // is dropped.
                        mediaItemAdapter.refresh();
                    }
                }
                return;
            }
        }
    }
}
