/*
 * Connects four list-row layouts to their generated binding classes for Android data binding. A
 * static table turns each layout resource id into a small local index. getDataBinder uses that
 * index to check the root view's tag against the expected tag string before it builds the matching
 * binding. getLayoutId maps a tag back to its resource id, and convertBrIdToString turns bindable
 * property ids back into their names.
 */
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
import app.jobs.binding.DateTakenItemBindingImpl;
import app.jobs.binding.ItemEraseJobBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
     * means the layout is not handled here.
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
        // The rows use no library binding adapters, so there is nothing to merge.
        return new ArrayList<DataBinderMapper>(0);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.item_copy_job maps to 2 and selects the copy-job binding, while any
        // unlisted layout id gives 0 and the method returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root has no tag throws, whereas an unknown layout only returns
            // null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must match exactly, which stops a binding from being built over a
                    // view inflated from another layout; on a mismatch the exception message
                    // includes the tag received.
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
                        return new DateTakenItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_datetaken_fix is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/item_erase_job_0".equals(tag)) {
                        return new ItemEraseJobBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_erase_job is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Tags look like "layout/item_batch_job_0"; an unknown tag gives 0.
        if (tag == null) {
            return 0;
        }
        // This is the reverse of the tag checks in getDataBinder, and each case returns the
        // resource id that layoutIds maps to that tag's index.
        switch (tag) {
            case "layout/item_batch_job_0": return R.layout.item_batch_job;
            case "layout/item_copy_job_0": return R.layout.item_copy_job;
            case "layout/item_datetaken_fix_0": return R.layout.item_datetaken_fix;
            case "layout/item_erase_job_0": return R.layout.item_erase_job;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Any id not listed here returns null.
        switch (localId) {
            case BR._all: return "_all";
            case BR.absoluteFilePath: return "absoluteFilePath";
            case BR.item: return "item";
            case BR.fileName: return "fileName";
            case BR.displayName: return "displayName";
            case BR.errorMessage: return "errorMessage";
            case BR.running: return "running";
            case BR.statusMessage: return "statusMessage";
            case BR.uri: return "uri";
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
