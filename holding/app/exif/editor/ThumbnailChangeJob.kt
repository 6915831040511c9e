package app.exif.editor

import android.app.Application
import app.exiftool.util.LocationArgIdentity
import app.exiftool.util.ExifToolUtils
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function2
import logging.Logger2

/**
 * Writes the cached image for pendingTag into targetPath with exiftool and publishes the parsed
 * result. Nothing happens if either is null.
 */
class ThumbnailChangeJob(private val viewModel: EditorTagsViewModel, private val targetPath: String?, completion: Continuation<Any?>?): SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
	override operator fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? = ThumbnailChangeJob(viewModel, targetPath, p2)
			.invokeSuspend(Result.success(Unit))
	override fun invokeSuspend(result: Result<Any?>): Any? {
		result.getOrThrow()
		viewModel.pendingTag?.let { tag ->
			targetPath?.let {
				// Reads from the cache path that ThumbnailExtractJob fills for this tag and file.
				val assetsDir = ExifToolUtils.instance.getThumbnailCachePath(viewModel.getApplication<Application>(), tag, it)
				val status = try {
					val thumbnailFile = File(assetsDir)
					val targetFile = File(it)
					// Tag names and paths are single-quoted for the shell, so embedded quotes are escaped
					val tagArg = "-${tag.tagName}".replace("'", "'\\''")
					// "-Tag<=file" sets the tag from the file's bytes. The last element holds both
					// quoted arguments in one string.
					val thumbnailCmd = listOf(
						ExifToolUtils.instance.getInterpreterPath(viewModel.getApplication<Application>()),
						"${ExifToolUtils.instance.getExifToolDir(viewModel.getApplication<Application>())}/exiftool",
						"'$tagArg<=${thumbnailFile.absolutePath.replace("'", "'\\''")}' '${targetFile.absolutePath.replace("'", "'\\''")}'"
					)
					// The parts are joined into a single command line for sh -c, so the quoting
					// above is what separates the arguments.
					val process = ExifToolUtils.instance.createProcessBuilder2(viewModel.getApplication<Application>()).command(listOf("/system/bin/sh", "-c", thumbnailCmd.joinToString(" ", transform = LocationArgIdentity()))).start()
					// The output is read only after the process has exited.
					process.waitFor()
					ExifToolUtils.instance.readProcessOutput(process)
				}
				catch (e: Exception) {
					// A failure becomes status text, so parseCommandResult runs in every case.
					e.message
				}

				val commandStatus = ExifToolUtils.instance.parseCommandResult(viewModel.getApplication<Application>(), status)
				viewModel._commandStatus.value = commandStatus
				Logger2.instance.logInfo("changeThumbnail Result: $commandStatus")

			}
		}
		return kotlin.Unit
	}

	override fun create(value: Any?, completion: Continuation<*>): Continuation<Any?> {
		return ThumbnailChangeJob(viewModel, targetPath, completion as Continuation<Any?>)
	}
}
