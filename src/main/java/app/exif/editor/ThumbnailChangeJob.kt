/*
 * Writes the cached image for the pending tag into that tag of the target file by running exiftool
 * through sh -c, then posts the parsed result as commandStatus. Nothing runs when pendingTag or
 * targetPath is null.
 */
package app.exif.editor

import android.app.Application
import app.exiftool.util.ExifToolUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import logging.Logger

class ThumbnailChangeJob(private val viewModel: EditorTagsViewModel, private val targetPath: String?): suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		viewModel.pendingTag?.let { tag ->
			targetPath?.let {
				val cachePath = ExifToolUtils.getThumbnailCachePath(viewModel.getApplication<Application>(), tag, it)
				// Holds the process result, or the exception message when starting or reading the
				// process fails; either one is parsed below.
				val status = try {
					val thumbnailFile = File(cachePath)
					val targetFile = File(it)
					// Tag names and paths are single-quoted for the shell, so embedded quotes are escaped
					val tagArg = "-${tag.tagName}".replace("'", "'\\''")
					val thumbnailCmd = listOf(
						ExifToolUtils.getPerlExecutablePath(viewModel.getApplication<Application>()),
						"${ExifToolUtils.getExifToolPath(viewModel.getApplication<Application>())}/exiftool",
						"'$tagArg<=${thumbnailFile.absolutePath.replace("'", "'\\''")}' '${targetFile.absolutePath.replace("'", "'\\''")}'"
					)
					val process = ExifToolUtils.createProcessBuilder(viewModel.getApplication<Application>()).command(listOf("/system/bin/sh", "-c", thumbnailCmd.joinToString(" "))).start()
					process.waitFor()
					ExifToolUtils.getResultProcess(process)
				}
				catch (e: Exception) {
					e.message
				}

				val commandStatus = ExifToolUtils.parseCommandResult(viewModel.getApplication<Application>(), status)
				viewModel.commandStatus.postValue(commandStatus)
				Logger.instance.logInfo("changeThumbnail Result: $commandStatus")

			}
		}
	}
}
