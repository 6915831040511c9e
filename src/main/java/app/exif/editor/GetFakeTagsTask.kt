/*
 * Adds tags loaded from the database by id to the editor's group list, marks them as newly added,
 * and posts the merged, sorted result. Database rows are grouped by group name and joined with the
 * current groups under upper-case names, then duplicate tags are removed. Groups listed in
 * ExifGroups.supportedGroups come first in that list's order, and the rest follow alphabetically.
 */
package app.exif.editor

import android.app.Application
import com.norrito.free.datasource.room.AppDatabase
import com.norrito.free.model.GroupData
import com.norrito.free.model.TagData
import com.norrito.free.datasource.room.entity.TagEntity
import app.exiftool.util.ExifGroups
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

internal class GetFakeTagsTask(
    private val viewModel: ExifEditorViewModel,
    private val tagIds: ArrayList<Int>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.isLoading.postValue(true)
        val tagsFromDb: List<TagEntity> = AppDatabase.getInstance(
            viewModel.getApplication<Application>()).getDao().getTagsByIds(tagIds)

        // copy current groups
        val oldGroups: MutableList<GroupData> = viewModel.groups.value?.let { currentGroups ->
            currentGroups.toMutableList()
        } ?: mutableListOf()

        val groupList = mutableListOf<GroupData>()
        for ((key, value) in tagsFromDb.groupBy {
            it.getGroupName()
        }) {
            val tagList = value.map {
                val tagData = TagData.empty()
                tagData.updateFromEntity(it)
                // This flag drives the ordering below: flagged tags stay at the front of their
                // group in arrival order.
                tagData.isNewTagAdded = true
                tagData
            }
            val groupData = GroupData(key, tagList.toMutableList())
            groupList.add(groupData)
        }

        // concat old and new fake tags then group them
        val groupsByName: Map<String?, List<GroupData>> = (oldGroups +
            groupList).groupBy { groupData -> groupData.groupName?.uppercase(Locale.getDefault()) }

        // Names that differ only in case, such as Exif and EXIF, fall into one group, and the
        // merged group takes the upper-case key as its name.
        val concatGroupsList = ArrayList(groupsByName.map {
            val concatOldTags = ArrayList<TagData>()
            it.value.forEach { concatOldTags.addAll(it.tags) }
            val duplicateTagCheckSet = HashSet<String>()
            // The set keeps the first tag for each combination of group, name and _g0 to _g2.
            // Current tags come before loaded ones, so a loaded tag equal to an existing one is
            // dropped.
            val uniqueTags = concatOldTags.filter {
                duplicateTagCheckSet.add(it.groupName + ":" + it.tagName + ":" +
                        it._g0 + ":" + it._g1 + ":" + it._g2)
            }
            val partitionedTags = uniqueTags.partition { it.isNewTagAdded }
            // Unflagged tags are ordered by tagName, so a group with new tag Q and other tags Z
            // and M becomes Q, M, Z.
            val sortMissingTags = partitionedTags.second.sortedWith { t1, t2 ->
                compareValues(t1.tagName, t2.tagName)
            }
            GroupData(it.key, (partitionedTags.first + sortMissingTags).toMutableList())
        })

        // partition groups that are not in the supported list to the end
        val partitionByGroupTag = concatGroupsList.partition { ExifGroups.supportedGroups.contains(it.groupName?.uppercase(Locale.getDefault())) }

        // sort partitioned group lists
        val first = partitionByGroupTag.first.sortedWith { t1, t2 ->
            val t1Index = ExifGroups.supportedGroups.indexOf(t1.groupName?.uppercase(Locale.getDefault()))
            val t2Index = ExifGroups.supportedGroups.indexOf(t2.groupName?.uppercase(Locale.getDefault()))
            compareValues(t1Index, t2Index)
        }

        // Groups missing from supportedGroups are ordered by name and appended after the supported
        // ones.
        val second = partitionByGroupTag.second.sortedWith { t1, t2 ->
            compareValues(t1.groupName, t2.groupName)
        }

        // concat
        val concat: List<GroupData> = first + second
        viewModel.groups.postValue(concat)
        viewModel.isLoading.postValue(false)
    }
}
