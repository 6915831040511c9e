package app.exif.editor

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.exiftool.util.ExifToolUtils
import java.util.StringTokenizer

internal class GetCoordinatesTask(
    private val scope: CoroutineScope,
    private val viewModel: ExifEditorViewModel,
    private val callback: (gpsInfo: DoubleArray?) -> Unit
) {
    fun run() {
        viewModel.filePath.d()?.let { file ->
            val callback = callback
            viewModel.isLoading.j(true)
            var gpsLatLong: DoubleArray? = null
            try {
                // -T prints values tab-separated on one line; -n gives plain signed decimal
                // degrees rather than degree-minute text.
                val gpsLatLongCommand = listOf(
                    ExifToolUtils.getInterpreterPath(viewModel.getApplication<Application>()),
                    ExifToolUtils.getExifToolDir(viewModel.getApplication<Application>()) + "/exiftool",
                    "-gpslatitude", "-gpslongitude",
                    "-T", "-n", file
                )
                val process = ExifToolUtils.createProcessBuilder(viewModel.getApplication<Application>()).command(gpsLatLongCommand).start()
                process.waitFor()
                val result = ExifToolUtils.readCommandOutput(process)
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
            // The callback runs on the main thread; with no file path it is never called.
            scope.launch(Dispatchers.Main) {
                callback(gpsLatLong)
            }
            viewModel.isLoading.j(false)
        }
    }
}
