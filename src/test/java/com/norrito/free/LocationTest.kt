/*
 * Drives the editor's location features under Robolectric on a generated JPEG, with the system
 * exiftool both preparing the file and reading back what the app wrote. Each test opens
 * ExifEditorActivity, triggers a location action and catches the activity the editor starts for a
 * result. It then builds that map activity itself from the captured intent, acts on it, and hands
 * the result back through the shadow's receiveResult. Assertions poll exiftool until the
 * background write lands. setUp must run before each test, so every test starts from the same file
 * with one date tag and no GPS.
 */
package com.norrito.free

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.exif.editor.DispatchingObserver
import app.exif.editor.TagGroupFragment
import app.exif.editor.TagListAdapter
import app.exiftool.util.AssetUtils
import app.exiftool.util.ExifToolUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.checkbox.getCheckBoxPrompt
import com.afollestad.materialdialogs.list.checkItem
import com.google.android.gms.maps.model.LatLng
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.norrito.free.model.TagData
import com.norrito.free.model.TypeInput
import com.norrito.free.ui.editor.ExifEditorActivity
import com.norrito.free.ui.map.MapActivity
import com.norrito.free.ui.map.TrackPointMapActivity
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.imageio.ImageIO

/**
 * Editor location (issue 9) on a real JPEG with Debian's exiftool: a point picked on the map,
 * from the speed dial and from the GPS tag's "use map" button; a GPX track shown on its map and
 * one of its points imported.
 */
@RunWith(RobolectricTestRunner::class)
class LocationTest {
    /**
     * A getter, so Host is read on every access rather than cached once.
     */
    private val context: Context get() = Host.context
    /**
     * Recreated by setUp before every test; the editor's intent and every tag read point at this
     * file.
     */
    private lateinit var photo: File

    @Before
    fun setUp() {
        Host.placePerl()
        // Prepares the app-side exiftool from the bundled archive; the checks in this class
        // instead go through /usr/bin/exiftool in exiftool().
        AssetUtils.extractAssets(context, "12082021.zip")
        ExifToolUtils.setupExifTool(context)
        photo = File(context.filesDir, "photo.jpg")
        // Any valid JPEG will do, since the pixels are never checked; a 160x120 solid fill is the
        // cheapest.
        val image = BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color.ORANGE; fillRect(0, 0, 160, 120); dispose() }
        // Replaces whatever a previous test left, so GPS tags from one test never reach the next.
        ImageIO.write(image, "jpg", photo)
        // -overwrite_original keeps exiftool from leaving a photo.jpg_original copy beside the
        // photo.
        exiftool("-overwrite_original", "-EXIF:DateTimeOriginal=2021:08:12 10:01:00", photo.absolutePath)
    }

    /**
     * Runs the system exiftool synchronously and returns everything it printed, so a warning or
     * error ends up in the failing assertion's message.
     */
    private fun exiftool(vararg args: String): String {
        // Merging stderr into stdout means one stream to drain, and error text is returned like
        // any value.
        val process = ProcessBuilder(listOf("/usr/bin/exiftool") + args).redirectErrorStream(true).start()
        // The output is read to the end before waitFor, so a full pipe cannot stall the child
        // process.
        val out = process.inputStream.bufferedReader().readText()
        process.waitFor()
        // Trimmed so an absent tag, which -s3 prints as nothing, compares equal to "".
        return out.trim()
    }

    /** The value exiftool reads back, as a plain number where it is one (-n). */
    private fun tag(name: String) = exiftool("-s3", "-n", "-$name", photo.absolutePath)

    private fun open(): ExifEditorActivity {
        val intent = Intent(context, ExifEditorActivity::class.java).putExtra("exif_file_path", photo.absolutePath)
        val activity = Robolectric.buildActivity(ExifEditorActivity::class.java, intent).setup().get()
        // Waits for loaded groups and a false isLoading flag, so later steps see the file's tags
        // rather than an empty or half-loaded screen.
        assertTrue(Host.idleUntil { activity.editorViewModel.groups.value?.isNotEmpty() == true && activity.editorViewModel.isLoading.value == false })
        return activity
    }

    /**
     * Fails with a ClassCastException if the newest dialog is not a MaterialDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /** The speed dial's "update location" item, then the dialog's choice (0 map, 1 GPX track). */
    private fun updateLocation(editor: ExifEditorActivity, choice: Int) {
        // Passes a bare action item with the update-location id straight to the dispatcher instead
        // of tapping the speed dial; the icon plays no part.
        DispatchingObserver(editor, 0).onActionSelected(SpeedDialActionItem.Builder(R.id.menuUpdateLocation, R.drawable.ic_help).create())
        // Idling the main looper lets the choice dialog show before latestDialog() fetches it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = latestDialog()
        dialog.checkItem(choice)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
    }

    /** The activity the editor started for a result, once its background job started it. */
    private fun started(editor: ExifEditorActivity): Intent {
        var intent: Intent? = null
        // The intent is polled because a background job starts the activity.
        // nextStartedActivityForResult removes the entry it returns, so it is kept as soon as it
        // is non-null.
        assertTrue(Host.idleUntil { intent = shadowOf(editor).nextStartedActivityForResult?.intent; intent != null })
        return intent!!
    }

    /** Opens the map screen with the editor's intent, taps [point] and confirms it. */
    private fun pickOnMap(editor: ExifEditorActivity, mapIntent: Intent, point: LatLng, updateOthers: Boolean) {
        // Built from the captured intent, so the map sees exactly the extras the editor put in.
        val map = Robolectric.buildActivity(MapActivity::class.java, mapIntent).setup().get()
        // Waits for googleMap before clicking, so onMapClick runs against a ready map.
        assertTrue(Host.idleUntil { map.googleMap != null })
        map.onMapClick(point)
        val dialog = latestDialog()
        // The checkbox decides whether processing method and the date and time stamps are written
        // with the point, as the two callers assert.
        dialog.getCheckBoxPrompt().isChecked = updateOthers
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // Confirming must finish the map; its result code and data are then delivered to the
        // editor as if the system had returned them.
        assertTrue(map.isFinishing)
        shadowOf(editor).receiveResult(mapIntent, shadowOf(map).resultCode, shadowOf(map).resultIntent)
    }

    /**
     * Null when either the group or the tag is absent, which lets idleUntil keep polling through a
     * reload.
     */
    private fun editorRow(editor: ExifEditorActivity, group: String, name: String): TagData? =
        editor.editorViewModel.groups.value?.firstOrNull { it.groupName == group }?.tags?.firstOrNull { it.tagName == name }

    @Test
    fun mapPickWritesSouthernPoint() {
        // Starts at 10 N, 20 E, so the map intent can be checked to carry the file's own
        // coordinates.
        exiftool("-overwrite_original", "-GPSLatitude=10", "-GPSLatitudeRef=N", "-GPSLongitude=20", "-GPSLongitudeRef=E", photo.absolutePath)
        val editor = open()
        updateLocation(editor, 0)
        // The file's own coordinates (exiftool -n) open the map there
        val mapIntent = started(editor)
        assertEquals(MapActivity::class.java.name, mapIntent.component!!.className)
        // The extra is exactly [latitude, longitude] within 1e-9.
        assertArrayEquals(doubleArrayOf(10.0, 20.0), mapIntent.getDoubleArrayExtra("location_latlng"), 1e-9)

        // A point with negative latitude and positive longitude.
        pickOnMap(editor, mapIntent, LatLng(-33.9, 151.2), updateOthers = false)
        // The sign survives: GPSLatitudeRef is written with the point
        assertTrue(Host.idleUntil { tag("GPSLatitude") == "-33.9" })
        assertEquals("151.2", tag("GPSLongitude"))
        assertEquals("S", tag("GPSLatitudeRef"))
        // Without "update others" no date stamp is written
        assertEquals("", tag("GPSDateStamp"))
        // The editor reloads and shows the new reference
        assertTrue(Host.idleUntil { editorRow(editor, "EXIF", "GPSLatitudeRef")?.display == "South" })
    }

    @Test
    fun gpsTagMapButtonWithOtherTags() {
        // Only a latitude: no usable point, so the map opens without one; reached from the GPS tag's editor
        exiftool("-overwrite_original", "-GPSLatitude=1", "-GPSLatitudeRef=N", photo.absolutePath)
        val editor = open()
        var fragment: TagGroupFragment? = null
        // Reads the fragment's adapter list anew on each call rather than keeping a snapshot.
        fun rows() = (fragment!!.binding!!.recyclerView.adapter as TagListAdapter).currentList.map { it as TagData }
        assertTrue(Host.idleUntil {
            // The GPS rows are in one of several TagGroupFragments. The one whose adapter lists
            // GPSLatitude is chosen, and polling covers fragments not yet created or bound.
            fragment = editor.supportFragmentManager.fragments.filterIsInstance<TagGroupFragment>()
                .firstOrNull { f -> (f.binding?.recyclerView?.adapter as TagListAdapter?)?.currentList?.any { (it as TagData).tagName == "GPSLatitude" } == true }
            fragment != null
        })
        val adapter = fragment!!.binding!!.recyclerView.adapter as TagListAdapter
        val latitude = rows().first { it.tagName == "GPSLatitude" }
        // The row must use the map-picker input, whose editor dialog has the neutral map button
        // pressed below.
        assertEquals(TypeInput.MAP_PICKER.value, latitude.inputType)
        // Invokes the adapter's click callback with the row and its position, as a tap would.
        adapter.onTagClick!!.invoke(latitude, rows().indexOf(latitude))
        shadowOf(Looper.getMainLooper()).idle()
        latestDialog().getActionButton(WhichButton.NEUTRAL).performClick()
        val mapIntent = started(editor)
        assertNull(mapIntent.getDoubleArrayExtra("location_latlng"))

        // On a device far from UTC, the GPS date and time stamps are still UTC
        val zone = TimeZone.getDefault()
        // At UTC+14, local time is 14 hours ahead of UTC. A stamp written in local time would be
        // 50 400 000 ms off and fail the two-minute window below.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"))
        try {
            pickOnMap(editor, mapIntent, LatLng(48.85, 2.35), updateOthers = true)
            assertTrue(Host.idleUntil { tag("GPSLatitude") == "48.85" })
        } finally {
            TimeZone.setDefault(zone)
        }
        assertEquals("2.35", tag("GPSLongitude"))
        assertEquals("MANUAL", tag("GPSProcessingMethod"))
        // exiftool's colon-separated format, parsed in UTC; Locale.US keeps parsing independent of
        // the device locale.
        val utc = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val stamp = utc.parse(tag("GPSDateStamp") + " " + tag("GPSTimeStamp"))!!.time
        // The stamp is taken when the point is written, so it must lie within 120 000 ms of now.
        assertTrue(Math.abs(System.currentTimeMillis() - stamp) < 120_000)
    }

    @Test
    fun gpxTrackShownAndPointImported() {
        // Two track points one minute apart, with UTC ('Z') times.
        val gpx = File(context.filesDir, "walk.gpx")
        gpx.writeText(
            """<?xml version="1.0" encoding="UTF-8"?>
<gpx version="1.1" creator="test" xmlns="http://www.topografix.com/GPX/1/1"><trk><trkseg>
<trkpt lat="-33.9" lon="151.2"><ele>10</ele><time>2021-08-12T10:00:00Z</time></trkpt>
<trkpt lat="-33.91" lon="151.21"><ele>12</ele><time>2021-08-12T10:01:00Z</time></trkpt>
</trkseg></trk></gpx>"""
        )
        val editor = open()
        // Choice 1 is the GPX track route rather than the map.
        updateLocation(editor, 1)
        // The document picker; the chosen GPX is cached, then shown on the track map
        val picker = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        assertEquals(5812, picker.requestCode)
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(gpx)))
        val trackIntent = started(editor)
        assertEquals(TrackPointMapActivity::class.java.name, trackIntent.component!!.className)
        val cached = File(trackIntent.getStringExtra("BUNDLE_EXTRA_TRACK_POINT_PATH")!!)
        // The cache is an exact text copy of the GPX file.
        assertEquals(gpx.readText(), cached.readText())

        val track = Robolectric.buildActivity(TrackPointMapActivity::class.java, trackIntent).setup().get()
        // One marker per track point, in file order.
        assertTrue(Host.idleUntil { track.markers.size == 2 })
        assertEquals(LatLng(-33.9, 151.2), track.markers[0].position)
        assertEquals(LatLng(-33.91, 151.21), track.markers[1].position)
        val points = track.viewModel.filteredTrackPoints.value!!
        // Times are the track's UTC times
        assertEquals(1628762400000L, points[0].dateTimeMilliseconds)
        assertEquals(1628762460000L, points[1].dateTimeMilliseconds)

        // The point list under the map: choose the second point and confirm
        val list = track.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Robolectric has no real layout pass, so the list is measured and laid out by hand before
        // view holders exist. This is repeated once the adapter has both items, because the first
        // pass ran before they arrived.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        assertTrue(Host.idleUntil { list.adapter!!.itemCount == 2 })
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        // Position 1 is the second track point.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(track.isFinishing)
        // The track map's result goes back to the editor, which then geotags the photo.
        shadowOf(editor).receiveResult(trackIntent, shadowOf(track).resultCode, shadowOf(track).resultIntent)

        // exiftool geotags the photo at the point's time
        assertTrue(Host.idleUntil { tag("GPSLatitude") == "-33.91" })
        assertEquals("151.21", tag("GPSLongitude"))
        // The written stamps equal the chosen point's UTC time exactly.
        assertEquals("2021:08:12", tag("GPSDateStamp"))
        assertEquals("10:01:00", tag("GPSTimeStamp"))
        assertTrue(Host.idleUntil { editor.editorViewModel.message.value == context.getString(R.string.exif_editor_gps_import_by_gpx_success) })
        // The cached GPX copy is removed once the import succeeds.
        assertFalse(cached.exists())
    }

    @Test
    fun gpxWithoutPointsIsRefused() {
        // Opens the track map directly on a GPX with no track, with no editor in between.
        val empty = File(context.cacheDir, "GPS_data_cached")
        empty.writeText("<?xml version=\"1.0\"?><gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\"></gpx>")
        val intent = Intent(context, TrackPointMapActivity::class.java).putExtra("BUNDLE_EXTRA_TRACK_POINT_PATH", empty.absolutePath)
        val track = Robolectric.buildActivity(TrackPointMapActivity::class.java, intent).setup().get()
        // The refusal shows as a toast, so any toast is polled for before its text is compared.
        assertTrue(Host.idleUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals(context.getString(R.string.exif_editor_gps_import_by_gpx_invalid_file), ShadowToast.getTextOfLatestToast())
        // No markers are placed for a file without points.
        assertTrue(track.markers.isEmpty())
    }
}
