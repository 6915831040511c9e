/*
 * Exports all tags of the current file as CSV into a user-picked folder, following the same route
 * as the binary export. It resolves the tree URI to a path and writes with exiftool when that path
 * is writable; otherwise it hands the work to exportTagsToUri. Loading is flagged around the whole
 * step.
 */
package app.exif.editor

import android.app.Application
import android.net.Uri
import android.provider.DocumentsContract
import app.media.MediaUtils
import app.exiftool.util.ExifToolUtils
import logging.Logger
import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class ExportExifDataTask(
    private val viewModel: ExifEditorViewModel,
    private val uri: Uri
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.isLoading.postValue(true)
        viewModel.filePath.value?.let { file ->
            val destinationUri = uri
            Logger.logInfo("onResultPicked1: $destinationUri")
            val treeDocId = DocumentsContract.getTreeDocumentId(destinationUri)
            val dirUri = DocumentsContract.buildDocumentUriUsingTree(destinationUri, treeDocId)
            Logger.logInfo("onResultPicked2: $dirUri }")
            val destinationPath = MediaUtils.resolveDataPath(viewModel.getApplication<Application>(), dirUri)
            Logger.logInfo("onResultPicked3: $destinationPath}")
            // The CSV takes the source file's base name, so /sdcard/DCIM/IMG_1.jpg becomes
            // IMG_1.csv on both the path route and the URI route.
            val outputFileName = File(file).nameWithoutExtension.plus(".csv")
            if (destinationPath == null || destinationPath.isEmpty()) {
                ExifEditorViewModel.exportTagsToUri(viewModel, destinationUri, file, outputFileName)
            } else {
                val destDirectory = File(destinationPath)
                if (destDirectory.canWrite()) {
                    val destFile = File(destDirectory, outputFileName)
                    val result = ExifToolUtils.exportTagsToCsv(
                        viewModel.getApplication<Application>(), file, destFile)
                    // The text returned by exportTagsToCsv is posted as is; no status parsing
                    // happens here.
                    viewModel.message.postValue(result)
                } else {
                    ExifEditorViewModel.exportTagsToUri(viewModel, destinationUri, file, outputFileName)
                }
            }
        }
        viewModel.isLoading.postValue(false)
    }
}
