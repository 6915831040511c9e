package app.exiftool.observers;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.CoroutineLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import arch.MapFunction;

import billing.BillingResponse;

import app.coroutines.CoroutineBridge;

import collections.EmptyLists;

import com.android.billingclient.api.SkuDetails;
import com.norrito.free.R;
import com.norrito.free.model.MediaBucket;
import com.norrito.free.ui.add.MetadataActivity;
import com.norrito.free.ui.home.HomeFragment;
import com.norrito.free.ui.multifile.copy.CopyJobFragment;
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;
import com.google.android.material.snackbar.Snackbar;

import contexts.EmptyContext;
import contexts.ScopeContext;

import coroutines.ContextJob;
import coroutines.Dispatcher;
import coroutines.DispatcherPool;
import coroutines.JobHandle;

import databinding.ActivityMetadataBinding;
import databinding.FilterDialogBinding;
import databinding.FragmentCopyJobBinding;
import databinding.FragmentDateTakenBinding;

import filter.FilterFragment;

import flows.DataFlow;

import gallery.GalleryViewModel;
import gallery.MediaViewModelFactory;

import java.util.List;
import java.util.Objects;

import logging.Logger2;

import navigation.ActionDirections;

import paging.FactoryAdapter;
import paging.PageLoader;
import paging.PageSettings;
import paging.SuspendFactoryAdapter;
import paging.SuspendSourceFactory;

import support.FilePickerUtils;

import app.tagging.GroupPagerAdapter;

/**
 * Serves three roles: toolbar click handler for a HomeFragment, MapFunction for a
 * GalleryViewModel, and LiveData observer chosen by kind.
 */
public final class ExifMenuObserver implements Observer, Toolbar.OnMenuItemClickListener, MapFunction {
    public final int kind;
    public final Object target;

    public ExifMenuObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * A null list counts as empty; with code OK and at least one item, one SkuQueryJob starts,
     * then one SkuDetailsJob per item.
     */
    public void onSkuDetailsQueried(BillingResponse billingResult, List list) {
        BillingRepository repository = (BillingRepository) this.target;
        Logger2.Companion logger = Logger2.Companion;
        logger.logInfo("BillingRepository: querySkuDetailsAsync billingResult: responseCode: " + billingResult.responseCode + " | debugMessage: " + billingResult.debugMessage);
        if (billingResult.responseCode == 0) {
            if (!(list == null ? EmptyLists.INSTANCE : list).isEmpty()) {
                JobHandle job = androidx.compose.ui.platform.t_2.d(null, 1, null);
                Dispatcher dispatcher = DispatcherPool.background;
                // Each job gets its own newly built scope on the background dispatcher, so this
                // code sets no order among them.
                CoroutineBridge.launch(CoroutineBridge.scopeOf(ScopeContext.Element.DefaultImpls.plus((ContextJob) job, dispatcher)), null, 0, new SkuQueryJob(repository, null), 3, null);
                if (list != null) {
                    for (SkuDetails skuDetails : (List<SkuDetails>) list) {
                        JobHandle detailsJob = androidx.compose.ui.platform.t_2.d(null, 1, null);
                        Dispatcher detailsDispatcher = DispatcherPool.background;
                        CoroutineBridge.launch(CoroutineBridge.scopeOf(ScopeContext.Element.DefaultImpls.plus((ContextJob) detailsJob, detailsDispatcher)), null, 0, new SkuDetailsJob(repository, skuDetails, null), 3, null);
                    }
                }
            }
        } else {
            // A non-zero code is only logged; no job is launched.
            logger.logInfo("BillingRepository: querySkuDetailsAsync -> " + billingResult.debugMessage);
        }
    }

    /**
     * Runs once for each MediaBucket; a new pager and LiveData are built per bucket, so paging
     * state never carries over between buckets.
     */
    @Override
    public Object apply(Object value) {
        GalleryViewModel galleryViewModel = (GalleryViewModel) this.target;
        MediaBucket mediaBucket = (MediaBucket) value;
        // Page size is 20.
        PageSettings pagingConfig = new PageSettings(20, 0, false, 0, 0, 0, 62);
        MediaViewModelFactory mediaViewModelFactory = new MediaViewModelFactory(galleryViewModel, mediaBucket);
        // The factory is wrapped as a suspending or plain source depending on its type; both feed
        // the same PageLoader flow.
        DataFlow flow = new PageLoader<>((Object) mediaViewModelFactory instanceof SuspendSourceFactory ? new SuspendFactoryAdapter(mediaViewModelFactory) : new FactoryAdapter(mediaViewModelFactory, null), null, pagingConfig).flow;
        EmptyContext context = EmptyContext.INSTANCE;
        androidx.lifecycle.i_2 block = new androidx.lifecycle.i_2(flow, null);
        // The 5000 ms timeout keeps the flow collected for five seconds after the last observer
        // leaves, so a quick configuration change does not restart paging.
        return new CoroutineLiveData<>(context, 5000L, block);
    }

    @Override
    public void onChanged(Object value) {
        LinearLayoutManager linearLayoutManager = null;
        // Handles kinds 1, 3 and 4; every other kind, including 2, falls to the DateTaken branch.
        switch (this.kind) {
            case 1: {
                MetadataActivity metadataActivity = (MetadataActivity) this.target;
                List groupDatas = (List) value;
                ActivityMetadataBinding binding = metadataActivity.binding;
                RecyclerView.Adapter adapter = ((ViewPager2) binding.viewPager).getAdapter();
                GroupPagerAdapter groupPagerAdapter;
                if (adapter instanceof GroupPagerAdapter) {
                    groupPagerAdapter = (GroupPagerAdapter) adapter;
                } else {
                    groupPagerAdapter = null;
                }
                // If the pager's adapter is of another type, the groups are not submitted.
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
                recycler.k0(page);
                return;
            }
            case 4: {
                CopyJobFragment copyJobFragment = (CopyJobFragment) this.target;
                String message = (String) value;
                FragmentCopyJobBinding binding = copyJobFragment.binding;
                Objects.requireNonNull(binding);
                // Duration 0 is Snackbar.LENGTH_LONG; the requireNonNull above throws if the
                // binding is null.
                Snackbar.make(binding.root, message, 0).show();
                return;
            }
            default: {
                DateTakenFragment dateTakenFragment = (DateTakenFragment) this.target;
                Integer page = (Integer) value;
                FragmentDateTakenBinding binding = dateTakenFragment.binding;
                Objects.requireNonNull(binding);
                RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    linearLayoutManager = (LinearLayoutManager) layoutManager;
                }
                if (linearLayoutManager != null) {
                    // Scroll to the position with an offset of 20, dropping any saved anchor
                    linearLayoutManager.mPendingScrollPosition = page;
                    linearLayoutManager.mPendingScrollPositionOffset = 20;
                    // Works like scrollToPositionWithOffset: clearing the saved anchor stops a
                    // pending state restore from overriding the requested position, and
                    // requestLayout applies it on the next pass.
                    LinearLayoutManager.SavedState savedState = linearLayoutManager.mPendingSavedState;
                    if (savedState != null) {
                        savedState.mAnchorPosition = -1;
                    }
                    linearLayoutManager.requestLayout();
                }
                return;
            }
        }
    }

    /**
     * Returns true for every item, unknown ids included; an exception from any action is dropped
     * and the click still counts as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        HomeFragment homeFragment = (HomeFragment) this.target;
        try {
            switch (menuItem.getItemId()) {
                case R.id.menuFilter:
                    homeFragment.openFilter();
                    break;
                case R.id.menuRateUs:
                    homeFragment.rateApp();
                    break;
                case R.id.menuSetting:
                    FilePickerUtils.findNavController(homeFragment).navigate(new ActionDirections(R.id.action_homeFragment_to_settingFragment));
                    break;
                case R.id.menuUpgradePro:
                    FilePickerUtils.findNavController(homeFragment).navigate(new ActionDirections(R.id.action_homeFragment_to_billingFragment));
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {}
        return true;
    }
}
