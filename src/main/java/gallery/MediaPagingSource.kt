/*
 * Loads one page of MediaStore rows per call by running the full sorted query and reading up to
 * limit rows from a row offset, on the IO dispatcher. load turns Paging keys into an offset and a
 * limit. queryMedia chooses the collection, columns, filter and order, and maps each row to a
 * MediaItem. The keys it returns are the row offsets of the neighbouring pages, and getRefreshKey
 * restarts near the visible position after an invalidation.
 */
package gallery

import android.app.Application
import android.content.ContentUris
import android.os.Build
import android.provider.MediaStore
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.norrito.free.model.MediaBucket
import com.norrito.free.model.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pages the photos (mediaType 0) or videos (any other value) of one bucket out of MediaStore,
 * newest first. A null bucket or a bucket with a null id ("All") takes every item; the
 * "recently_bucket_id" bucket takes every item ordered by date_modified. Keys are row offsets.
 */
class MediaPagingSource(
    private val application: Application,
    private val mediaType: Int,
    private val bucket: MediaBucket?
) : PagingSource<Int, MediaItem>() {

    override fun getRefreshKey(state: PagingState<Int, MediaItem>): Int? {
        // Reload around the anchor, so a refresh keeps the scroll position.
        return state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MediaItem> {
        // The first refresh has no key and starts at row 0.
        val key = params.key ?: 0
        // A prepend key is the first row of the page after it, so it loads the rows just before.
        val offset = if (params is LoadParams.Prepend) maxOf(0, key - params.loadSize) else key
        val limit = if (params is LoadParams.Prepend) key - offset else params.loadSize
        // The content resolver query blocks, so it runs on the IO dispatcher rather than the
        // caller's thread.
        val items = withContext(Dispatchers.IO) { queryMedia(offset, limit) }
        return LoadResult.Page(
            data = items,
            prevKey = if (offset == 0) null else offset,
            nextKey = if (items.size < limit) null else offset + items.size
        )
    }

    private fun queryMedia(offset: Int, limit: Int): List<MediaItem> {
        val isImage = mediaType == 0
        val mediaUri = if (isImage) {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        // _data is still requested and falls back to an empty string when the column is missing or
        // null.
        val projection = mutableListOf("_id", "title", "_data", "mime_type")
        // relative_path exists in MediaStore only from Android Q; on older devices the column
        // index is -1 and the value is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) projection.add("relative_path")
        // Only videos carry a duration; for images the index is -1 and the value is null.
        if (!isImage) projection.add("duration")

        val bucketId = bucket?.bucketId
        val isRecently = bucketId == "recently_bucket_id"
        // "All" and "Recently" take every bucket; any other bucket filters by its id.
        val selection = if (bucketId == null || isRecently) null else "bucket_id = ?"
        val selectionArgs = if (selection == null) null else arrayOf(bucketId)
        // Sorting by a single date column can leave rows with equal dates in no fixed order, so
        // they may appear in a different order between two loads.
        val sortOrder = if (isRecently) "date_modified DESC" else "datetaken DESC"

        val items = mutableListOf<MediaItem>()
        application.contentResolver.query(
            mediaUri,
            projection.toTypedArray(),
            selection,
            selectionArgs,
            sortOrder
        )?.use { cs ->
            // The page is read from the sorted rows by position, so every provider pages alike.
            if (!cs.moveToPosition(offset)) return items
            // _id is the only column that must exist; the lookup throws if it is absent, while
            // every other column falls back to null or an empty string.
            val idIndex = cs.getColumnIndexOrThrow("_id")
            val titleIndex = cs.getColumnIndex("title")
            val dataIndex = cs.getColumnIndex("_data")
            val mimeIndex = cs.getColumnIndex("mime_type")
            val relativePathIndex = cs.getColumnIndex("relative_path")
            val durationIndex = cs.getColumnIndex("duration")
            // A do-while is used because moveToPosition has already placed the cursor on the first
            // row of the page.
            do {
                val id = cs.getLong(idIndex)
                items.add(
                    MediaItem(
                        id,
                        ContentUris.withAppendedId(mediaUri, id),
                        if (titleIndex < 0 || cs.isNull(titleIndex)) null else cs.getString(titleIndex),
                        if (relativePathIndex < 0 || cs.isNull(relativePathIndex)) null
                        else cs.getString(relativePathIndex),
                        if (dataIndex < 0 || cs.isNull(dataIndex)) "" else cs.getString(dataIndex),
                        if (mimeIndex < 0 || cs.isNull(mimeIndex)) null else cs.getString(mimeIndex),
                        if (durationIndex < 0 || cs.isNull(durationIndex)) null else cs.getLong(durationIndex)
                    )
                )
            } while (items.size < limit && cs.moveToNext())
        }
        // The list is empty when the query returned null or the offset is past the last row, which
        // ends paging in that direction.
        return items
    }
}
