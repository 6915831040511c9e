/*
 * Backs one tab of the batch tag editor. loadTags reads the writable image tags, keeps those of
 * the table named by groupName that match the query, and posts them as TagData to groupData for
 * the tab to observe. While groupName is null, only entities whose table is null match.
 */
package app.tageditor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.norrito.free.datasource.room.AppDatabase
import com.norrito.free.model.TagData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Tags of one catalogue table (one tab of the batch tag editor), from the writable image tags the
 * tabs are made of.
 */
class GroupViewModel(application: Application) : AndroidViewModel(application), CoroutineScope by MainScope() {
    var groupName: String? = null

    val groupData = MutableLiveData<List<TagData>>()

    /**
     * A single-lane view of the IO dispatcher, so queued loads cannot overlap or finish out of
     * order.
     */
    private val loads = Dispatchers.IO.limitedParallelism(1)

    /**
     * Loads the group's tags whose name contains query (ignoring case), each showing the value
     * already stored for it in tagValues ("Group:Tag" keys, as processData stores them). Loads run
     * one at a time in call order, so the latest query's result is the one left shown.
     */
    fun loadTags(query: String, tagValues: Map<String, String>) {
        launch(loads) {
            // The whole catalogue query runs on every call and filtering happens in memory; an
            // empty query matches every tag of the group, since contains("") is true.
            val tags = AppDatabase.getInstance(getApplication<Application>()).getDao().getImageMetadata()
                .filter { it.table == groupName && it.tagName?.contains(query, true) == true }
                .map { entity ->
                    TagData.empty().updateFromEntity(entity).apply {
                        // The key is built from the TagData's groupName and tagName after
                        // updateFromEntity; a tag with no stored value gets null.
                        display = tagValues["${this.groupName}:${this.tagName}"]
                    }
                }
            groupData.postValue(tags)
        }
    }
}
