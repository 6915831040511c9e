/*
 * Drives the home screen's third pager page, a FilePickerFragment, over a real folder tree written
 * under the storage root before the activity starts. Setup builds the tree, starts HomeActivity,
 * switches the pager and waits until the picker's view model lists DCIM. The tests then read names
 * and crumbs back from that view model's LiveData. They tap rows through a helper that forces
 * layout so a view holder exists, and every check waits with Host.idleUntil because listings
 * arrive asynchronously.
 */
package com.norrito.free

import android.Manifest
import android.app.Application
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrito.free.ui.HomeActivity
import com.norrito.free.ui.editor.ExifEditorActivity
import com.norrito.free.ui.home.HomeFragment
import filepicker.FilePickerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The home's Files page (issue 6) on a folder tree made under the storage root. */
@RunWith(RobolectricTestRunner::class)
class FileBrowserTest {
    private lateinit var activity: HomeActivity
    private lateinit var picker: FilePickerFragment
    /**
     * The DCIM folder made in setup; the editor test builds its expected path from it.
     */
    private lateinit var dcim: File

    @Before
    fun open() {
        // Resets process singletons and points nativeLibraryDir at a perl link before any activity
        // is built.
        Host.placePerl()
        // Granted before the activity is built, so the permissions are in place when the page
        // first lists the root.
        shadowOf(Host.context as Application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The storage root is the first external files dir cut at /Android/data/, so a path like
        // X/Android/data/pkg/files becomes X.
        val root = File(ContextCompat.getExternalFilesDirs(Host.context, null)[0].path.substringBefore("/Android/data/"))
        dcim = File(root, "DCIM")
        // mkdirs on sub also creates DCIM itself.
        File(dcim, "sub").mkdirs()
        File(dcim, "Empty").mkdirs()
        // The names are written out of order, so the order asserted later comes from the picker's
        // sort and not from creation order.
        for (name in listOf("c.jpg", "a.mp4", "z.txt", "b.jpg")) File(dcim, name).writeText("x")
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The nav host is the primary navigation fragment, and its first child is the home
        // fragment that holds the pager.
        val home = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first() as HomeFragment
        // Page 2 is the file browser; ViewPager2's fragment adapter tags pages "f" plus the item
        // id, which is the position by default, hence "f2".
        home.binding!!.viewPager.currentItem = 2
        assertTrue(Host.idleUntil { home.childFragmentManager.findFragmentByTag("f2") != null })
        picker = home.childFragmentManager.findFragmentByTag("f2") as FilePickerFragment
        // Every test starts by tapping DCIM, so setup waits until the root listing contains it.
        assertTrue(Host.idleUntil { picker.fileViewModel.fileItems.value?.any { it.dirName == "DCIM" } == true })
    }

    /**
     * Both helpers throw if the LiveData has not been given a value yet.
     */
    private fun names() = picker.fileViewModel.fileItems.value!!.map { it.dirName }
    private fun crumbs() = picker.fileViewModel.navPathItems.value!!.map { it.displayName }

    /** Clicks the laid-out row [index] of [list], or its child [target]. */
    private fun tap(list: RecyclerView, index: Int, target: Int = View.NO_ID) {
        // Each pass scrolls, measures at an exact 1080x1920 and lays out by hand, because the
        // looper alone may leave the row without a view holder.
        assertTrue(Host.idleUntil {
            list.scrollToPosition(index)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(index) != null
        })
        // With a target id, the click goes to that child view, which is how a crumb's title is
        // tapped.
        val row = list.findViewHolderForAdapterPosition(index)!!.itemView
        (if (target == View.NO_ID) row else row.findViewById(target)).performClick()
    }

    @Test
    fun browsesFoldersByCrumbsAndBack() {
        val files = picker.binding!!.rvChildFile
        // The index is looked up by name, so the tap does not depend on where DCIM falls in the
        // root's sort.
        tap(files, names().indexOf("DCIM"))
        // Two crumbs means the root and DCIM.
        assertTrue(Host.idleUntil { crumbs().size == 2 })
        // Folders first, then by type (none before images and videos), then by name
        assertEquals(listOf("Empty", "sub", "z.txt", "b.jpg", "c.jpg", "a.mp4"), names())
        // The folders and the text file have no fileType and map to null; both jpgs share the
        // image icon.
        assertEquals(listOf(null, null, null, R.drawable.ic_image_file_picker, R.drawable.ic_image_file_picker, R.drawable.ic_video_file_picker),
            picker.fileViewModel.fileItems.value!!.map { it.fileType?.iconRes })
        assertEquals("DCIM", crumbs().last())

        // An empty folder shows its empty view
        tap(files, 0)
        assertTrue(Host.idleUntil { crumbs().last() == "Empty" && names().isEmpty() })
        // An empty folder leaves the adapter with one item of view type 0, its empty view, rather
        // than with no rows.
        assertTrue(Host.idleUntil { files.adapter!!.itemCount == 1 })
        assertEquals(0, files.adapter!!.getItemViewType(0))

        // Back goes up one crumb; the first crumb goes back to the root
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertTrue(Host.idleUntil { crumbs().last() == "DCIM" })
        // Tapping the first crumb's title jumps straight to the root, not up one level.
        tap(picker.binding!!.rvNavigation, 0, R.id.tvNavTitle)
        assertTrue(Host.idleUntil { crumbs().size == 1 && names().contains("DCIM") })
    }

    @Test
    fun fileOpensEditor() {
        tap(picker.binding!!.rvChildFile, names().indexOf("DCIM"))
        assertTrue(Host.idleUntil { names().contains("c.jpg") })
        tap(picker.binding!!.rvChildFile, names().indexOf("c.jpg"))
        // The shadow records the editor launch instead of starting the activity.
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(ExifEditorActivity::class.java.name, editor.component!!.className)
        // The path extra must equal the file's path under the same root made in setup.
        assertEquals(File(dcim, "c.jpg").path, editor.getStringExtra("exif_file_path"))
    }
}
