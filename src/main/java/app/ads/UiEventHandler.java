/*
 * Routes several Android callbacks through one class. Each instance pairs a target object with a
 * kind number, and each callback casts the target to the type it expects. As a LiveData observer,
 * onChanged uses kind to pick a branch: ad visibility, tag selection sync, copy toasts, thumbnail
 * change results, or file picker root reloads. The consent, location, tab title and toolbar menu
 * callbacks ignore kind and read the target directly. An instance must be built with a target that
 * matches the callback it is registered for, or the cast throws ClassCastException.
 */
package app.ads;

import android.location.Location;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.FragmentAddTagGroupBinding;
import app.exif.editor.TagGroupFragment;
import app.exif.editor.TagListAdapter;
import app.exiftool.observers.BillingViewModel;
import app.jobs.binding.FragmentTagGroupBinding;
import app.tagging.AddTagGroupFragment;
import app.tagging.TagAdapter;
import app.ui.handlers.FilterFragment;
import databinding.FilterDialogBinding;
import filepicker.FilePickerFragment;
import filepicker.FilePickerViewModel;
import filepicker.RootListLoaderKt;
import logging.Logger;
import ui.base.AdBannerHelper;
import ui.base.InterstitialLoadCallback;
import ui.base.ViewModelActivity;

import com.norrito.free.R;
import com.norrito.free.ui.HomeActivity;
import com.norrito.free.model.CommandStatus;
import com.norrito.free.model.TagData;
import com.norrito.free.ui.editor.ExifEditorActivity;
import com.norrito.free.ui.map.MapActivity;
import com.norrito.free.ui.multifile.MultiFileFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UiEventHandler implements Observer<Object>, ConsentInformation.OnConsentInfoUpdateSuccessListener, Toolbar.OnMenuItemClickListener, OnSuccessListener, TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Receiver of every callback. Its runtime type must match the branch or method that handles
     * the event, because each one casts it without checking.
     */
    public final Object target;
    /**
     * Picks the onChanged branch: 1, 3, 4 and 5 have their own cases, and any other value falls to
     * the file picker branch. The other callbacks never read it.
     */
    public final int kind;

    public UiEventHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChanged(Object value) {
        ListAdapter listAdapter = null;
        int index = 0;
        switch (this.kind) {
            case 1: {
                // Kind 1 does not read the list value. Each emission only makes the activity
                // recheck premium status and then show or remove ads.
                ViewModelActivity activity = (ViewModelActivity) this.target;
                List list = (List) value;
                BillingViewModel billingViewModel = activity.billingViewModel;
                // billingViewModel must be set before this observer fires, or the Kotlin
                // uninitialized-property check throws.
                if (billingViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("billingViewModel");
                    throw null;
                }
                if (billingViewModel.isPremium()) {
                    ViewGroup container = activity.getAdContainer();
                    if (container != null) {
                        // Premium users get an empty ad container, which removes any banner added
                        // by an earlier emission.
                        container.removeAllViews();
                    }
                } else {
                    ViewGroup container = activity.getAdContainer();
                    if (container != null) {
                        AdBannerHelper.instance.showBanner(activity, container);
                    }
                    // The interstitial is only requested when the activity allows it.
                    // InterstitialLoadCallback receives the loaded ad or the failure.
                    if (activity.shouldShowInterstitial()) {
                        String adUnitId = activity.getString(R.string.ads_admob_id_interstitial);
                        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialLoadCallback(activity));
                    }
                }
                return;
            }
            case 3: {
                AddTagGroupFragment fragment = (AddTagGroupFragment) this.target;
                List list = (List) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(list, "it");
                // Kind 3 updates each TagData in place, so the same list object passed to
                // submitList already carries the selection state.
                for (TagData data : (List<TagData>) list) {
                    Integer uuid = data.getUuid();
                    // Tags without a uuid keep their current selected flag. The uuid is the key
                    // into the picker's selectedMap, which the adapter's taps update.
                    if (uuid == null) {
                        continue;
                    }
                    Boolean checked = fragment.getSharedViewModel().getSelectedMap().get(uuid);
                    // A uuid missing from selectedMap counts as unselected.
                    data.setSelected(checked == null ? false : checked.booleanValue());
                }
                FragmentAddTagGroupBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                RecyclerView.Adapter adapter = binding.recyclerViewMetadata.getAdapter();
                // Only a TagAdapter gets the list. With no adapter or an adapter of another type,
                // the update is skipped without notice.
                if (adapter instanceof TagAdapter) {
                    listAdapter = (TagAdapter) adapter;
                }
                if (listAdapter != null) {
                    listAdapter.submitList(list);
                }
                return;
            }
            case 4: {
                // Kind 4 receives the copied text as value and inserts it into the localized
                // success message.
                ExifEditorActivity activity = (ExifEditorActivity) this.target;
                String text = (String) value;
                int defaultIndex = ExifEditorActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Toast.makeText(activity, activity.getString(R.string.exif_editor_copied_succesfully, text), Toast.LENGTH_SHORT).show();
                return;
            }
            case 5: {
                TagGroupFragment fragment = (TagGroupFragment) this.target;
                // Kind 5: a successful command redraws the row of the pending tag and posts a
                // success message, while a failed one posts the status message instead.
                CommandStatus status = (CommandStatus) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (status.isSuccess()) {
                    List<TagData> tags = fragment.getTagViewModel().getTags().getValue();
                    // If the tag list has no value yet, nothing is redrawn and no message is
                    // posted, even though the command succeeded.
                    if (tags != null) {
                        // Position of the currently selected tag, or -1 if it is not in the list
                        Iterator<TagData> iterator = tags.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                index = -1;
                                break;
                            }
                            TagData data = iterator.next();
                            // The pending tag is read on every pass. With tags A, B, C and pending
                            // tag B, the loop stops with index 1. A null pending tag compares as a
                            // null name, so it matches only a tag whose name is null.
                            TagData selected = fragment.getTagViewModel().getPendingTag();
                            if (Intrinsics.areEqual(selected == null ? null : selected.getTagName(), data.getTagName())) {
                                break;
                            }
                            index++;
                        }
                        FragmentTagGroupBinding binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
                        if (adapter instanceof TagListAdapter) {
                            listAdapter = (TagListAdapter) adapter;
                        }
                        if (listAdapter != null) {
                            // Only that one row rebinds, so the other rows keep their current
                            // views.
                            listAdapter.notifyItemChanged(index);
                        }
                        fragment.getEditorViewModel().getMessage().setValue(fragment.getString(R.string.change_thumbnail_is_successfuly));
                        return;
                    }
                } else {
                    fragment.getEditorViewModel().getMessage().setValue(status.getMessage());
                }
                return;
            }
            default: {
                // The default branch receives a value that reports whether the picked location is
                // writable.
                FilePickerFragment fragment = (FilePickerFragment) this.target;
                Boolean isWritable = (Boolean) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(isWritable, "isWritable");
                if (isWritable) {
                    FilePickerViewModel viewModel = fragment.getFileViewModel();
                    // When writable, the root list is rebuilt in a coroutine on the view model's
                    // own dispatcher. A false value leaves the current list unchanged.
                    kotlinx.coroutines.BuildersKt.launch(viewModel, viewModel.getDispatcher(), kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> {
                        RootListLoaderKt.getRootList(viewModel);
                        return kotlin.Unit.INSTANCE;
                    });
                }
                return;
            }
        }
    }

    /** Consent info updated; target is the HomeActivity. */
    @Override
    public void onConsentInfoUpdateSuccess() {
        // The target must be the HomeActivity whose consentInformation was just updated.
        HomeActivity homeActivity = (HomeActivity) target;
        Logger.LogForest.logInfo("obtainConsent: requestConsentInfoUpdate success => consentStatus: " + homeActivity.consentInformation.getConsentStatus() + " - isConsentFormAvailable: " + homeActivity.consentInformation.isConsentFormAvailable());
        // The form is shown only when one is available. The log line above reads the same flag.
        if (homeActivity.consentInformation.isConsentFormAvailable()) {
            homeActivity.showConsentForm();
        }
    }

    @Override // OnSuccessListener<Location>
    public void onSuccess(Object value) {
        // For a location result, the target is the MapActivity, and the map moves to the reported
        // latitude and longitude.
        MapActivity activity = (MapActivity) this.target;
        Location location = (Location) value;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.showLocation(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // Here the target is the list of tab titles, and position must be a valid index into it or
        // List.get throws.
        List titles = (List) this.target;
        tab.setText((CharSequence) titles.get(position));
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // For toolbar menu clicks, the target is the FilterFragment whose dialog binding holds the
        // date range section.
        FilterFragment fragment = (FilterFragment) this.target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (menuItem.getItemId() == R.id.menuFilterDateRange) {
            FilterDialogBinding binding = fragment.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // 0 is View.VISIBLE and 8 is View.GONE, so the hidden section takes no layout space.
            LinearLayout llDateTimeFiler = binding.llDateTimeFiler;
            Intrinsics.checkNotNullExpressionValue(llDateTimeFiler, "binding.llDateTimeFiler");
            // Toggle the date range filter between visible and gone
            llDateTimeFiler.setVisibility(llDateTimeFiler.getVisibility() == 0 ? 8 : 0);
        }
        // Every item counts as handled, including items other than the date range entry.
        return true;
    }
}
