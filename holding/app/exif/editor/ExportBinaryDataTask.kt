package app.exif.editor

import android.app.Application
import android.net.Uri
import android.provider.DocumentsContract
import com.norrito.free.model.TagData
import app.media.MediaUtils
import app.exiftool.util.ExifToolUtils
import java.io.File

internal class ExportBinaryDataTask(
    private val viewModel: ExifEditorViewModel,
    private val uri: Uri,
    private val tagData: TagData,
    private val fileName: String
) {
    fun run() {
        viewModel.isLoading.j(true)
        viewModel.filePath.d()?.let { file ->
            val destinationUri = uri
            val tagData1 = tagData
            val fileNameFinal = fileName
            lh.a_2.a.a("exportBinaryData1: $destinationUri")
            // The picked folder's tree URI becomes a document URI for that folder, so a filesystem
            // path can be looked up.
            val treeDocId = DocumentsContract.getTreeDocumentId(destinationUri)
            val dirUri = DocumentsContract.buildDocumentUriUsingTree(destinationUri, treeDocId)
            lh.a_2.a.a("exportBinaryData2: $dirUri }")
            val destinationPath = MediaUtils.resolveDataPath(viewModel.getApplication<Application>(), dirUri)
            lh.a_2.a.a("exportBinaryData3: $destinationPath}")
            // With no resolvable path, export goes through the URI instead.
            if (destinationPath == null || destinationPath.isEmpty()) {
                viewModel.exportBinaryDataToUri(tagData1, destinationUri, file, fileNameFinal)
            } else {
                val destDirectory = File(destinationPath)
                // An unwritable directory also falls back to the URI route.
                if (destDirectory.canWrite()) {
                    val destFile = File(destDirectory, fileNameFinal)
                    val result = ExifToolUtils.exportBinaryData(
                        viewModel.getApplication<Application>(), file, tagData1, destFile)
                    // A null result is shown as an empty message.
                    viewModel.message.j(result ?: "")
                } else {
                    viewModel.exportBinaryDataToUri(tagData1, destinationUri, file, fileNameFinal)
                }
            }
        }
        viewModel.isLoading.j(false)
    }
}
