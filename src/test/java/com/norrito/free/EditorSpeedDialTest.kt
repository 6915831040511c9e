package com.norrito.free

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import app.exif.editor.DispatchingObserver
import app.exiftool.util.ExifToolUtils
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.checkbox.getCheckBoxPrompt
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.list.checkItem
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.norrito.free.datasource.room.AppDatabase
import com.norrito.free.model.TypeInput
import com.norrito.free.ui.web.WebActivity
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlinx.coroutines.job
import java.awt.Color
import java.io.File

/**
 * The editor's speed dial (issue 8) on a loaded photo: group help, add metadata, thumbnails,
 * wipe selected tags, wipe a group with a backup, CSV export, wipe all.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowReadlink::class])
class EditorSpeedDialTest {
    /**
     * A getter, so every use reads Host.context afresh.
     */
    private val context: Context get() = Host.context
    private lateinit var photo: File

    @Before
    fun setUp() {
        // Rebuilt before the test, so the test starts from the tags Editing.photo writes.
        photo = Editing.photo()
    }

    @Test
    fun speedDialJobs() {
        val activity = Editing.open(Editing.galleryIntent(photo))
        val vm = activity.editorViewModel
        // Built with kind 0. select() passes an item that has only an id and an icon, so the
        // action is chosen by the id alone.
        val speedDial = DispatchingObserver(activity, 0)
        fun select(id: Int) = speedDial.onActionSelected(SpeedDialActionItem.Builder(id, R.drawable.ic_help).create())

        // Group help: the group's TagNames page in a WebView screen
        vm.currentGroup.value = "EXIF"
        // The help page follows currentGroup, which is set just above.
        select(R.id.menuGroupHelp)
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, help.component!!.className)
        val page = help.getStringExtra(WebActivity.BUNDLE_PATH)!!
        // The path must end with the group's TagNames page and must exist on disk.
        assertTrue(page, page.endsWith("/exiftool/html/TagNames/EXIF.html") && File(page).exists())
        val web = Robolectric.buildActivity(WebActivity::class.java, help).setup().get()
        assertEquals("file://$page", shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)

        // Add metadata: the mime type opens the tag picker; its result adds new rows
        select(R.id.menuAddExif)
        // Waits until the mime type is image/jpeg before reading the started activity, whose extra
        // must carry that type.
        assertTrue(Host.idleUntil { vm.mimeType.value == "image/jpeg" })
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals("image/jpeg", picker.getStringExtra("BUNDLE_MIME_TYPE"))
        // Room refuses the main thread, as the picker's own job runs off it
        val copyright = java.util.concurrent.Executors.newSingleThreadExecutor().submit<com.norrito.free.datasource.room.entity.TagEntity> {
            AppDatabase[context].getDao().getImageMetadata().first { it.table == "Exif::Main" && it.tagName == "Copyright" }
        }.get()
        // Answers the picker as it would answer: RESULT_OK and a list holding one uuid under
        // BUNDLE_LIST_EXIF.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().putIntegerArrayListExtra("BUNDLE_LIST_EXIF", arrayListOf(copyright.uuid!!)))
        // The added tag is flagged isNewTagAdded in the first group.
        assertTrue(Host.idleUntil { vm.groups.value!!.first().tags.any { it.tagName == "Copyright" && it.isNewTagAdded } })
        val fragment = Editing.page(activity)
        // It must also show as the first row of the page.
        assertTrue(Host.idleUntil { Editing.rows(fragment).firstOrNull()?.tagName == "Copyright" })
        val newRow = Editing.rows(fragment).first()
        fragment.showTagEditDialog(newRow, 0)
        Editing.dialog().getInputField().setText("Me 2024")
        Editing.dialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(Host.idleUntil { Editing.exiftool("-s3", "-EXIF:Copyright", photo.path) == "Me 2024" })

        // Thumbnail extracted on load, then replaced by a cropped picture
        val thumbTag = Editing.rows(fragment).first { it.tagName == "ThumbnailImage" }
        // Thumbnail rows carry the INPUT_THUMBNAIL input type.
        assertEquals(TypeInput.INPUT_THUMBNAIL.value, thumbTag.inputType)
        // The cache path depends on both the tag and the photo's path.
        val cache = File(ExifToolUtils.getThumbnailCachePath(context, thumbTag, photo.path))
        // Extraction runs again on each change of the rows; wait until it reported this row and
        // no pass is left running (a pass rewrites the cache file)
        val thumbIndex = Editing.rows(fragment).indexOf(thumbTag)
        // Waits for three conditions at once: progress has reached this row, the cache file is
        // non-empty, and no child job of the view model is active. The job check keeps the picture
        // written below from being overwritten by a late pass.
        assertTrue(Host.idleUntil { fragment.tagViewModel.progress.value == thumbIndex && cache.length() > 0 &&
            fragment.tagViewModel.coroutineContext.job.children.none { it.isActive } })
        // Shown as a thumbnail row
        assertEquals(0, fragment.binding!!.recyclerView.adapter!!.getItemViewType(thumbIndex))
        // Set before the crop result is delivered, as the row the result applies to.
        fragment.tagViewModel.pendingTag = thumbTag
        // Stands for the cropped picture by overwriting the cache file with a 48 by 36 green JPEG;
        // its size is kept for the check below.
        Editing.jpeg(cache, 48, 36, Color.GREEN)
        val newLength = cache.length()
        // Fragment.onActivityResult is deprecated, hence the suppression. The data intent is null,
        // yet ThumbnailLength must then equal the cache file's size.
        @Suppress("DEPRECATION")
        fragment.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, null)
        assertTrue(Host.idleUntil { Editing.exiftool("-s3", "-ThumbnailLength", photo.path) == newLength.toString() })
        // The success message must also be posted.
        assertTrue(Host.idleUntil { vm.message.value == context.getString(R.string.change_thumbnail_is_successfuly) })

        // Wipe selected tags of the current group
        vm.currentGroup.value = "EXIF"
        // currentGroup is set to EXIF again so that the wipe applies to that group.
        select(R.id.menuWipeSegment)
        val wipe = Editing.dialog()
        // The item index is counted among the group's writable tags only.
        val writable = vm.groups.value!!.first { it.groupName == "EXIF" }.tags.filter { it.isCanWritable }
        wipe.checkItem(writable.indexOfFirst { it.tagName == "Copyright" })
        wipe.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(Host.idleUntil { Editing.exiftool("-s3", "-EXIF:Copyright", photo.path).isEmpty() })
        assertEquals("2020:01:02 03:04:05", Editing.exiftool("-s3", "-EXIF:DateTimeOriginal", photo.path))

        // Wipe the current group, keeping a backup
        select(R.id.menuWipeCurrent)
        // Ticking the prompt asks for a backup, so photo.jpg_original must exist afterwards.
        val backup = Editing.dialog()
        backup.getCheckBoxPrompt().isChecked = true
        backup.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(Host.idleUntil { Editing.exiftool("-s3", "-EXIF:DateTimeOriginal", photo.path).isEmpty() })
        assertTrue(File(photo.path + "_original").exists())
        // Tags in other groups are untouched.
        assertEquals("hello", Editing.exiftool("-s3", "-XMP:Title", photo.path))
        // The view model reloads and no longer lists an EXIF group.
        assertTrue(Host.idleUntil { vm.isLoading.value == false && vm.groups.value!!.none { it.groupName == "EXIF" } })

        // Export all data as CSV
        val csv = File(context.filesDir, "photo.csv")
        // Called directly, not through the dial. The returned text must contain the output path,
        // and the CSV must contain the XMP title.
        assertTrue(ExifToolUtils.exportTagsToCsv(context, photo.path, csv).contains(csv.absolutePath))
        assertTrue(csv.readText(), csv.readText().contains("hello"))

        // Wipe everything
        select(R.id.menuWipeAllData)
        // After wiping everything the XMP title is gone too.
        Editing.dialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(Host.idleUntil { Editing.exiftool("-s3", "-XMP:Title", photo.path).isEmpty() })
        // Read with false as the default, the backup preference must not be true afterwards.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_is_crete_back_up_file), false))
    }
}
