package app.exif.editor

import android.app.Application
import app.exiftool.util.ExifToolUtils
import com.norrito.free.model.TagData
import com.norrito.free.model.TypeInput
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * For each thumbnail or binary tag, dumps its raw value from targetFilePath into a cache file and
 * reports progress.
 */
class ThumbnailExtractJob(private val tags: List<TagData>, private val viewModel: EditorTagsViewModel, private val targetFilePath: String): suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		// Skipped tags still take an index, so progress values are positions in tags, not counts.
		tags.forEachIndexed { id, tag ->
			if (tag.inputType == TypeInput.INPUT_THUMBNAIL.value || tag.inputType == TypeInput.INPUT_BINARY.value) {
				val status = try {
					Logger.logInfo("extractThumbnail: ${ExifToolUtils.getThumbnailCachePath(viewModel.getApplication(), tag, targetFilePath)}")
					val cachePath = ExifToolUtils.getThumbnailCachePath(viewModel.getApplication(), tag, targetFilePath)
					val output = File(cachePath)
					// The directory must exist before the shell redirect can open the file.
					output.parentFile?.mkdirs()
					output.createNewFile()
					Logger.instance.logInfo("extractThumbnail: ${output.absolutePath}")
					// Tag names and paths are single-quoted for the shell, so embedded quotes are escaped
					val tagArg = "-${tag.tagName}".replace("'", "'\\''")
					// "-b" prints the raw binary value, and the shell redirects stdout into the
					// cache file.
					val thumbnailCmd = listOf(
						ExifToolUtils.getPerlExecutablePath(viewModel.getApplication<Application>()),
						"${ExifToolUtils.getExifToolPath(viewModel.getApplication<Application>())}/exiftool",
						"'$tagArg'",
						"-b",
						"'${targetFilePath.replace("'", "'\\''")}' > '${output.absolutePath.replace("'", "'\\''")}'"
					)
					val process = ExifToolUtils.createProcessBuilder(viewModel.getApplication()).command(listOf("/system/bin/sh", "-c", thumbnailCmd.joinToString(" "))).start()
					process.waitFor()
					ExifToolUtils.getResultProcess(process)
				} catch (e: Exception) {
					// A failure becomes status text, and the loop moves on to the next tag.
					e.message
				}
				Logger.instance.logInfo("ThumbnailExtracting: position: $id, tagName: ${tag.tagName} -> $status")
				// The same cache path the extraction wrote and the row loads.
				val extractedFileFound = File(ExifToolUtils.getThumbnailCachePath(viewModel.getApplication(), tag, targetFilePath)).exists()
				// Holds the index of the latest tag found, not the number extracted.
				// Set on the main thread one by one, so every extracted row gets its refresh.
				if (extractedFileFound) withContext(Dispatchers.Main) { viewModel.progress.value = id }
			}
		}
	}
}
