/*
 * Runs exiftool, using the Perl and script locations from ExifToolUtils, to write a latitude and
 * longitude into the file at viewModel.filePath. It can also write a GPS time block and three
 * coordinate-string tags. isLoading is raised before the process and lowered after the result is
 * handled. A success reloads the file's tags; a failure posts a fixed error message. Any exception
 * while building or running the command turns its message into the output that gets parsed.
 */
package app.exif.editor

import android.app.Application
import androidx.preference.PreferenceManager
import app.exiftool.util.ExifToolUtils
import com.norrito.free.R
import com.norrito.free.model.LatLngItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope

class UpdateLocationAction(
    private val viewModel: ExifEditorViewModel,
    private val latLng: LatLngItem,
    private val includeDateTime: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no open file it returns before touching isLoading, so no loading state is left on.
        val path = viewModel.filePath.value ?: return
        // postValue is used because this suspend function may run off the main thread.
        viewModel.isLoading.postValue(true)

        val utils = ExifToolUtils
        val app = viewModel.getApplication<Application>()
        val resultOutput = try {
            val perl = utils.getPerlExecutablePath(app)
            val script = utils.getExifToolPath(app) + "/exiftool"
            // The argument list starts with perl and the script path, then the tag assignments.
            // Latitude and longitude keep their sign here, so -33.9 is passed as -33.9.
            val args = mutableListOf(perl, script, "-GPSLatitude=${latLng.latitude}", "-GPSLongitude=${latLng.longitude}")
            // The EXIF GPS values are unsigned: the sign goes into the Ref tags, written always.
            // Zero counts as north or east; for example, latitude -33.9 gives "S".
            val latRef = if (latLng.latitude >= 0) "N" else "S"
            val lonRef = if (latLng.longitude >= 0) "E" else "W"
            args.add("-GPSLatitudeRef=${latRef}")
            args.add("-GPSLongitudeRef=${lonRef}")
            if (includeDateTime) {
                val cal = Calendar.getInstance(Locale.getDefault())
                // Date and time come from the device's current local clock, not from the photo.
                // GPS stamps are UTC, in ASCII digits whatever the locale.
                val utc = TimeZone.getTimeZone("UTC")
                val dateStr = SimpleDateFormat("yyyy:MM:dd", Locale.US).apply { timeZone = utc }.format(cal.timeInMillis)
                val timeStr = SimpleDateFormat("HH:mm:ss", Locale.US).apply { timeZone = utc }.format(cal.timeInMillis)
                args.add("-GPSProcessingMethod=MANUAL")
                args.add("-GPSSpeed=40")
                // A trailing # writes the raw value and skips exiftool's print conversion.
                args.add("-GPSSpeedRef#=K")
                args.add("-GPSTimeStamp=${timeStr}")
                args.add("-GPSDateStamp=${dateStr}")
                // Each coordinate string is latitude, longitude and 0, separated by spaces and
                // keeping signs. For example, 35.5 and -120.25 give "35.5 -120.25 0".
                args.add("-ItemList:GPSCoordinates#=${latLng.latitude} ${latLng.longitude} 0")
                args.add("-UserData:GPSCoordinates#=${latLng.latitude} ${latLng.longitude} 0")
                args.add("-Keys:GPSCoordinates#=${latLng.latitude} ${latLng.longitude} 0")
            }
            val pref = PreferenceManager.getDefaultSharedPreferences(app)
            // Backups stay off unless the preference is set. Without -overwrite_original, exiftool
            // keeps the unmodified file as a copy beside it.
            val isCreateBackup = pref.getBoolean(app.getString(R.string.pref_key_is_crete_back_up_file), false)
            if (!isCreateBackup) {
                args.add("-overwrite_original")
            }
            // The file path is appended after every option.
            args.add(path)
            val process = utils.createProcessBuilder(app)
                .command(args)
                .start()
            // Blocks until exiftool exits; the collected output is then returned as resultOutput.
            process.waitFor()
            utils.getResultProcess(process)
        } catch (e: Exception) {
            // The message may be null. It is parsed in the same way as real process output.
            e.message
        }

        val result = utils.parseCommandResult(app, resultOutput)
        if (result.isSuccess) {
            // Reloads tags from the same path so the list shows the written values.
            viewModel.loadTags(path)
        } else {
            viewModel.message.postValue(app.getString(R.string.exif_editor_update_location_error))
        }
        // Reached on both the success and the failure branch.
        viewModel.isLoading.postValue(false)
    }
}
