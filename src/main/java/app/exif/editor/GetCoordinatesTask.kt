/*
 * Reads the GPS latitude and longitude of the current file with exiftool and hands them to the
 * callback as a two-element array, or null when they can't be read. The callback is launched on
 * the main dispatcher, but the loading flag is cleared right after the launch, so observers may
 * see it before the callback runs. With no file path set, nothing happens at all.
 */
package app.exif.editor

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.exiftool.util.ExifToolUtils
import java.util.StringTokenizer

internal class GetCoordinatesTask(
    private val viewModel: ExifEditorViewModel,
    private val callback: (gpsInfo: DoubleArray?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.filePath.value?.let { file ->
            val callback = callback
            viewModel.isLoading.postValue(true)
            var gpsLatLong: DoubleArray? = null
            try {
                val gpsLatLongCommand = listOf(
                    ExifToolUtils.getPerlExecutablePath(viewModel.getApplication<Application>()),
                    ExifToolUtils.getExifToolPath(viewModel.getApplication<Application>()) + "/exiftool",
                    "-gpslatitude", "-gpslongitude",
                    "-T", "-n", file
                )
                val process = ExifToolUtils.createProcessBuilder(viewModel.getApplication<Application>()).command(gpsLatLongCommand).start()
                process.waitFor()
                val result = ExifToolUtils.getResultProcess(process)
                // Output holds latitude and longitude as plain numbers
                val st = StringTokenizer(result)
                if (st.countTokens() == 2) {
                    gpsLatLong = DoubleArray(2)
                    gpsLatLong[0] = st.nextToken().toDouble()
                    gpsLatLong[1] = st.nextToken().toDouble()
                }
            } catch(e: Exception) {
                e.printStackTrace()
                gpsLatLong = null
            }
            scope.launch(Dispatchers.Main) {
                callback(gpsLatLong)
            }
            viewModel.isLoading.postValue(false)
        }
    }
}
