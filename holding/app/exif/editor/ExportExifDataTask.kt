package app.exif.editor

import android.app.Application
import android.net.Uri
import android.provider.DocumentsContract
import app.media.MediaUtils
import app.exiftool.util.ExifToolUtils
import java.io.File

internal class ExportExifDataTask(
    private val viewModel: ExifEditorViewModel,
    private val uri: Uri
) {

    fun run() {
        viewModel.isLoading.j(true)
        viewModel.filePath.d()?.let { file ->
            val destinationUri = uri
            lh.a_2.a.a("onResultPicked1: $destinationUri")
            // Turns the picked folder's tree URI into a document URI so its filesystem path can be
            // resolved.
            val treeDocId = DocumentsContract.getTreeDocumentId(destinationUri)
            val dirUri = DocumentsContract.buildDocumentUriUsingTree(destinationUri, treeDocId)
            lh.a_2.a.a("onResultPicked2: $dirUri }")
            val destinationPath = MediaUtils.resolveDataPath(viewModel.getApplication<Application>(), dirUri)
            lh.a_2.a.a("onResultPicked3: $destinationPath}")
            // Only the last extension is swapped: "IMG_1.jpg" gives "IMG_1.csv", "a.b.jpg" gives
            // "a.b.csv".
            val outputFileName = File(file).nameWithoutExtension.plus(".csv")
            // No path, or an unwritable folder below, sends the export through the URI.
            if (destinationPath == null || destinationPath.isEmpty()) {
                viewModel.exportExifDataToUri(destinationUri, file, outputFileName)
            } else {
                val destDirectory = File(destinationPath)
                if (destDirectory.canWrite()) {
                    val destFile = File(destDirectory, outputFileName)
                    val result = ExifToolUtils.exportExifData(
                        viewModel.getApplication<Application>(), file, destFile)
                    viewModel.message.j(result ?: "")
                } else {
                    viewModel.exportExifDataToUri(destinationUri, file, outputFileName)
                }
            }
        }
        viewModel.isLoading.j(false)
    }
}
