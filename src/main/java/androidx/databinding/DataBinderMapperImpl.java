/*
 * Wires the app's mapper into a merged mapper once, at construction. The package-private
 * constructor leaves its creation to code in androidx.databinding.
 */
package androidx.databinding;

/**
 * The application's binder mapper that DataBindingUtil loads by this name: it merges the app's
 * own mapper (the job rows item_batch_job, item_copy_job, item_datetaken_fix, item_erase_job).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.norrito.free.DataBinderMapperImpl());
    }
}
