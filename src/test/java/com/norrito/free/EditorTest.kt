/*
 * Checks the tag editor end to end under Robolectric, against a real JPEG and exiftool run as an
 * outside process. Editing.photo() writes known tags into photo.jpg, and Editing.open() starts
 * ExifEditorActivity and waits until its groups are loaded. Other helpers fetch a tag's laid-out
 * row, the latest dialog or the selected page. A change made through the screen is confirmed in
 * the file, read back with /usr/bin/exiftool, and in the value the row shows. The last tests call
 * ExifEditorViewModel and ExifToolUtils directly, without a screen.
 */
package com.norrito.free

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ListView
import app.exif.editor.ExifEditorViewModel
import app.exif.editor.TagGroupFragment
import app.exif.editor.TagListAdapter
import app.exiftool.util.AssetUtils
import app.exiftool.util.ExifToolUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.norrito.free.model.TagData
import com.norrito.free.model.TypeInput
import com.norrito.free.ui.editor.ExifEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.util.Locale
import javax.imageio.ImageIO

/**
 * The editor (issue 7) on a real JPEG with Debian's exiftool, opened as the app opens it: tags by
 * group, edit, refusal, delete, copy; then the rules (group order, catalogue, parseCommandResult).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowReadlink::class])
class EditorTest {
    /**
     * A getter, read afresh from Host on every use.
     */
    private val context: Context get() = Host.context
    private lateinit var photo: File

    @Before
    fun setUp() {
        // photo() rewrites photo.jpg before every test, so each test starts from the same tags.
        photo = Editing.photo()
    }

    @Test
    fun opensFromGalleryAndShowsTagsByGroup() {
        val activity = Editing.open(Editing.galleryIntent(photo))
        // One tab per group: the supported groups in ExifGroups order, then the others by name
        val tabs = (0 until activity.binding.tabs.tabCount).map { activity.binding.tabs.getTabAt(it)!!.text.toString() }
        // File comes before JFIF because F sorts before J.
        assertEquals(listOf("EXIF", "XMP", "IPTC", "File", "JFIF"), tabs)
        val page = Editing.page(activity)
        assertEquals("Bob", Editing.valueText(page, "Artist"))
        assertEquals("2020:01:02 03:04:05", Editing.valueText(page, "DateTimeOriginal"))
        assertEquals(View.GONE, activity.binding.progressBar.visibility)
        // The preview loads asynchronously, so it is awaited rather than checked once.
        assertTrue(Host.idleUntil { activity.binding.imagePreview.drawable != null })
    }

    @Test
    fun opensFirstSharedStream() {
        // A second, 8 by 8 red JPEG, so the shared list holds two different files.
        val other = Editing.jpeg(File(context.filesDir, "other.jpg"), 8, 8, Color.RED)
        val intent = Intent(context, ExifEditorActivity::class.java).setAction(Intent.ACTION_SEND_MULTIPLE)
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(Uri.fromFile(photo), Uri.fromFile(other)))
        // Of the two stream uris, only the first becomes the edited file.
        val activity = Editing.open(intent)
        assertFalse(activity.isTransitionPending)
        assertEquals(photo.absolutePath, activity.editorViewModel.filePath.value)
        assertEquals("Bob", Editing.valueText(Editing.page(activity), "Artist"))
    }

    @Test
    fun tappedRowEditsValue() {
        val activity = Editing.open(Editing.galleryIntent(photo))
        val page = Editing.page(activity)
        // A tap on the row's contentView opens the edit dialog filled with the current value.
        Editing.row(page, "Artist").findViewById<View>(R.id.contentView)!!.performClick()
        val dialog = Editing.dialog()
        assertEquals("Bob", dialog.getInputField().text.toString())
        dialog.getInputField().setText("Alice")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // The file and the row are both awaited, since each changes only after asynchronous work.
        assertTrue(Host.idleUntil { Editing.exiftool("-s3", "-EXIF:Artist", photo.path) == "Alice" })
        assertTrue(Host.idleUntil { Editing.valueText(page, "Artist") == "Alice" })
        // Keep-backup is off by default: exiftool overwrites the file in place
        assertFalse(File(photo.path + "_original").exists())
    }

    @Test
    fun refusedValueShowsExiftoolMessage() {
        val activity = Editing.open(Editing.galleryIntent(photo))
        val page = Editing.page(activity)
        // A date-time tag opens the picker; its neutral button switches to the text editor
        Editing.row(page, "DateTimeOriginal").findViewById<View>(R.id.contentView)!!.performClick()
        val d1 = Editing.dialog()
        // After NEUTRAL, the next dialog fetched must be the text input; idle() runs the main
        // looper so that it is shown first.
        d1.getActionButton(WhichButton.NEUTRAL).performClick()
        Editing.idle()
        val input = Editing.dialog()
        input.getInputField().setText("not a date")
        input.getActionButton(WhichButton.POSITIVE).performClick()
        // The expected text is the change-error format filled with the tag name and the
        // invalid-date message. parseCommandResult maps exiftool's date warning to that message,
        // as tested below.
        val refusal = context.getString(R.string.exif_editor_change_item_error, "DateTimeOriginal", context.getString(R.string.exiftool_error_invalid_date_time))
        // First waits for any message in the view model, then for the refusal text on screen.
        assertTrue(Host.idleUntil { vm(activity) })
        assertTrue(Host.idleUntil { Host.texts(activity).contains(refusal) })
        // Both the file and the row keep the value they had before.
        assertEquals("2020:01:02 03:04:05", Editing.exiftool("-s3", "-EXIF:DateTimeOriginal", photo.path))
        assertEquals("2020:01:02 03:04:05", Editing.valueText(page, "DateTimeOriginal"))
    }

    fun vm(a: ExifEditorActivity) = a.editorViewModel.message.value != null

    @Test
    fun pickedDateTimeIsWrittenInAsciiDigits() {
        // A device language whose own digits are not ASCII (Arabic-Indic here)
        val locale = Locale.getDefault()
        // Set before the activity opens, so the date picker is built under this locale.
        Locale.setDefault(Locale("ar"))
        try {
            val activity = Editing.open(Editing.galleryIntent(photo))
            // The modification time is set to 0 as a marker, so a rewrite by exiftool shows up as
            // a changed time.
            photo.setLastModified(0)
            Editing.row(Editing.page(activity), "DateTimeOriginal").findViewById<View>(R.id.contentView)!!.performClick()
            // POSITIVE accepts the picker as it opened, so the value written equals the one
            // already stored.
            Editing.dialog().getActionButton(WhichButton.POSITIVE).performClick()
            // exiftool takes the picked value and rewrites the file; no refusal
            assertTrue(Host.idleUntil { photo.lastModified() != 0L || activity.editorViewModel.message.value != null })
            assertNull(activity.editorViewModel.message.value)
            assertEquals("2020:01:02 03:04:05", Editing.exiftool("-s3", "-EXIF:DateTimeOriginal", photo.path))
        } finally {
            Locale.setDefault(locale)
        }
    }
    @Test
    fun swipedRowDeletesTag() {
        val activity = Editing.open(Editing.galleryIntent(photo))
        val page = Editing.page(activity)
        // Clicking llDelete directly skips the swipe gesture.
        Editing.row(page, "Artist").findViewById<View>(R.id.llDelete)!!.performClick()
        // The confirmation dialog must be accepted before anything is deleted.
        Editing.dialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(Host.idleUntil { Editing.exiftool("-s3", "-EXIF:Artist", photo.path).isEmpty() })
        assertTrue(Host.idleUntil { Editing.rows(page).none { it.tagName == "Artist" } })
        // Other tags of the same group survive the delete.
        assertEquals("2020:01:02 03:04:05", Editing.exiftool("-s3", "-EXIF:DateTimeOriginal", photo.path))
    }

    @Test
    fun longPressCopiesValue() {
        val activity = Editing.open(Editing.galleryIntent(photo))
        // The long press opens a popup list, and idle() lets it show.
        Editing.row(Editing.page(activity), "Artist").findViewById<View>(R.id.contentView)!!.performLongClick()
        Editing.idle()
        val popup = shadowOf(activity.application).latestPopupWindow
        val list = Editing.find(popup.contentView, ListView::class.java)!!
        // The first list item is clicked; the clipboard and toast checks below show that it
        // copies.
        list.performItemClick(null, 0, 0)
        Editing.idle()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Bob", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The toast text is formatted with the copied value.
        assertEquals(context.getString(R.string.exif_editor_copied_succesfully, "Bob"), ShadowToast.getTextOfLatestToast())
    }

    /** Groups ordered by ExifGroups, each tag filled from the catalogue (or left read-only). */
    @Test
    fun loadedGroupsFollowOrderAndCatalogue() {
        // Built straight on the Application, with no activity, so only the view model's own
        // loading is tested.
        val vm = ExifEditorViewModel(Host.context as android.app.Application)
        vm.filePath.value = photo.path
        vm.loadTags(photo.path)
        // loadTags works asynchronously, so the test waits until groups exist and loading has
        // ended.
        assertTrue(Host.idleUntil { vm.groups.value != null && vm.isLoading.value == false })
        val groups = vm.groups.value!!.associateBy { it.groupName }
        assertEquals(listOf("EXIF", "XMP", "IPTC", "File", "JFIF"), vm.groups.value!!.map { it.groupName })
        fun tag(group: String, name: String) = groups[group]!!.tags.first { it.tagName == name }
        val artist = tag("EXIF", "Artist")
        // Artist shows the catalogue's result: its table, writability and input type.
        assertEquals("Exif::Main", artist.table)
        assertTrue(artist.isCanWritable)
        assertEquals(TypeInput.INPUT_FREE_TEXT.value, artist.inputType)
        assertEquals(TypeInput.DATE_TIME_PICKER.value, tag("EXIF", "DateTimeOriginal").inputType)
        val unit = tag("EXIF", "ResolutionUnit")
        assertEquals(TypeInput.INPUT_SINGLE_CHOICE.value, unit.inputType)
        // Only requires inches and cm to be among the display values, in any order and beside any
        // others.
        assertTrue(unit.defaultListValues!!.map { it.display }.containsAll(listOf("inches", "cm")))
        assertEquals(TypeInput.INPUT_THUMBNAIL.value, tag("EXIF", "ThumbnailImage").inputType)
        assertTrue(tag("XMP", "Title").isCanWritable)
        assertTrue(tag("IPTC", "Keywords").isCanWritable)
        // The "Extra" table (file system facts) is never writable, whatever exiftool allows
        assertEquals("Extra", tag("File", "FileName").table)
        assertFalse(tag("File", "FileName").isCanWritable)
        // ImageWidth in the File group is read-only too.
        assertFalse(tag("File", "ImageWidth").isCanWritable)
    }

    @Test
    fun groupHelpIsTheGroupsOwnPage() {
        // Each of these names starts other pages' names too (Canon, CanonRaw, CanonVRD, ...)
        for (group in listOf("Canon", "Flash", "Minolta", "Nikon", "Panasonic", "Sigma", "Sony")) {
            // The path must be exactly filesDir/exiftool/html/TagNames/<group>.html, never a page
            // whose name only starts with the group's name.
            assertEquals(File(context.filesDir, "exiftool/html/TagNames/$group.html").path, ExifToolUtils.getTagNameHtmlPath(context, group))
        }
    }

    @Test
    fun parseCommandResultReadsExiftoolOutput() {
        // An output of "1 image files updated" parses as success.
        val ok = ExifToolUtils.parseCommandResult(context, "    1 image files updated\n")
        assertTrue(ok.isSuccess)
        // A warning followed by "0 image files updated" fails, and the date warning becomes the
        // app's invalid-date text.
        val unchanged = ExifToolUtils.parseCommandResult(context,
            "Warning: Invalid date/time (use YYYY:mm:dd HH:MM:SS[.ss][+/-HH:MM|Z]) in ExifIFD:DateTimeOriginal (PrintConvInv)\n" +
                "    0 image files updated\n    1 image files unchanged\n")
        assertFalse(unchanged.isSuccess)
        assertEquals(context.getString(R.string.exiftool_error_invalid_date_time), unchanged.message)
        // "No writable tags set" maps to a text of its own.
        val noTags = ExifToolUtils.parseCommandResult(context, "Warning: No writable tags set from x.jpg\n")
        assertFalse(noTags.isSuccess)
        assertEquals(context.getString(R.string.exiftool_error_no_writable_tags), noTags.message)
        // Any other output is shown as exiftool wrote it
        val notWritable = ExifToolUtils.writeExifTags(context, photo.path, hashMapOf("File:ImageWidth" to "9"))
        assertFalse(notWritable.isSuccess)
        assertTrue(notWritable.message, notWritable.message!!.contains("ImageWidth"))
        // No output at all means failure with a null message.
        val failed = ExifToolUtils.parseCommandResult(context, null)
        assertFalse(failed.isSuccess)
        assertNull(failed.message)
    }
}

/** The editor's fixture, shared by EditorTest and EditorSpeedDialTest. */
internal object Editing {
    val context: Context get() = Host.context

    /** Unpacks the app's exiftool and makes photo.jpg with EXIF, XMP, IPTC tags and a thumbnail. */
    fun photo(): File {
        // Order matters: placePerl, then the asset archive is unpacked and exiftool is set up, all
        // before exiftool runs on the new file.
        Host.placePerl()
        AssetUtils.extractAssets(context, "12082021.zip")
        ExifToolUtils.setupExifTool(context)
        // A 160 by 120 orange photo and a 32 by 24 blue thumbnail, both written by jpeg().
        val photo = jpeg(File(context.filesDir, "photo.jpg"), 160, 120, Color.ORANGE)
        val thumb = jpeg(File(context.filesDir, "thumb.jpg"), 32, 24, Color.BLUE)
        // -overwrite_original leaves no _original copy, so backup checks start from none;
        // ThumbnailImage<= reads the thumbnail's bytes from the given file.
        exiftool(
            "-overwrite_original", "-EXIF:Artist=Bob", "-EXIF:DateTimeOriginal=2020:01:02 03:04:05",
            "-XMP:Title=hello", "-IPTC:Keywords=sun", "-ThumbnailImage<=${thumb.path}", photo.path
        )
        return photo
    }

    fun jpeg(file: File, w: Int, h: Int, color: Color): File {
        // Fills a w by h RGB image with one color and writes it as JPEG, overwriting the file.
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = color
        g.fillRect(0, 0, w, h)
        g.dispose()
        ImageIO.write(image, "jpg", file)
        return file
    }

    /** Debian's exiftool, to set up files and read results back. */
    fun exiftool(vararg args: String): String {
        // Merges stderr into stdout, so warnings come back in the same text.
        val process = ProcessBuilder(listOf("/usr/bin/exiftool") + args).redirectErrorStream(true).start()
        val out = process.inputStream.bufferedReader().readText()
        // The output is read to its end before waitFor, so a full pipe cannot stall the process.
        process.waitFor()
        // Trimmed, so with -s3 a missing tag reads as an empty string.
        return out.trim()
    }

    /** The extras the gallery puts on the editor's intent. */
    fun galleryIntent(photo: File): Intent = Intent(context, ExifEditorActivity::class.java)
        .putExtra("exif_file_path", photo.path).putExtra("exif_uri", Uri.fromFile(photo))

    fun open(intent: Intent): ExifEditorActivity {
        // setup() takes the activity through create, start and resume, and the test then waits
        // until loaded() holds.
        val activity = Robolectric.buildActivity(ExifEditorActivity::class.java, intent).setup().get()
        assertTrue(Host.idleUntil { loaded(activity) })
        return activity
    }

    /**
     * isLoading must be exactly false, so an unset value counts as not loaded.
     */
    fun loaded(activity: ExifEditorActivity) = activity.editorViewModel.groups.value != null &&
        activity.editorViewModel.isLoading.value == false

    /**
     * Runs every task queued on the main looper.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun dialog(): MaterialDialog {
        // Idles first so that a dialog opened by a click is showing; the cast fails if the latest
        // dialog is not a MaterialDialog.
        idle()
        return ShadowDialog.getLatestDialog() as MaterialDialog
    }

    /** The page of the selected tab, once its rows are shown. */
    fun page(activity: ExifEditorActivity): TagGroupFragment {
        var found: TagGroupFragment? = null
        assertTrue(Host.idleUntil {
            val pager = activity.binding.viewPager
            // The page fragment is found by the tag "f" followed by the current item's id, and the
            // wait ends once it shows at least one row.
            val id = pager.adapter!!.getItemId(pager.currentItem)
            found = activity.supportFragmentManager.findFragmentByTag("f$id") as? TagGroupFragment
            (found?.binding?.recyclerView?.adapter?.itemCount ?: 0) > 0
        })
        // Set inside the lambda; the assertion above guarantees it is not null.
        return found!!
    }

    fun rows(page: TagGroupFragment): List<TagData> =
        (page.binding!!.recyclerView.adapter as TagListAdapter).currentList.map { it as TagData }

    /** The laid-out row of the tag. */
    fun row(page: TagGroupFragment, tagName: String): View {
        val recycler = page.binding!!.recyclerView
        // A missing tag gives -1 and fails with the tag's name as the message.
        val index = rows(page).indexOfFirst { it.tagName == tagName }
        assertTrue(tagName, index >= 0)
        // Scrolls to the row, then lays out at 1080 by 1920, so its holder is bound even if it was
        // off screen.
        recycler.scrollToPosition(index)
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        return recycler.findViewHolderForAdapterPosition(index)!!.itemView
    }

    fun valueText(page: TagGroupFragment, tagName: String): String =
        row(page, tagName).findViewById<android.widget.TextView>(R.id.tvTagValue)!!.text.toString()

    fun <T : View> find(view: View, type: Class<T>): T? {
        // Depth-first: the view itself, then each child in order. The first match is returned, or
        // null when there is none.
        if (type.isInstance(view)) return type.cast(view)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
