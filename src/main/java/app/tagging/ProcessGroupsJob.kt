/*
 * Loads tag rows for the view model's media type from the Room DAO, groups them by table into
 * GroupData entries and posts the ordered groups to viewModel.groups. processGroups puts groups
 * whose uppercased name is in ExifGroups.supportedGroups first, in that list's order, then all
 * other groups sorted by name. Posting with postValue lets the job run off the main thread.
 */
package app.tagging

import android.app.Application
import app.exiftool.util.ExifGroups
import com.norrito.free.datasource.room.AppDatabase
import com.norrito.free.model.GroupData
import com.norrito.free.model.TagData
import java.util.Locale

class ProcessGroupsJob(
    private val viewModel:MetadataViewModel
) {
    fun invokeSuspend() {
        val tableGroups = mutableListOf<GroupData>()
        // Pick the tag table that matches the media type
        val list = if(viewModel.mediaType!=null && viewModel.mediaType!!.startsWith("image")){
            AppDatabase[viewModel.getApplication<Application>()].getDao().getImageMetadata()
        }else if(viewModel.mediaType!=null && viewModel.mediaType!!.startsWith("video")){
            AppDatabase[viewModel.getApplication<Application>()].getDao().getVideoMetadata()
        }else{
            // A null media type, or one starting with neither prefix such as audio/mpeg, falls
            // through to the general table.
            AppDatabase[viewModel.getApplication<Application>()].getDao().getGeneral()
        }


        // groupBy keeps the first-seen order of table names and of rows within each table.
        val grouped = list.groupBy { it.table }

        grouped.forEach { (groupName, entities) ->
            val tagDataList = entities.map { entity ->
                TagData.empty().apply { updateFromEntity(entity) }
            }
            tableGroups.add(
                GroupData(groupName, tagDataList.toMutableList())
            )
        }

        viewModel.groups.postValue(processGroups(groups = tableGroups))
    }

    private fun processGroups(groups: List<GroupData>): List<GroupData> {
        val supported: MutableList<GroupData> = mutableListOf()
        val unsupported: MutableList<GroupData> = mutableListOf()
        for (group in groups) {
            if (group.groupName?.uppercase(Locale.getDefault()) in ExifGroups.supportedGroups) {
                supported.add(group);
            } else {
                unsupported.add(group);
            }
        }
        // supported groups first in their listed order, then the rest by name
        return supported.sortedWith(SupportedFirstComparator()) + unsupported.sortedWith(NameComparator())
    }

    private class SupportedFirstComparator : Comparator<GroupData> {
        override fun compare(a: GroupData, b: GroupData): Int {
            // Only supported groups are sorted with this comparator, so both indexes are real
            // positions; a group at index 0 sorts before one at index 2.
            val ai = ExifGroups.supportedGroups.indexOf(a.groupName?.uppercase(Locale.getDefault()))
            val bi = ExifGroups.supportedGroups.indexOf(b.groupName?.uppercase(Locale.getDefault()))
            return compareValues(ai, bi)
        }
    }
    private class NameComparator : Comparator<GroupData> {
        override fun compare(a: GroupData, b: GroupData): Int =
            compareValues(a.groupName, b.groupName)
    }
}
