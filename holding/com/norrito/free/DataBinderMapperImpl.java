package com.norrito.free;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.jobs.binding.BatchJobItemBindingImpl;
import app.jobs.binding.CopyJobItemBindingImpl;
import app.jobs.binding.ItemDatetakenFixBinding;
import app.jobs.binding.ItemZenreBexBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps layout resource ids to local indexes 1 to 4. SparseIntArray.get returns 0 for unknown
     * ids.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(4);

    static {
        layoutIds.put(R.layout.item_batch_job, 1);
        layoutIds.put(R.layout.item_copy_job, 2);
        layoutIds.put(R.layout.item_datetaken_fix, 3);
        layoutIds.put(R.layout.item_erase_job, 4);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // A result of 0 means the layout is not handled here, so the method returns null.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                // Bound views are identified by their tag. A view without a tag cannot be matched
                // to a binding.
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must equal "layout/<name>_0" exactly. Any other tag on a known
                    // layout throws instead of returning null.
                    if ("layout/item_batch_job_0".equals(tag)) {
                        return new BatchJobItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_batch_job is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/item_copy_job_0".equals(tag)) {
                        return new CopyJobItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_copy_job is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/item_datetaken_fix_0".equals(tag)) {
                        return new ItemDatetakenFixBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_datetaken_fix is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/item_erase_job_0".equals(tag)) {
                        return new ItemZenreBexBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_erase_job is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array yields null, before any tag is read.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
