/*
 * Builds the copy job rows from the view model's selected uris and asks the content resolver for
 * each document's display name. Rows start with the flag false and keep the order of selectedUris;
 * an empty selection posts an empty list.
 */
package app.copyjob

import android.app.Application
import android.provider.OpenableColumns
import com.norrito.free.model.CopyJobItem

class CreateCopyJobsCoroutine(
    private val viewModel: CopyJobViewModel,
) {
    /**
     * Creates a list of [CopyJobItem] from the ViewModel's queued URIs.
     */
    suspend fun run() {
        val jobs = mutableListOf<CopyJobItem>()

        // Queries run one after another in the calling coroutine, one per uri.
        for (uri in viewModel.selectedUris) {
            val jobItem = CopyJobItem(uri, false)
            // A null cursor, empty result or null name leaves displayName null.
            val displayName = viewModel.getApplication<Application>().contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                val nameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (cursor.moveToFirst() && !cursor.isNull(nameColumn)) cursor.getString(nameColumn) else null
            }
            jobItem.displayName = displayName
            jobs.add(jobItem)
        }

        // The list is published once, after every URI has been queried.
        // postValue: this runs on the view model's background dispatcher.
        viewModel.copyJobs.postValue(jobs)
    }
}
