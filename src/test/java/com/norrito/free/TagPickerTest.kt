/*
 * Drives two activities under Robolectric on the real tag catalogue, resetting Host before each
 * test and polling Host.idleUntil wherever the app's work ends asynchronously.
 * pickerReturnsChosenTags opens MetadataActivity for a JPEG, checks its tabs against the group
 * pager's list, then searches, marks and unmarks tags in an AddTagGroupFragment and reads the
 * activity's result. batchEditorStoresTagValues opens MultiFileMetadataActivity with one media
 * URI, finds the MultiFileFragment and its TagEditorFragment, and enters a value through the input
 * dialog. Both call layout() so pages and list rows exist before they are looked up.
 */
package com.norrito.free

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.exif.editor.TagListAdapter
import app.tageditor.TagEditorFragment
import app.tagging.AddTagGroupFragment
import app.tagging.GroupPagerAdapter
import app.tagging.TagAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.norrito.free.model.TagData
import com.norrito.free.model.TypeInput
import com.norrito.free.ui.add.MetadataActivity
import com.norrito.free.ui.multifile.MultiFileFragment
import com.norrito.free.ui.multifile.MultiFileMetadataActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The tag picker of "add metadata" (issue 8) and the batch tag editor's groups and editor
 * (issue 10), on the real tag catalogue.
 */
@RunWith(RobolectricTestRunner::class)
class TagPickerTest {
    /**
     * Each test starts from the state Host.reset leaves.
     */
    @Before
    fun setUp() = Host.reset()

    /**
     * Forces a measure and layout pass at exactly 1080 by 1920 pixels, so the pager creates its
     * pages and the RecyclerView creates holders for rows that findViewHolderForAdapterPosition
     * can then return.
     */
    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    @Test
    fun pickerReturnsChosenTags() {
        // As the editor's add-metadata item starts it (SwitchCallback kind 5)
        val intent = Intent(Host.context, MetadataActivity::class.java).putExtra("BUNDLE_MIME_TYPE", "image/jpeg")
        val activity = Robolectric.buildActivity(MetadataActivity::class.java, intent).setup().get()
        // The pager's adapter is filled asynchronously; a null adapter counts as 0 items, so the
        // wait lasts until groups exist and the cast below has a list to read.
        assertTrue(Host.idleUntil { (activity.binding.viewPager.adapter?.itemCount ?: 0) > 0 })
        val groups = (activity.binding.viewPager.adapter as GroupPagerAdapter).differ.currentList
        // One tab per catalogue table, the supported ones first
        assertEquals(groups.size, activity.binding.tabLayout.tabCount)
        assertEquals(groups[0].groupName, activity.binding.tabLayout.getTabAt(0)!!.text)
        assertEquals("Exif::Main", groups[0].groupName)

        // The pager's page, and with it the AddTagGroupFragment, is created during layout, so the
        // window is laid out before the fragment is searched for.
        layout(activity.window.decorView)
        var fragment: AddTagGroupFragment? = null
        assertTrue(Host.idleUntil {
            // Only a fragment with a non-null binding has a view whose list can be used, so one
            // without it is passed over.
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<AddTagGroupFragment>().firstOrNull { it.binding != null }
            fragment != null
        })
        val list = fragment!!.binding!!.recyclerViewMetadata
        // Rereads the adapter's current list on every call, since each search gives the adapter a
        // new list.
        fun rows() = (list.adapter as TagAdapter).currentList
        // Scrolls to the tag's row and lays the list out again so a holder exists for it, then
        // returns that holder's view. A name not in the list gives index -1 and no holder, which
        // fails the test.
        fun rowView(name: String): View {
            val index = rows().indexOfFirst { it.tagName == name }
            list.scrollToPosition(index)
            layout(list)
            return list.findViewHolderForAdapterPosition(index)!!.itemView
        }
        // Search narrows the table's tags
        fragment!!.binding!!.searchView.setQuery("Artist", false)
        // The filter runs asynchronously, so this waits until every row's name contains Artist,
        // ignoring case; an empty list does not count as filtered.
        assertTrue(Host.idleUntil { rows().isNotEmpty() && rows().all { it.tagName!!.contains("Artist", true) } })

        // A tap marks the tag and counts it; a second tap unmarks it
        rowView("Artist").performClick()
        // The toolbar subtitle must equal metadata_total_selected formatted with the count, 1 here
        // and 0 after the second tap.
        assertTrue(Host.idleUntil { activity.binding.toolBar.subtitle == activity.getString(R.string.metadata_total_selected, 1) })
        // rowView is called again after each click instead of reusing a view, so the check reads
        // whichever view holds the row now.
        assertEquals(View.VISIBLE, rowView("Artist").findViewById<ImageView>(R.id.ivChecked)!!.visibility)
        rowView("Artist").performClick()
        assertTrue(Host.idleUntil { activity.binding.toolBar.subtitle == activity.getString(R.string.metadata_total_selected, 0) })
        assertEquals(View.GONE, rowView("Artist").findViewById<ImageView>(R.id.ivChecked)!!.visibility)

        // The mark follows the tag through another search
        fragment!!.binding!!.searchView.setQuery("Copyright", false)
        assertTrue(Host.idleUntil { rows().any { it.tagName == "Copyright" } && rows().none { it.tagName == "Artist" } })
        val copyright = rows().first { it.tagName == "Copyright" }
        rowView("Copyright").performClick()
        fragment!!.binding!!.searchView.setQuery("", false)
        assertTrue(Host.idleUntil { rows().any { it.tagName == "Artist" } })
        assertEquals(View.VISIBLE, rowView("Copyright").findViewById<ImageView>(R.id.ivChecked)!!.visibility)
        assertEquals(View.GONE, rowView("Artist").findViewById<ImageView>(R.id.ivChecked)!!.visibility)

        // Done returns the chosen tags' catalogue ids
        assertTrue(activity.binding.toolBar.menu.performIdentifierAction(R.id.menuAddDone, 0))
        // Done finishes the activity asynchronously; only after that are the result code and
        // intent read.
        assertTrue(Host.idleUntil { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(listOf(copyright.uuid), shadowOf(activity).resultIntent.getIntegerArrayListExtra("BUNDLE_LIST_EXIF"))
    }

    @Test
    fun batchEditorStoresTagValues() {
        // As the home's batch item reaches it (nav_home: DATA_ARGUMENT_URI_LIST)
        val uris = arrayOf(Uri.parse("content://media/external/images/media/1"))
        // The URIs go in as a Uri array extra, and the view model must expose the same URIs as a
        // list in the same order.
        val intent = Intent(Host.context, MultiFileMetadataActivity::class.java).putExtra("DATA_ARGUMENT_URI_LIST", uris)
        val activity = Robolectric.buildActivity(MultiFileMetadataActivity::class.java, intent).setup().get()
        assertEquals(uris.toList(), activity.viewModel.uris)
        var host: MultiFileFragment? = null
        assertTrue(Host.idleUntil {
            // MultiFileFragment sits inside another fragment, so the search runs over each
            // top-level fragment's child fragments; the wait ends once its tab layout has tabs.
            host = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<MultiFileFragment>().firstOrNull()
            (host?.binding?.tabLayout?.tabCount ?: 0) > 0
        })
        val tabs = host!!.binding.tabLayout
        // The tabs must match primaryGroups: the same count and the first group as the first tab's
        // title.
        val tables = activity.viewModel.primaryGroups.value!!
        assertEquals(tables.size, tabs.tabCount)
        assertEquals(tables[0], tabs.getTabAt(0)!!.text)

        // As in the picker test, layout lets the tab pages create their TagEditorFragment and lets
        // its list bind rows.
        layout(activity.window.decorView)
        // Looks again on each call, returning the first TagEditorFragment among
        // MultiFileFragment's children that has a view.
        fun editor() = host!!.childFragmentManager.fragments.filterIsInstance<TagEditorFragment>().firstOrNull { it.binding != null }
        assertTrue(Host.idleUntil { (editor()?.binding?.recyclerView?.adapter?.itemCount ?: 0) > 0 })
        val list: RecyclerView = editor()!!.binding!!.recyclerView
        // Every row is cast to TagData, so a row of any other type would fail the test.
        fun rows() = (list.adapter as TagListAdapter).currentList.map { it as TagData }

        // Search: the fab opens the toolbar's search field, its text filters the tags
        host!!.binding.fabSearch.performClick()
        // The search item is the toolbar menu's first item, and the fab click must have expanded
        // its action view.
        val search = host!!.binding.toolBar.menu.getItem(0)
        assertTrue(search.isActionViewExpanded)
        (search.actionView as SearchView).setQuery("Artist", false)
        assertTrue(Host.idleUntil { rows().isNotEmpty() && rows().all { it.tagName!!.contains("Artist", true) } })

        // Tapping a tag opens the input dialog; its value is stored under Group:Tag and shown
        val artist = rows().first { it.tagName == "Artist" }
        (list.adapter as TagListAdapter).onTagClick!!.invoke(artist, rows().indexOf(artist))
        // The input dialog is the latest dialog Robolectric recorded; the cast fails if any other
        // dialog opened last.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getInputField().setText("Me")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // The value is stored under EXIF:Artist, group then tag, and the map must hold nothing
        // else.
        assertTrue(Host.idleUntil { activity.viewModel.tagValues == mapOf("EXIF:Artist" to "Me") })
        // The row then shows the entered value as its display text.
        assertEquals("Me", rows().first { it.tagName == "Artist" }.display)

        // A binary tag is refused with a message
        (search.actionView as SearchView).setQuery("ImageSourceData", false)
        // The query is ImageSourceData, but the row is then found by its binary input type rather
        // than by name.
        assertTrue(Host.idleUntil { rows().any { it.inputType == TypeInput.INPUT_BINARY.value } })
        val thumbnail = rows().first { it.inputType == TypeInput.INPUT_BINARY.value }
        (list.adapter as TagListAdapter).onTagClick!!.invoke(thumbnail, rows().indexOf(thumbnail))
        // Tapping a binary tag puts the unsupported-tag message into snackbarMessage instead of
        // opening a dialog.
        assertEquals(activity.getString(R.string.multiple_file_none_supported_tag), activity.viewModel.snackbarMessage.value)
        // tagValues still holds only the Artist entry, so the binary tag stored nothing.
        assertEquals(1, activity.viewModel.tagValues.size)
    }
}
