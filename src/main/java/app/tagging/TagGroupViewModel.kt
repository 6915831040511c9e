/*
 * Holds the tag list, the search query and a results list. filteredTags switches to the LiveData
 * that SwitchCallback returns each time query changes.
 */
package app.tagging

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.ads.SwitchCallback
import com.norrito.free.model.TagData

class TagGroupViewModel(application: Application) : AndroidViewModel(application) {

    val tags: MutableList<TagData> = ArrayList()
    val query = MutableLiveData<String>()
    val results = MutableLiveData<List<TagData>>()

    /**
     * The unchecked cast treats SwitchCallback as an arch Function so its apply can serve as the
     * switchMap mapper. Nothing is emitted until query has a value.
     */
    @Suppress("UNCHECKED_CAST")
    val filteredTags: LiveData<List<TagData>> =
        query.switchMap((SwitchCallback(this, 4) as Function<String, LiveData<List<TagData>>>)::apply)
}
