/*
 * Exercises the multi-file metadata jobs on small generated JPEGs, entering each job the way the
 * app does. The entry is either a picker result handed to the home fragment, an intent carrying a
 * URI array, or an action from the editor's speed dial. Job rows are read back through each row's
 * tvStatus and tvError views, and single rows are run by tapping their status chip. After each
 * run, the system exiftool reads the files to show what a job wrote or left alone. setUp must run
 * first so the bundled exiftool is ready and the pics directory exists.
 */
package com.norrito.free

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.exif.editor.DispatchingObserver
import app.exiftool.util.AssetUtils
import app.exiftool.util.ExifToolUtils
import app.multifile.MultiFileMetadataViewModel
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.norrito.free.ui.HomeActivity
import com.norrito.free.ui.editor.ExifEditorActivity
import com.norrito.free.ui.home.HomeFragment
import com.norrito.free.ui.multifile.MultiFileMetadataActivity
import com.norrito.free.ui.multifile.copy.CopyJobFragment
import com.norrito.free.ui.multifile.datetaken.DateTakenActivity
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment
import com.norrito.free.ui.multifile.erase.EraseJobFragment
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
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The four jobs on many files, each opened the way the app opens it, on real JPEGs with exiftool:
 * erase (from home's picker result), fix date taken, copy metadata (from the editor's speed dial),
 * and the batch job list after Submit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowReadlink::class])
class MultiFileJobsTest {
    private val context get() = Host.context
    /**
     * Holds every JPEG a test makes; created in setUp.
     */
    private lateinit var dir: File

    @Before
    fun setUp() {
        Host.placePerl()
        AssetUtils.extractAssets(context, "12082021.zip")
        ExifToolUtils.setupExifTool(context)
        // mkdirs, so jpeg() can write into it on the first call.
        dir = File(context.filesDir, "pics").apply { mkdirs() }
    }

    /**
     * Writes a 32x24 solid JPEG and, when tags are given, sets them in place; with no tags the
     * file holds only what ImageIO writes.
     */
    private fun jpeg(name: String, vararg tags: String): File {
        val file = File(dir, name)
        val image = BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color.ORANGE; fillRect(0, 0, 32, 24); dispose() }
        ImageIO.write(image, "jpg", file)
        // -overwrite_original keeps exiftool from leaving a name_original copy, which the copy
        // test checks is absent.
        if (tags.isNotEmpty()) exiftool("-overwrite_original", *tags, file.absolutePath)
        return file
    }

    /**
     * Same runner as elsewhere: stderr merged into stdout, read to the end before waitFor, trimmed
     * so an absent tag gives "".
     */
    private fun exiftool(vararg args: String): String {
        val process = ProcessBuilder(listOf("/usr/bin/exiftool") + args).redirectErrorStream(true).start()
        val out = process.inputStream.bufferedReader().readText()
        process.waitFor()
        return out.trim()
    }

    /**
     * Without -n, values come back as exiftool prints them, such as colon-separated dates.
     */
    private fun tag(file: File, tag: String) = exiftool("-s3", "-$tag", file.absolutePath)

    private fun picked(vararg files: File): Intent {
        // The first file starts the clip and the rest are added as items, the shape a multi-select
        // picker returns; files must not be empty or files[0] throws.
        val clip = ClipData.newRawUri(null, Uri.fromFile(files[0]))
        files.drop(1).forEach { clip.addItem(ClipData.Item(Uri.fromFile(it))) }
        return Intent().apply { clipData = clip }
    }

    /** Status text (tvStatus) and error text (tvError) of every row. */
    private fun rows(list: RecyclerView): List<Pair<String, String>> {
        // Laid out on each call so holders exist for the rows. Rows past 1920 pixels would get no
        // holder and read as empty strings.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        // A missing holder or view yields "" instead of failing, so polling callers just retry.
        return (0 until (list.adapter?.itemCount ?: 0)).map { i ->
            val row = list.findViewHolderForAdapterPosition(i)?.itemView
            (row?.findViewById<TextView>(R.id.tvStatus)?.text?.toString() ?: "") to
                (row?.findViewById<TextView>(R.id.tvError)?.text?.toString() ?: "")
        }
    }

    private fun tapChip(list: RecyclerView, position: Int) {
        // Called for its layout pass, so the holder at position exists before the chip is clicked.
        rows(list)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.chipStatus).performClick()
    }

    /**
     * Read from resources on each access, so they match the localised text the rows display.
     */
    private val success get() = context.getString(R.string.status_success)
    private val failed get() = context.getString(R.string.status_failed)

    @Test
    fun eraseFromHomeRunsOneRowThenAllAndBackReturnsHome() {
        // a has two tags and b only an Artist, so erasing b alone can be told apart from erasing
        // both.
        val a = jpeg("a.jpg", "-Artist=Ann", "-DateTimeOriginal=2020:01:01 00:00:00")
        val b = jpeg("b.jpg", "-Artist=Bob")
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(Host.idleUntil { activity.viewModel.unpackSuccess.value == true })
        val nav = Navigation.findNavController(activity, R.id.navHostFragment)
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        (host.childFragmentManager.primaryNavigationFragment as HomeFragment).onActivityResult(801, Activity.RESULT_OK, picked(a, b))
        assertTrue(Host.idleUntil { host.childFragmentManager.primaryNavigationFragment is EraseJobFragment })
        val erase = host.childFragmentManager.primaryNavigationFragment as EraseJobFragment
        val list = erase.binding!!.recyclerView
        assertTrue(Host.idleUntil { list.adapter?.itemCount == 2 })

        // Row b alone: a keeps its metadata
        tapChip(list, 1)
        assertTrue(Host.idleUntil { rows(list)[1].first == success })
        // Row 1 is b, so only b lost its Artist.
        assertEquals("", tag(b, "Artist"))
        assertEquals("Ann", tag(a, "Artist"))

        // Run all: "Stop all" while it runs, "Run all" again afterwards; no EXIF left in either file
        val runAll = erase.binding!!.toolbar.menu.findItem(R.id.menuRunAll)
        erase.binding!!.toolbar.menu.performIdentifierAction(R.id.menuRunAll, 0)
        assertTrue(Host.idleUntil { runAll.title == context.getString(R.string.stop_all) })
        // b has nothing left to erase, so exiftool leaves it unchanged; a is erased
        assertTrue(Host.idleUntil { erase.viewModel.runAll.value == false && rows(list)[0].first == success })
        // The condition never holds, so this only waits out its bound to let queued work settle;
        // the result is ignored.
        Host.idleUntil(3) { false }
        assertTrue(Host.idleUntil { runAll.title == context.getString(R.string.running_all) })
        // Empty output from -EXIF:all means no EXIF tag is left.
        assertEquals("", exiftool("-EXIF:all", a.absolutePath))
        assertEquals("", exiftool("-EXIF:all", b.absolutePath))

        // Back from the erase list must pop navigation to homeFragment.
        @Suppress("DEPRECATION") activity.onBackPressed()
        Host.idleUntil(2) { false }
        assertTrue(Host.idleUntil { nav.currentDestination?.id == R.id.homeFragment })
    }

    @Test
    fun dateTakenFromFileNameAndFromMetadataTag() {
        // The name's digits give year, month, day, hour, minute and second; holiday.jpg's name has
        // none, so its row must fail.
        val named = jpeg("IMG_20210314_101500.jpg")
        val noDate = jpeg("holiday.jpg")
        // named appears twice, to check that a repeated URI becomes one row.
        val intent = Intent(context, DateTakenActivity::class.java)
            .putExtra("DATA_ARGUMENT_URI_LIST", arrayOf<Parcelable>(Uri.fromFile(named), Uri.fromFile(noDate), Uri.fromFile(named)))
        val activity = Robolectric.buildActivity(DateTakenActivity::class.java, intent).setup().get()
        // single() fails if no DateTakenFragment, or more than one, is attached.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments.filterIsInstance<DateTakenFragment>().single()
        val list = fragment.binding!!.recycler
        // The same file picked twice is listed once
        assertTrue(Host.idleUntil { list.adapter?.itemCount == 2 })

        // Run all from the file names: the dated name is written, the name without a date fails its row
        fragment.binding!!.toolbar.menu.performIdentifierAction(R.id.menuRunAll, 0)
        // Done means the run flag is off and no row is left in the undefined status, so each row
        // ended in success or failure.
        assertTrue(Host.idleUntil { activity.viewModelLazy.value.runAll.value == false && rows(list).none { it.first == context.getString(R.string.status_undefined) } })
        assertEquals(listOf(success, failed), rows(list).map { it.first })
        // The date from the name goes into both DateTimeOriginal and CreateDate.
        assertEquals("2021:03:14 10:15:00", tag(named, "DateTimeOriginal"))
        assertEquals("2021:03:14 10:15:00", tag(named, "CreateDate"))
        assertEquals("", tag(noDate, "DateTimeOriginal"))

        // Metadata tab, a file added through "add more files" (picked again with one listed file),
        // run alone: its ModifyDate goes into its date tags
        val meta = jpeg("scan.jpg", "-ModifyDate=2018:05:06 07:08:09")
        // Tab 1 takes the date from a metadata tag instead of the file name.
        fragment.binding!!.tabs.getTabAt(1)!!.select()
        fragment.binding!!.floatAddMoreFile.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The result holds the new scan.jpg and the already listed named; only the new file adds a
        // row, so the count goes from 2 to 3.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked(meta, named))
        assertTrue(Host.idleUntil { list.adapter?.itemCount == 3 })
        // The new file is the third row, position 2.
        tapChip(list, 2)
        assertTrue(Host.idleUntil { rows(list)[2].first == success })
        assertEquals("2018:05:06 07:08:09", tag(meta, "DateTimeOriginal"))
        assertEquals("2018:05:06 07:08:09", tag(meta, "CreateDate"))
    }

    @Test
    fun copyFromEditorIntoOneTargetThenAll() {
        // These two tags are copied and later checked on the targets.
        val source = jpeg("source.jpg", "-Artist=Ann", "-DateTimeOriginal=2019:02:03 04:05:06")
        val t1 = jpeg("t1.jpg")
        val t2 = jpeg("t2.jpg")
        val editor = Robolectric.buildActivity(
            ExifEditorActivity::class.java,
            Intent(context, ExifEditorActivity::class.java).putExtra("exif_file_path", source.absolutePath)
        ).setup().get()
        // Waits for the editor to know its file path, which the copy job shows as its source.
        assertTrue(Host.idleUntil { editor.editorViewModel.isLoading.value == false && editor.editorViewModel.filePath.value != null })
        DispatchingObserver(editor, 0).onActionSelected(SpeedDialActionItem.Builder(R.id.menuCopyTo, R.drawable.ic_help).create())
        val picker = shadowOf(editor).nextStartedActivityForResult
        // t1 and t2 are returned as the picked targets.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, picked(t1, t2))
        assertTrue(Host.idleUntil { editor.supportFragmentManager.fragments.any { it is CopyJobFragment } })
        val copy = editor.supportFragmentManager.fragments.filterIsInstance<CopyJobFragment>().single()
        // The job list is shown inside the editor's coordinator view, not in a new activity.
        assertEquals(R.id.coordinator, (copy.requireView().parent as View).id)
        assertEquals(source.absolutePath, copy.binding.toolbar.subtitle)
        val list = copy.binding.recyclerView
        assertTrue(Host.idleUntil { list.adapter?.itemCount == 2 })

        // Row t1 alone
        tapChip(list, 0)
        assertTrue(Host.idleUntil { rows(list)[0].first == success })
        assertEquals("Ann", tag(t1, "Artist"))
        assertEquals("", tag(t2, "Artist"))

        // Run all; run_all shows again afterwards, no "_original" kept (keep-backup off)
        copy.binding.toolbar.menu.performIdentifierAction(R.id.run_all, 0)
        // Done means copying has stopped, every row succeeded, and the run_all item is visible
        // again.
        assertTrue(Host.idleUntil { copy.copyViewModel.isCopying.value == false && rows(list).all { it.first == success } && copy.binding.toolbar.menu.findItem(R.id.run_all).isVisible })
        assertEquals("Ann", tag(t2, "Artist"))
        assertEquals("2019:02:03 04:05:06", tag(t2, "DateTimeOriginal"))
        assertFalse(File(t1.path + "_original").exists() || File(t2.path + "_original").exists())

        // Back pops the job list back to the editor
        @Suppress("DEPRECATION") editor.onBackPressed()
        assertTrue(Host.idleUntil { editor.supportFragmentManager.fragments.none { it is CopyJobFragment } })
    }

    @Test
    fun batchSubmitRunsRowsIntoFilesAndRefusedValueFailsRows() {
        val a = jpeg("a.jpg")
        val b = jpeg("b.jpg")
        val intent = Intent(context, MultiFileMetadataActivity::class.java)
            .putExtra("DATA_ARGUMENT_URI_LIST", arrayOf<Parcelable>(Uri.fromFile(a), Uri.fromFile(b)))
        val activity = Robolectric.buildActivity(MultiFileMetadataActivity::class.java, intent).setup().get()
        // The activity-scoped view model; values are put in tagValues, keyed group:tag, directly
        // instead of through the tag editor.
        val shared = ViewModelProvider(activity)[MultiFileMetadataViewModel::class.java]
        // The value the tag editor stores
        shared.tagValues["EXIF:Artist"] = "Batch Artist"
        activity.findViewById<View>(R.id.fabSubmit).performClick()
        // Submit shows the job list, which is looked up once its adapter holds both files.
        assertTrue(Host.idleUntil { activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 2 })
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Submit runs every row at once
        assertTrue(Host.idleUntil { rows(list).all { it.first == success } })
        assertEquals("Batch Artist", tag(a, "Artist"))
        assertEquals("Batch Artist", tag(b, "Artist"))

        // Back to the tags, a value exiftool refuses, submit again: both rows fail with its message
        @Suppress("DEPRECATION") activity.onBackPressed()
        // Waits out a bounded idle with a condition that never holds, letting the back navigation
        // settle.
        Host.idleUntil(1) { false }
        // The earlier value is cleared, so only the refused value is submitted.
        shared.tagValues.clear()
        shared.tagValues["EXIF:ExposureTime"] = "abc"
        activity.findViewById<View>(R.id.fabSubmit).performClick()
        // A lambda, so each poll finds the RecyclerView currently shown after the list is opened
        // again.
        val again = { activity.findViewById<RecyclerView>(R.id.recyclerView) }
        assertTrue(Host.idleUntil { again()?.adapter?.itemCount == 2 && rows(again()).all { it.first == failed } })
        // Each row's error text carries exiftool's own message for the refused value.
        assertTrue(rows(again()).all { it.second.contains("Not a floating point number") })
        // Nothing is written when exiftool refuses the value.
        assertEquals("", tag(a, "ExposureTime"))
    }
}
