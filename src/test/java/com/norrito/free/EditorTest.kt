package com.norrito.free

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.preference.PreferenceManager
import app.exif.editor.DispatchingObserver
import app.exif.editor.TagCopyMenuListener
import app.exif.editor.TagGroupFragment
import app.exif.editor.TagListAdapter
import app.exiftool.util.AssetUtils
import app.exiftool.util.ExifToolUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.checkbox.getCheckBoxPrompt
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.list.checkItem
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.norrito.free.datasource.room.AppDatabase
import com.norrito.free.model.TagData
import com.norrito.free.model.TypeInput
import com.norrito.free.ui.editor.ExifEditorActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The editor on a real JPEG with Debian's exiftool: open and load by group, edit, refuse, delete,
 * copy; then the speed dial: group help, add metadata, wipe selected tags, wipe a group, CSV
 * export, thumbnails.
 */
@RunWith(RobolectricTestRunner::class)
class EditorTest {
    private val context: Context get() = Host.context
    private lateinit var photo: File

    @Before
    fun setUp() {
        Host.placePerl()
        AssetUtils.extractAssets(context, "12082021.zip")
        ExifToolUtils.setupExifTool(context)
        photo = File(context.filesDir, "photo.jpg")
        jpeg(photo, 160, 120, Color.ORANGE)
        val thumb = jpeg(File(context.filesDir, "thumb.jpg"), 32, 24, Color.BLUE)
        exiftool(
            "-overwrite_original", "-EXIF:Artist=Bob", "-EXIF:DateTimeOriginal=2020:01:02 03:04:05",
            "-XMP:Title=hello", "-ThumbnailImage<=${thumb.absolutePath}", photo.absolutePath
        )
    }

    private fun jpeg(file: File, w: Int, h: Int, color: Color): File {
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = color
        g.fillRect(0, 0, w, h)
        g.dispose()
        ImageIO.write(image, "jpg", file)
        return file
    }

    private fun exiftool(vararg args: String): String {
        val process = ProcessBuilder(
            listOf("/usr/bin/perl", ExifToolUtils.getExifToolPath(context) + "/exiftool") + args
        ).redirectErrorStream(true).start()
        val out = process.inputStream.bufferedReader().readText()
        process.waitFor()
        return out.trim()
    }

    private fun tagValue(tag: String) = exiftool("-s3", "-$tag", photo.absolutePath)

    private fun open(): ActivityController<ExifEditorActivity> {
        val intent = Intent(context, ExifEditorActivity::class.java)
            .putExtra("exif_file_path", photo.absolutePath)
        val controller = Robolectric.buildActivity(ExifEditorActivity::class.java, intent).setup()
        val activity = controller.get()
        assertTrue(Host.idleUntil { activity.editorViewModel.groups.value?.isNotEmpty() == true && activity.editorViewModel.isLoading.value == false })
        return controller
    }

    private fun fragment(activity: ExifEditorActivity): TagGroupFragment {
        var found: TagGroupFragment? = null
        assertTrue(Host.idleUntil {
            found = activity.supportFragmentManager.fragments.filterIsInstance<TagGroupFragment>()
                .firstOrNull { (it.binding?.recyclerView?.adapter?.itemCount ?: 0) > 0 }
            found != null
        })
        return found!!
    }

    private fun rows(fragment: TagGroupFragment): List<TagData> =
        (fragment.binding!!.recyclerView.adapter as TagListAdapter).currentList.map { it as TagData }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    private fun loadedAgain(activity: ExifEditorActivity, check: () -> Boolean) =
        Host.idleUntil { activity.editorViewModel.isLoading.value == false && check() }

    @Test
    fun opensEditsDeletesAndCopies() {
        val activity = open().get()
        val vm = activity.editorViewModel
        // Groups in ExifGroups order: supported ones first (EXIF before XMP), then the rest by name
        val names = vm.groups.value!!.map { it.groupName }
        assertEquals("EXIF", names[0])
        assertTrue(names.toString(), names.indexOf("XMP") in 1 until names.indexOf("File"))
        val tabs = (0 until activity.binding.tabs.tabCount).map { activity.binding.tabs.getTabAt(it)!!.text.toString() }
        assertEquals(names, tabs)

        val fragment = fragment(activity)
        val exif = rows(fragment)
        val artist = exif.first { it.tagName == "Artist" }
        // Filled from the catalogue
        assertEquals("Exif::Main", artist.table)
        assertTrue(artist.isCanWritable)
        assertEquals(TypeInput.INPUT_FREE_TEXT.value, artist.inputType)
        assertEquals(TypeInput.DATE_TIME_PICKER.value, exif.first { it.tagName == "DateTimeOriginal" }.inputType)
        assertTrue(Host.texts(activity).contains("Bob"))

        // Edit a value through the text dialog
        val adapter = fragment.binding!!.recyclerView.adapter as TagListAdapter
        adapter.onTagClick!!.invoke(artist, exif.indexOf(artist))
        idle()
        var dialog = latestDialog()
        dialog.getInputField().setText("Alice")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(Host.idleUntil { tagValue("EXIF:Artist") == "Alice" })
        assertTrue(Host.idleUntil { rows(fragment).any { it.tagName == "Artist" && it.display == "Alice" } })

        // A refused value shows exiftool's message
        val date = rows(fragment).first { it.tagName == "DateTimeOriginal" }
        fragment.showTagEditDialog(date, rows(fragment).indexOf(date))
        idle()
        dialog = latestDialog()
        dialog.getInputField().setText("not a date")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(Host.idleUntil { vm.message.value?.contains("DateTimeOriginal") == true })
        assertTrue(vm.message.value, vm.message.value!!.contains(context.getString(R.string.exiftool_error_invalid_date_time)))
        assertEquals("2020:01:02 03:04:05", tagValue("EXIF:DateTimeOriginal"))

        // Long press: copy the value
        val alice = rows(fragment).first { it.tagName == "Artist" }
        TagCopyMenuListener(fragment, alice).onMenuItemClick(RoboMenuItem(R.id.menuCopyValue))
        idle()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Alice", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(context.getString(R.string.exif_editor_copied_succesfully, "Alice"), ShadowToast.getTextOfLatestToast())

        // Delete a tag: swipe action, confirm
        adapter.onTagDelete!!.invoke(alice, rows(fragment).indexOf(alice))
        idle()
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(Host.idleUntil { tagValue("EXIF:Artist").isEmpty() })
        assertTrue(Host.idleUntil { rows(fragment).none { it.tagName == "Artist" } })
    }

    @Test
    fun speedDialJobs() {
        val activity = open().get()
        val vm = activity.editorViewModel
        val speedDial = DispatchingObserver(activity, 0)
        fun select(id: Int) = speedDial.onActionSelected(SpeedDialActionItem.Builder(id, R.drawable.ic_help).create())

        // Group help: the group's TagNames page in a WebView screen
        vm.currentGroup.value = "EXIF"
        select(R.id.menuGroupHelp)
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(WebActivity::class.java.name, help.component!!.className)
        val page = help.getStringExtra(WebActivity.BUNDLE_PATH)!!
        assertTrue(page, page.endsWith("/exiftool/html/TagNames/EXIF.html") && File(page).exists())
        val web = Robolectric.buildActivity(WebActivity::class.java, help).setup().get()
        assertEquals("file://$page", shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)

        // Add metadata: the mime type opens the tag picker; its result adds new rows
        select(R.id.menuAddExif)
        assertTrue(Host.idleUntil { vm.mimeType.value == "image/jpeg" })
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals("image/jpeg", picker.getStringExtra("BUNDLE_MIME_TYPE"))
        // Room refuses the main thread, as the picker's own job runs off it
        val copyright = java.util.concurrent.Executors.newSingleThreadExecutor().submit<com.norrito.free.datasource.room.entity.TagEntity> {
            AppDatabase[context].getDao().getImageMetadata().first { it.table == "Exif::Main" && it.tagName == "Copyright" }
        }.get()
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().putIntegerArrayListExtra("BUNDLE_LIST_EXIF", arrayListOf(copyright.uuid!!)))
        assertTrue(Host.idleUntil { vm.groups.value!!.first().tags.any { it.tagName == "Copyright" && it.isNewTagAdded } })
        val fragment = fragment(activity)
        assertTrue(Host.idleUntil { rows(fragment).firstOrNull()?.tagName == "Copyright" })
        val newRow = rows(fragment).first()
        fragment.showTagEditDialog(newRow, 0)
        idle()
        latestDialog().getInputField().setText("Me 2024")
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(Host.idleUntil { tagValue("EXIF:Copyright") == "Me 2024" })

        // Thumbnail extracted on load, then replaced by a cropped picture
        val thumbTag = rows(fragment).first { it.tagName == "ThumbnailImage" }
        assertEquals(TypeInput.INPUT_THUMBNAIL.value, thumbTag.inputType)
        val cache = File(ExifToolUtils.getThumbnailCachePath(context, thumbTag, photo.absolutePath))
        // Extraction runs again on each change of the rows; wait until it reported this row
        val thumbIndex = rows(fragment).indexOf(thumbTag)
        assertTrue(Host.idleUntil { fragment.tagViewModel.progress.value == thumbIndex && cache.length() > 0 })
        // Shown as a thumbnail row
        assertEquals(0, fragment.binding!!.recyclerView.adapter!!.getItemViewType(thumbIndex))
        fragment.tagViewModel.pendingTag = thumbTag
        jpeg(cache, 48, 36, Color.GREEN)
        val newLength = cache.length()
        @Suppress("DEPRECATION")
        fragment.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, null)
        assertTrue(Host.idleUntil { tagValue("ThumbnailLength") == newLength.toString() })
        assertTrue(Host.idleUntil { vm.message.value == context.getString(R.string.change_thumbnail_is_successfuly) })

        // Wipe selected tags of the current group
        vm.currentGroup.value = "EXIF"
        select(R.id.menuWipeSegment)
        idle()
        val wipe = latestDialog()
        val writable = vm.groups.value!!.first { it.groupName == "EXIF" }.tags.filter { it.isCanWritable }
        wipe.checkItem(writable.indexOfFirst { it.tagName == "Copyright" })
        wipe.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(Host.idleUntil { tagValue("EXIF:Copyright").isEmpty() })
        assertEquals("2020:01:02 03:04:05", tagValue("EXIF:DateTimeOriginal"))

        // Wipe the current group, keeping a backup
        select(R.id.menuWipeCurrent)
        idle()
        val backup = latestDialog()
        backup.getCheckBoxPrompt().isChecked = true
        backup.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(Host.idleUntil { tagValue("EXIF:DateTimeOriginal").isEmpty() })
        assertTrue(File(photo.absolutePath + "_original").exists())
        assertEquals("hello", tagValue("XMP:Title"))
        assertTrue(loadedAgain(activity) { vm.groups.value!!.none { it.groupName == "EXIF" } })

        // Export all data as CSV
        val csv = File(context.filesDir, "photo.csv")
        assertTrue(ExifToolUtils.exportTagsToCsv(context, photo.absolutePath, csv).contains(csv.absolutePath))
        assertTrue(csv.readText(), csv.readText().contains("hello"))

        // Wipe everything
        select(R.id.menuWipeAllData)
        idle()
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(Host.idleUntil { tagValue("XMP:Title").isEmpty() })
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_is_crete_back_up_file), false))
    }
}
