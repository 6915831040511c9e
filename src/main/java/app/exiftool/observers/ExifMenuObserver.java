/*
 * A single class serves four callback roles, and each method casts target to the type its role
 * needs, so an instance works only for the method that matches its target. It stores SKU details
 * into a BillingRepository, maps a MediaBucket to paged LiveData for a GalleryViewModel, reacts to
 * LiveData values by kind, and handles toolbar menu clicks for a HomeFragment. In onChanged, kinds
 * 1, 3 and 4 have their own cases, and every other kind is treated as a page index for a
 * DateTakenFragment.
 */
package app.exiftool.observers;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.Observer;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;


import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.android.billingclient.api.SkuDetails;
import com.norrito.free.R;
import com.norrito.free.model.MediaBucket;
import com.norrito.free.ui.add.MetadataActivity;
import com.norrito.free.ui.home.HomeFragment;
import com.norrito.free.ui.multifile.copy.CopyJobFragment;
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;
import com.google.android.material.snackbar.Snackbar;

import databinding.ActivityMetadataBinding;
import databinding.FilterDialogBinding;
import app.jobs.binding.FragmentDatetakenBinding;
import binding.CopyJobBinding;

import app.ui.handlers.FilterFragment;


import gallery.GalleryViewModel;
import gallery.MediaPagingSourceFactory;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import logging.Logger;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.fragment.NavHostFragment;



import app.tagging.GroupPagerAdapter;

public final class ExifMenuObserver implements Observer, Toolbar.OnMenuItemClickListener, androidx.arch.core.util.Function, SkuDetailsResponseListener {
    public final int kind;
    public final Object target;

    public ExifMenuObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * A null list counts as empty; with code OK and at least one item, querySkuDetails stores the
     * ad-award row, then insertSkuDetails stores each item.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List list) {
        BillingRepository repository = (BillingRepository) this.target;
        Logger.LogForest logger = Logger.LogForest;
        // The response code and debug message are logged before the code is checked, so failed
        // queries are logged twice, once here and once in the else branch.
        logger.logInfo("BillingRepository: querySkuDetailsAsync billingResult: responseCode: " + billingResult.getResponseCode() + " | debugMessage: " + billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == 0) {
            if (!(list == null ? Collections.emptyList() : list).isEmpty()) {
                QuerySkuDetailsJobKt.querySkuDetails(repository);
                if (list != null) {
                    for (SkuDetails skuDetails : (List<SkuDetails>) list) {
                        SkuDetailsJobKt.insertSkuDetails(repository, skuDetails);
                    }
                }
            }
        } else {
            logger.logInfo("BillingRepository: querySkuDetailsAsync -> " + billingResult.getDebugMessage());
        }
    }

    @Override
    public Object apply(Object value) {
        // Each call builds a new Pager for the given bucket, so switching buckets yields a fresh
        // LiveData rather than reusing the previous stream.
        GalleryViewModel galleryViewModel = (GalleryViewModel) this.target;
        MediaBucket mediaBucket = (MediaBucket) value;
        // The page size is 20 items, and the other paging settings keep their defaults.
        PagingConfig pagingConfig = new PagingConfig(20);
        MediaPagingSourceFactory pagingSourceFactory = new MediaPagingSourceFactory(galleryViewModel, mediaBucket);
        // The factory makes a MediaPagingSource of the bucket for each generation.
        kotlinx.coroutines.flow.Flow flow = new Pager<>(pagingConfig, null, pagingSourceFactory).getFlow();
        // With a 5000 ms timeout, the LiveData keeps collecting the flow for five seconds after
        // its last observer leaves, so a brief gap in observation does not restart paging.
        return FlowLiveDataConversions.asLiveData(flow, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, 5000L);
    }

    @Override
    public void onChanged(Object value) {
        // This local is only set in the default case, and it stays null when the recycler uses
        // another kind of layout manager.
        LinearLayoutManager linearLayoutManager = null;
        switch (this.kind) {
            case 1: {
                MetadataActivity metadataActivity = (MetadataActivity) this.target;
                List groupDatas = (List) value;
                ActivityMetadataBinding binding = metadataActivity.binding;
                RecyclerView.Adapter adapter = ((ViewPager2) binding.viewPager).getAdapter();
                GroupPagerAdapter groupPagerAdapter;
                // If the pager's adapter is missing or of another type, the new group list is
                // dropped without notice.
                if (adapter instanceof GroupPagerAdapter) {
                    groupPagerAdapter = (GroupPagerAdapter) adapter;
                } else {
                    groupPagerAdapter = null;
                }
                if (groupPagerAdapter != null) {
                    groupPagerAdapter.differ.submitList(groupDatas, null);
                }
                return;
            }
            case 3: {
                FilterFragment filterFragment = (FilterFragment) this.target;
                Integer page = (Integer) value;
                FilterDialogBinding binding = filterFragment.binding;
                RecyclerView recycler = binding.recyclerView;
                // The Integer is unboxed here, so a null value throws NullPointerException.
                recycler.scrollToPosition(page);
                return;
            }
            case 4: {
                CopyJobFragment copyJobFragment = (CopyJobFragment) this.target;
                String message = (String) value;
                CopyJobBinding binding = copyJobFragment.getBinding();
                // A null binding, for example once the fragment's view has gone, throws
                // NullPointerException here instead of showing the message.
                Objects.requireNonNull(binding);
                Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG).show();
                return;
            }
            default: {
                DateTakenFragment dateTakenFragment = (DateTakenFragment) this.target;
                Integer page = (Integer) value;
                FragmentDatetakenBinding binding = dateTakenFragment.getBinding();
                Objects.requireNonNull(binding);
                RecyclerView.LayoutManager layoutManager = binding.recycler.getLayoutManager();
                // Only a LinearLayoutManager offers offset scrolling, so with any other layout
                // manager the list is left where it is.
                if (layoutManager instanceof LinearLayoutManager) {
                    linearLayoutManager = (LinearLayoutManager) layoutManager;
                }
                if (linearLayoutManager != null) {
                    // Scroll to the position with an offset of 20; a pending state restore does
                    // not override the requested position.
                    linearLayoutManager.scrollToPositionWithOffset(page, 20);
                }
                return;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        HomeFragment homeFragment = (HomeFragment) this.target;
        // Any exception raised by the dialogs or by navigation, such as IllegalArgumentException
        // for an action unknown at the current destination, is swallowed.
        try {
            switch (menuItem.getItemId()) {
                case R.id.menuFilter:
                    homeFragment.showMediaBucketDialog();
                    break;
                case R.id.menuRateUs:
                    homeFragment.showRateUsDialog();
                    break;
                case R.id.menuSetting:
                    NavHostFragment.findNavController(homeFragment).navigate(new ActionOnlyNavDirections(R.id.action_homeFragment_to_settingFragment));
                    break;
                case R.id.menuUpgradePro:
                    NavHostFragment.findNavController(homeFragment).navigate(new ActionOnlyNavDirections(R.id.action_homeFragment_to_billingFragment));
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {}
        // True is returned for every item, including ids with no case, so each click is reported
        // as handled.
        return true;
    }
}
