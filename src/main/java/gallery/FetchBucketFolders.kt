/*
 * Builds the folder list for the gallery sheet from MediaStore and posts it to the view model's
 * mediaBuckets. It reads images when mediaType is 0 and videos otherwise. Buckets are grouped in
 * memory on Q and later, and with a SQL GROUP BY before that. The bucket whose id matches
 * selectedMediaBucket is marked as selected. Two synthetic entries are then prepended: "recently",
 * built from the most recently modified item, and above it "all", built from the entry with the
 * newest datetaken. Both carry the summed count.
 */
package gallery

import android.Manifest
import android.app.Application
import android.content.ContentResolver
import android.content.ContentUris
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import com.norrito.free.R
import com.norrito.free.model.MediaBucket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds no state of its own; every input and output goes through the given view model.
 */
class FetchBucketFolders(private val viewModel: GalleryBottomSheetViewModel) {

    /**
     * Runs blocking ContentResolver queries, so it must be called off the main thread.
     */
    fun fetchBucketFolders() {
        // Without the read permission nothing is queried or posted, and mediaBuckets keeps its
        // previous value.
        if (ContextCompat.checkSelfPermission(
                viewModel.getApplication<Application>(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val bucketList = mutableListOf<MediaBucket>()
            val mediaUri = if (viewModel.mediaType == 0) {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            }
            val bucketProjection = arrayOf(
                "bucket_id",
                "bucket_display_name",
                "datetaken",
                "date_modified",
                "_id"
            )

            // On Q and later the sort is passed as Bundle query arguments. The older branch puts
            // the sort in the sortOrder string instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentResolver = viewModel.getApplication<Application>().contentResolver
                val queryArgs = Bundle().apply {
                    putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf("datetaken"))
                    putInt(
                        ContentResolver.QUERY_ARG_SORT_DIRECTION,
                        ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                    )
                }
                val cursor = contentResolver.query(
                    mediaUri,
                    bucketProjection,
                    queryArgs,
                    null
                )
                // Rows arrive newest datetaken first, so the first row seen for a bucket supplies
                // its dates and thumbnail, and later rows only add to its count. Example: three
                // rows from bucket A give one entry with totalCount 3.
                cursor?.use { cs ->
                    while (cs.moveToNext()) {
                        // Linear search per row, so the cost grows with rows times buckets. A row
                        // with a null bucket_id matches an entry whose id is null.
                        val existsBucket = bucketList.find {
                            it.bucketId == cs.stringOrNull("bucket_id")
                        }
                        if (existsBucket != null) {
                            existsBucket.totalCount = existsBucket.totalCount + 1
                        } else bucketList.add(
                            MediaBucket(
                                cs.stringOrNull("bucket_id"),
                                cs.stringOrNull("bucket_display_name"),
                                cs.longOrNull("datetaken"),
                                formatDate(cs.longOrNull("datetaken")),
                                cs.longOrNull("date_modified"),
                                formatDate(cs.longOrNull("date_modified")?.times(1000)),
                                ContentUris.withAppendedId(
                                    mediaUri,
                                    cs.getLong(cs.getColumnIndex("_id"))
                                ),
                                1
                            )
                        )
                    }
                }
            } else {
                // The selection closes the WHERE clause early so a GROUP BY per bucket can be appended.
                val cursor = viewModel.getApplication<Application>().contentResolver.query(
                    mediaUri,
                    bucketProjection + arrayOf(
                        "COUNT(_id) AS total_photo"
                    ),
                    "1) GROUP BY bucket_id, (bucket_display_name",
                    null,
                    "datetaken DESC"
                )
                // Each grouped row becomes one bucket directly, with total_photo holding that
                // group's COUNT(_id).
                cursor?.use { cs ->
                    while (cs.moveToNext()) {
                        bucketList.add(
                            MediaBucket(
                                cs.stringOrNull("bucket_id"),
                                cs.stringOrNull("bucket_display_name"),
                                cs.longOrNull("datetaken"),
                                formatDate(cs.longOrNull("datetaken")),
                                cs.longOrNull("date_modified"),
                                formatDate(cs.longOrNull("date_modified")?.times(1000)),
                                ContentUris.withAppendedId(
                                    mediaUri,
                                    cs.getLong(cs.getColumnIndex("_id"))
                                ),
                                cs.intOrNull("total_photo") ?: 0
                            )
                        )
                    }
                }
            }
            // An empty result posts nothing.
            if (bucketList.isNotEmpty()) {
                var hasSelectedBucket = false
                // Sums the per-bucket counts while marking the selected bucket as a side effect.
                // Example: buckets with 3 and 5 items give photoTotal 8. The sum is taken before
                // the synthetic entries are added, so they are not counted in it. If the selection
                // is null, a bucket with a null id also matches.
                val photoTotal = bucketList.sumOf { media ->
                    if (media.bucketId == viewModel.selectedMediaBucket.value?.bucketId) {
                        media.isSelected = true
                        hasSelectedBucket = true
                    }
                    media.totalCount
                }

                val bucketRecentlyProjection = arrayOf(
                    "datetaken",
                    "date_modified",
                    "_id"
                )
                var recentCursor: Cursor? = null
                // On R and later the one-row limit goes through QUERY_ARG_LIMIT. Before R it is
                // appended to the sortOrder string, which the provider places into its SQL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val contentResolver = viewModel.getApplication<Application>().contentResolver
                    val queryArgs = Bundle().apply {
                        putInt(ContentResolver.QUERY_ARG_LIMIT, 1)
                        putInt(ContentResolver.QUERY_ARG_OFFSET, 0)
                        putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf("date_modified"))
                        putInt(
                            ContentResolver.QUERY_ARG_SORT_DIRECTION,
                            ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                        )
                    }
                    recentCursor = contentResolver.query(
                        mediaUri,
                        bucketRecentlyProjection,
                        queryArgs,
                        null
                    )
                } else {
                    recentCursor = viewModel.getApplication<Application>().contentResolver.query(
                        mediaUri,
                        bucketRecentlyProjection,
                        null,
                        null,
                        "date_modified DESC LIMIT 1 OFFSET 0"
                    )
                }
                // If the media table has no row, no "recently" entry is added.
                recentCursor?.use { cs ->
                    if (cs.moveToFirst()) {
                        val isRecentlySelected =
                            viewModel.selectedMediaBucket.value?.bucketId == "recently_bucket_id"
                        if (isRecentlySelected) {
                            hasSelectedBucket = true
                        }
                        // Inserted at index 0 and then pushed to index 1 when the "all" entry is
                        // inserted below. Its count is photoTotal, the same as "all".
                        bucketList.add(
                            0,
                            MediaBucket(
                                "recently_bucket_id",
                                viewModel.getApplication<Application>()
                                    .getString(R.string.gallery_media_recently),
                                cs.longOrNull("datetaken"),
                                formatDate(cs.longOrNull("datetaken")),
                                cs.longOrNull("date_modified"),
                                formatDate(cs.longOrNull("date_modified")?.times(1000)),
                                ContentUris.withAppendedId(
                                    mediaUri,
                                    cs.getLong(cs.getColumnIndex("_id"))
                                ),
                                photoTotal,
                                isRecentlySelected
                            )
                        )
                    }
                }

                // Sorts a copy of the list, which already holds the "recently" entry, so either
                // that entry or a real bucket can supply the dates and thumbnail. first() cannot
                // throw because the list is non-empty here.
                val latestBucket = bucketList.sortedWith(BucketDateComparator()).first()
                // The "all" entry has a null bucketId. It is selected when no other entry matched,
                // which includes a null selection and a selected bucket that is no longer present.
                bucketList.add(
                    0,
                    MediaBucket(
                        null,
                        viewModel.getApplication<Application>().getString(
                            if (viewModel.mediaType == 0)
                                R.string.gallery_media_photo_all
                            else R.string.gallery_media_video_all
                        ),
                        latestBucket.originalDateTaken,
                        latestBucket.dateTaken,
                        latestBucket.originalDateModify,
                        latestBucket.dateModify,
                        latestBucket.thumbnail,
                        photoTotal,
                        !hasSelectedBucket
                    )
                )

                // This runs on the view model's IO dispatcher, hence postValue.
                viewModel.mediaBuckets.postValue(bucketList)
            }
        }
    }

    /**
     * A null time formats as 0 ms, the epoch. A formatting error returns the exception message as
     * the text instead of throwing. datetaken is in milliseconds, date_modified in seconds, so the
     * callers scale date_modified by 1000.
     */
    private fun formatDate(milliseconds: Long?): String = try {
        // A new formatter is built on each call. hh is the 12-hour field and the pattern has no
        // AM/PM marker, so a time of 14:05:09 formats as 02:05:09.
        SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.getDefault()).format(Date(milliseconds ?: 0L))
    } catch (e: Exception) {
        e.message ?: ""
    }

    /**
     * The column must be in the query's projection. SQL NULL becomes Kotlin null rather than a
     * default value.
     */
    private fun Cursor.stringOrNull(columnName: String): String? {
        val index = getColumnIndex(columnName)
        return if (isNull(index)) null else getString(index)
    }

    private fun Cursor.longOrNull(columnName: String): Long? {
        val index = getColumnIndex(columnName)
        return if (isNull(index)) null else getLong(index)
    }

    /**
     * Used for the total_photo alias of the pre-Q grouped query. A null count falls back to 0 at
     * the call site.
     */
    private fun Cursor.intOrNull(columnName: String): Int? {
        val index = getColumnIndex(columnName)
        return if (isNull(index)) null else getInt(index)
    }

    /**
     * Passing the arguments swapped sorts by the dateTaken time in descending order.
     */
    class BucketDateComparator : Comparator<MediaBucket> {
        override fun compare(o1: MediaBucket, o2: MediaBucket): Int {
            // compareValues orders null below any value, so with the arguments swapped, entries
            // with a null originalDateTaken sort last.
            return compareValues(o2.originalDateTaken, o1.originalDateTaken)
        }
    }
}
