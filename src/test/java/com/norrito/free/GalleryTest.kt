/*
 * Runs HomeActivity's gallery pages against an in-memory MediaStore provider registered under the
 * MediaStore authority. Each test inserts rows through the content resolver, then selects a tab to
 * reach its GalleryFragment. It reads titles from the paging adapter's snapshot and rows from
 * forced layouts. Inserts notify the Files uri so pages reload, unless TestMediaStore.quiet is
 * set. The album picker is opened from the toolbar's filter item, and its buckets are read from
 * the BucketAdapter's current list.
 */
package com.norrito.free

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norrito.free.model.MediaBucket
import com.norrito.free.ui.HomeActivity
import com.norrito.free.ui.editor.ExifEditorActivity
import com.norrito.free.ui.home.HomeFragment
import gallery.BucketAdapter
import gallery.GalleryFragment
import gallery.MediaItemAdapter
import gallery.MediaPickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.imageio.ImageIO

/**
 * A MediaStore for the tests: images and video tables with the columns the app reads. Like
 * MediaProvider it honours selection, sort, limit and offset (also as query args), and an insert
 * notifies the primary volume's Files uri. [quiet] inserts without notifying.
 */
class TestMediaStore : ContentProvider() {
    /**
     * SQLite database with no path, so it lives in memory only as long as this provider.
     */
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        // Both tables share one schema; for images the duration column is left null.
        for (table in listOf("images", "video")) db.execSQL(
            "CREATE TABLE $table (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, mime_type TEXT, relative_path TEXT, " +
                "duration INTEGER, bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER, date_modified INTEGER)"
        )
        return true
    }

    private fun table(uri: Uri) = uri.pathSegments[1]

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor =
        db.query(table(uri), projection, selection, args, null, null, sortOrder)

    /**
     * Bundle form: the sort columns are joined with commas and get ASC unless the direction is
     * descending, so [datetaken] with descending gives "datetaken DESC". A limit becomes SQLite's
     * "offset,limit" text, such as "20,20", with an absent offset read as 0.
     */
    override fun query(uri: Uri, projection: Array<out String>?, queryArgs: Bundle?, cancellationSignal: CancellationSignal?): Cursor {
        // A null bundle is read as empty, giving no selection, no sort and no limit.
        val q = queryArgs ?: Bundle.EMPTY
        // With no sort columns the whole sort is null, not a bare direction.
        val sort = q.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS)?.joinToString()?.plus(
            if (q.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION) == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING) " DESC" else " ASC")
        val limit = if (q.containsKey(ContentResolver.QUERY_ARG_LIMIT))
            "${q.getInt(ContentResolver.QUERY_ARG_OFFSET)},${q.getInt(ContentResolver.QUERY_ARG_LIMIT)}" else null
        return SQLiteQueryBuilder().apply { tables = table(uri) }.query(db, projection, q.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
            q.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null, sort, limit)
    }

    /**
     * The SQLite row id becomes the row's uri, so images row 3 gives .../images/media/3.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = db.insert(table(uri), null, values)
        // The notification always goes to the primary volume's Files uri, whichever table was
        // written.
        if (!quiet) context!!.contentResolver.notifyChange(MediaStore.Files.getContentUri("external_primary"), null)
        return ContentUris.withAppendedId(uri, id)
    }

    /**
     * Only query and insert matter here; delete and update change nothing and report zero rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        /**
         * Static, so a test can set it before inserting; setUp turns it off again because it
         * outlives each test.
         */
        var quiet = false
    }
}

/**
 * Gallery and album picker from HomeActivity's start, over MediaStore rows the test inserts:
 * grid and paging, empty view and reloads, tap to the editor, the picker, then the bucket rules.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    private val context get() = Host.context
    /**
     * One day in milliseconds, used to space the dates taken.
     */
    private val day = 86_400_000L
    // 2021-03-04 in ms; date_modified is in seconds
    private val t0 = 1_614_816_000_000L


    @Before
    fun setUp() {
        Host.placePerl()
        shadowOf(context as Application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The provider must be registered before an activity starts querying media.
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // Resets a quiet flag left on by an earlier test.
        TestMediaStore.quiet = false
    }

    /**
     * A non-null duration makes the row a video in the video table, otherwise an image. The bucket
     * id is "id-" plus the name, so Camera gets id-Camera, which the bucket test expects.
     */
    private fun insert(bucket: String, name: String, taken: Long, modifiedSeconds: Long, duration: Long? = null, path: String = "/sdcard/$bucket/$name"): Uri {
        val video = duration != null
        val values = ContentValues().apply {
            put("title", name)
            put("_data", path)
            put("mime_type", if (video) "video/mp4" else "image/jpeg")
            put("relative_path", "$bucket/")
            put("bucket_id", "id-$bucket")
            put("bucket_display_name", bucket)
            put("datetaken", taken)
            put("date_modified", modifiedSeconds)
            put("duration", duration)
        }
        // The resolver routes to TestMediaStore, so the returned uri carries the new row's id.
        return context.contentResolver.insert(if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
    }

    private fun start(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    private fun home(activity: HomeActivity) =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first() as HomeFragment

    /** The page the home tabs show; tab 0 photos, 1 videos. */
    private fun page(activity: HomeActivity, tab: Int): GalleryFragment {
        val home = home(activity)
        home.binding!!.tabLayout.getTabAt(tab)!!.select()
        var page: GalleryFragment? = null
        // Pages are tagged f0 and f1; the wait ends once the selected page has a view.
        assertTrue(Host.idleUntil(20) { page = home.childFragmentManager.findFragmentByTag("f$tab") as GalleryFragment?; page?.view != null })
        return page!!
    }

    private fun grid(page: GalleryFragment) = page.binding!!.recyclerGallery
    /**
     * Reads the paging snapshot, so it sees only the items loaded so far.
     */
    private fun titles(page: GalleryFragment) = (grid(page).adapter as MediaItemAdapter).snapshot().items.map { it.title }

    /**
     * The condition never holds, so this just runs the looper for about one second and returns
     * false.
     */
    private fun idle() = Host.idleUntil(1) { false }

    /** The row view at [position], laying the list out when the looper has not drawn it yet. */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        idle()
        // Layout is forced only when scrolling and idling have not produced the holder.
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun openPicker(activity: HomeActivity, page: GalleryFragment): MediaPickerDialog {
        // Triggers the toolbar's filter item directly; the dialog then appears among the page's
        // child fragments.
        home(activity).binding!!.toolBar.menu.performIdentifierAction(R.id.menuFilter, 0)
        var dialog: MediaPickerDialog? = null
        assertTrue(Host.idleUntil(20) {
            dialog = page.childFragmentManager.fragments.filterIsInstance<MediaPickerDialog>().firstOrNull()
            (dialog?.view != null && (dialog!!.binding.list.adapter as BucketAdapter).currentList.isNotEmpty())
        })
        return dialog!!
    }

    private fun buckets(dialog: MediaPickerDialog): List<MediaBucket> = (dialog.binding.list.adapter as BucketAdapter).currentList

    /** Name, count text and check mark of each picker row, as shown. */
    private fun pickerRows(dialog: MediaPickerDialog) = buckets(dialog).indices.map {
        val row = row(dialog.binding.list, it)
        // A visible check mark is shown as a trailing " *".
        val checked = if (row.findViewById<View>(R.id.ivChecked).visibility == View.VISIBLE) " *" else ""
        row.findViewById<TextView>(R.id.tvBucketName).text.toString() + " | " + row.findViewById<TextView>(R.id.tvBucketTotal).text + checked
    }

    /**
     * Builds the expected date text; it is compared with bucket dates, so it must match their
     * pattern and locale exactly.
     */
    private fun date(ms: Long) = SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.getDefault()).format(Date(ms))

    /** Photos page 20 at a time into 3 columns, newest taken first; videos show their duration. */
    @Test
    fun gridPagesPhotosAndShowsVideoDurations() {
        // 62 photos taken one second apart, so p62 is the newest taken and comes first.
        for (i in 1..62) insert("Camera", "p$i.jpg", t0 + i * 1000, i.toLong())
        insert("Movies", "clip.mp4", t0, 1, duration = 65_000)
        // A duration of 0 still makes a video, but one without the duration badge, as checked
        // below.
        insert("Movies", "still.mp4", t0 - day, 2, duration = 0)
        val activity = start()
        val photos = page(activity, 0)
        // The first load gives 60 items, three pages of 20.
        assertTrue(Host.idleUntil(20) { grid(photos).adapter!!.itemCount == 60 })
        assertEquals(3, (grid(photos).layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("p62.jpg", "p61.jpg"), titles(photos).take(2))
        // The rest is paged in as the grid nears its end
        grid(photos).scrollToPosition(59)
        assertTrue(Host.idleUntil(20) { grid(photos).adapter!!.itemCount == 62 })
        assertEquals("p1.jpg", titles(photos).last())
        assertEquals(View.GONE, photos.binding!!.tvNoMediaFound.visibility)

        val videos = page(activity, 1)
        assertTrue(Host.idleUntil(20) { titles(videos) == listOf("clip.mp4", "still.mp4") })
        val clip = row(grid(videos), 0)
        assertEquals(View.VISIBLE, clip.findViewById<View>(R.id.llMediaType).visibility)
        // 65_000 ms is shown as minutes and seconds, 01:05.
        assertEquals("01:05", clip.findViewById<TextView>(R.id.tvDuration).text.toString())
        assertEquals(View.GONE, row(grid(videos), 1).findViewById<View>(R.id.llMediaType).visibility)
    }

    /** No media: the message; a MediaStore change and a pull to refresh both reload the grid. */
    @Test
    fun emptyGridThenReloadsOnChangeAndPull() {
        val activity = start()
        val photos = page(activity, 0)
        // With no rows, the message shows and the grid is hidden.
        assertTrue(Host.idleUntil(20) { photos.binding!!.tvNoMediaFound.visibility == View.VISIBLE })
        assertEquals(View.GONE, grid(photos).visibility)

        insert("Camera", "new.jpg", t0, 1)
        assertTrue(Host.idleUntil(20) { titles(photos) == listOf("new.jpg") })
        assertEquals(View.GONE, photos.binding!!.tvNoMediaFound.visibility)
        assertEquals(View.VISIBLE, grid(photos).visibility)

        // A row MediaStore did not announce comes in on a pull to refresh
        TestMediaStore.quiet = true
        insert("Camera", "newer.jpg", t0 + 1000, 2)
        idle()
        // Without a notification the grid still holds the old list after idling.
        assertEquals(listOf("new.jpg"), titles(photos))
        val swipe = photos.binding!!.swipeRefreshLayout
        // SwipeRefreshLayout keeps its listener in a private field; calling that listener directly
        // acts as a pull gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(Host.idleUntil(20) { titles(photos) == listOf("newer.jpg", "new.jpg") })
        // The refresh indicator is cleared once the reload ends.
        assertFalse(swipe.isRefreshing)
    }

    /** A tap opens the editor with that item's path and uri, and the editor loads the file. */
    @Test
    fun tapOpensEditorOnThatFile() {
        val file = File(context.getExternalFilesDir(null), "Camera/shot.jpg").apply { parentFile!!.mkdirs() }
        // A real 32x24 JPEG is written so the editor has a readable file; other.jpg keeps a path
        // to no file.
        ImageIO.write(java.awt.image.BufferedImage(32, 24, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file)
        insert("Camera", "other.jpg", t0 - day, 1)
        // shot.jpg is taken a day after other.jpg, so it is row 0.
        val uri = insert("Camera", "shot.jpg", t0, 2, path = file.absolutePath)
        val activity = start()
        val photos = page(activity, 0)
        assertTrue(Host.idleUntil(20) { titles(photos) == listOf("shot.jpg", "other.jpg") })
        row(grid(photos), 0).findViewById<ImageView>(R.id.ivImage).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ExifEditorActivity::class.java.name, intent.component!!.className)
        assertEquals(file.absolutePath, intent.getStringExtra("exif_file_path"))
        // The content uri returned by the insert reaches the editor unchanged.
        assertEquals(uri, intent.getParcelableExtra<Uri>("exif_uri"))

        // Waits for the home's unpacking to finish before an editor is built from the captured
        // intent.
        assertTrue(Host.idleUntil { activity.viewModel.unpackSuccess.value == true })
        val editor = Robolectric.buildActivity(ExifEditorActivity::class.java, Intent(intent)).setup().get()
        assertTrue(Host.idleUntil { editor.editorViewModel.groups.value?.isNotEmpty() == true && editor.editorViewModel.isLoading.value == false })
        assertEquals(file.absolutePath, editor.editorViewModel.filePath.value)
        // The FileName tag shows the bare name, not the full path.
        assertTrue(editor.editorViewModel.groups.value!!.any { it.tags.any { t -> t.tagName == "FileName" && t.display == "shot.jpg" } })
    }

    /** The picker lists the albums with counts; picking one marks it, reloads the grid and closes. */
    @Test
    fun pickerListsAlbumsAndSwitchesTheGrid() {
        insert("Camera", "a.jpg", t0 + 3 * day, 30)
        insert("Camera", "b.jpg", t0 + day, 10)
        insert("Camera", "c.jpg", t0, 5)
        insert("Shots", "s1.jpg", t0 + 2 * day, 20)
        insert("Shots", "s2.jpg", t0 - day, 1)
        // Camera has 3 photos and Shots 2; the one video must not appear on the photos tab.
        insert("Movies", "v.mp4", t0, 1, duration = 1000)
        val activity = start()
        val photos = page(activity, 0)
        assertTrue(Host.idleUntil(20) { titles(photos).size == 5 })

        var dialog = openPicker(activity, photos)
        assertEquals("All photos", dialog.binding.title.text.toString())
        // All photos and Recently both count all 5 photos. Camera's newest, a.jpg at +3 days,
        // beats Shots' s1.jpg at +2 days, so Camera is listed before Shots.
        assertEquals(listOf("All photos | 5 photos *", "Recently | 5 photos", "Camera | 3 photos", "Shots | 2 photos"), pickerRows(dialog))
        // Row 3 is Shots.
        row(dialog.binding.list, 3).performClick()
        assertTrue(Host.idleUntil(20) { dialog.isRemoving || dialog.dialog == null || !dialog.dialog!!.isShowing })
        // Shots' photos in order of date taken: s1 at +2 days, then s2 at -1 day.
        assertTrue(Host.idleUntil(20) { titles(photos) == listOf("s1.jpg", "s2.jpg") })

        dialog = openPicker(activity, photos)
        assertEquals("Shots", dialog.binding.title.text.toString())
        assertEquals(listOf("All photos | 5 photos", "Recently | 5 photos", "Camera | 3 photos", "Shots | 2 photos *"), pickerRows(dialog))
        // The close icon leaves the album as it was
        dialog.binding.icon.performClick()
        // Looks the page up again to wait until no picker is left among its child fragments.
        assertTrue(Host.idleUntil(20) { page(activity, 0).childFragmentManager.fragments.none { it is MediaPickerDialog } })
        assertEquals(listOf("s1.jpg", "s2.jpg"), titles(photos))

        // The videos tab lists the video albums
        val videos = page(activity, 1)
        assertTrue(Host.idleUntil(20) { titles(videos) == listOf("v.mp4") })
        // The count text keeps the plural form even for one item.
        assertEquals(listOf("All videos | 1 videos *", "Recently | 1 videos", "Movies | 1 videos"), pickerRows(openPicker(activity, videos)))
    }

    /**
     * Buckets are grouped with their count, newest taken first; "All" takes the newest taken item's
     * date and thumbnail, "Recently" the newest modified item; "Recently" pages by date modified.
     */
    @Test
    fun bucketsGroupAndOrderByDates() {
        // Shots ranks above Camera because c.jpg, taken at +5 days, is its newest; Old, at -9
        // days, comes last.
        val a = insert("Camera", "a.jpg", t0 + 3 * day, 100)
        val b = insert("Camera", "b.jpg", t0 + day, 500)
        insert("Old", "o.jpg", t0 - 9 * day, 50)
        val c = insert("Shots", "c.jpg", t0 + 5 * day, 200)
        insert("Shots", "d.jpg", t0 + 2 * day, 150)
        val activity = start()
        val photos = page(activity, 0)
        // The grid follows date taken: c at +5, a at +3, d at +2, b at +1, o at -9.
        assertTrue(Host.idleUntil(20) { titles(photos) == listOf("c.jpg", "a.jpg", "d.jpg", "b.jpg", "o.jpg") })

        val dialog = openPicker(activity, photos)
        val list = buckets(dialog)
        assertEquals(listOf("All photos", "Recently", "Shots", "Camera", "Old"), list.map { it.bucketName })
        assertEquals(listOf(5, 5, 2, 2, 1), list.map { it.totalCount })
        // All has no bucket id, Recently has a fixed id, and each album keeps its bucket_id
        // column.
        assertEquals(listOf(null, "recently_bucket_id", "id-Shots", "id-Camera", "id-Old"), list.map { it.bucketId })
        // Each album shows its newest taken item; "All" the newest of all
        assertEquals(listOf(c, b, c, a), list.take(4).map { it.thumbnail })
        assertEquals(date(t0 + 5 * day), list[0].dateTaken)
        assertEquals(date(t0 + day), list[1].dateTaken)
        assertEquals(date(t0 + 3 * day), list[3].dateTaken)
        // date_modified is in seconds
        assertEquals(date(500_000), list[1].dateModify)
        // The row shows the album's date taken, not its date modified.
        assertEquals(date(t0 + 3 * day), row(dialog.binding.list, 3).findViewById<TextView>(R.id.tvBucketDate).text.toString())

        row(dialog.binding.list, 1).performClick()
        // Recently pages by date modified, descending: b 500, c 200, d 150, a 100, o 50.
        assertTrue(Host.idleUntil(20) { titles(photos) == listOf("b.jpg", "c.jpg", "d.jpg", "a.jpg", "o.jpg") })
        val again = openPicker(activity, photos)
        assertEquals("Recently", again.binding.title.text.toString())
        // After reopening, only the Recently row is marked.
        assertEquals(listOf(false, true, false, false, false), buckets(again).map { it.isSelected })
        assertNotNull(again)
    }
}
