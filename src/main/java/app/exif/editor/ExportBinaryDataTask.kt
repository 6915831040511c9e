/*
 * Exports one tag's binary value into a folder picked through the document tree API. The tree URI
 * is turned into a document URI for the folder root, then into a file-system path. When that path
 * is missing, empty or not writable, the export goes through exportTagToUri. Otherwise exiftool
 * writes fileName straight into the folder and its result text is posted as the message.
 */
package app.exif.editor

import android.app.Application
import android.net.Uri
import android.provider.DocumentsContract
import com.norrito.free.model.TagData
import app.media.MediaUtils
import app.exiftool.util.ExifToolUtils
import logging.Logger
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class ExportBinaryDataTask(
    private val viewModel: ExifEditorViewModel,
    private val uri: Uri,
    private val tagData: TagData,
    private val fileName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.isLoading.postValue(true)
        viewModel.filePath.value?.let { file ->
            val destinationUri = uri
            val tagData1 = tagData
            val fileNameFinal = fileName
            Logger.logInfo("exportBinaryData1: $destinationUri")
            // getTreeDocumentId expects a tree URI, such as one returned by a directory picker;
            // the document URI built from it is what resolveDataPath receives.
            val treeDocId = DocumentsContract.getTreeDocumentId(destinationUri)
            val dirUri = DocumentsContract.buildDocumentUriUsingTree(destinationUri, treeDocId)
            Logger.logInfo("exportBinaryData2: $dirUri }")
            val destinationPath = MediaUtils.resolveDataPath(viewModel.getApplication<Application>(), dirUri)
            Logger.logInfo("exportBinaryData3: $destinationPath}")
            if (destinationPath == null || destinationPath.isEmpty()) {
                ExifEditorViewModel.exportTagToUri(viewModel, tagData1, destinationUri, file, fileNameFinal)
            } else {
                val destDirectory = File(destinationPath)
                // A resolved path can still be unwritable, so this check sends that case down the
                // URI route too.
                if (destDirectory.canWrite()) {
                    val destFile = File(destDirectory, fileNameFinal)
                    val result = ExifToolUtils.exportTagToFile(
                        viewModel.getApplication<Application>(), file, tagData1, destFile)
                    viewModel.message.postValue(result)
                } else {
                    ExifEditorViewModel.exportTagToUri(viewModel, tagData1, destinationUri, file, fileNameFinal)
                }
            }
        }
        viewModel.isLoading.postValue(false)
    }
}
