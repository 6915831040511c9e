package app.exif.editor

import android.app.Application
import app.exiftool.util.ExifToolUtils
import app.exiftool.util.TrackArgIdentity
import com.norrito.free.model.TagData
import com.norrito.free.model.TypeInput
import files.FileNameHasher
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function2
import logging.Logger2

/**
 * For each thumbnail or binary tag, dumps its raw value from targetFilePath into a cache file and
 * reports progress.
 */
class ThumbnailExtractJob(private val tags: List<TagData>, private val viewModel: EditorTagsViewModel, private val targetFilePath: String, completion: Continuation<Any?>?): SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
	override operator fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? = ThumbnailExtractJob(tags, viewModel, targetFilePath, p2)
			.invokeSuspend(Result.success(Unit))
	override fun invokeSuspend(result: Result<Any?>): Any? {
		result.getOrThrow()
		// Skipped tags still take an index, so progress values are positions in tags, not counts.
		tags.forEachIndexed { id, tag ->
			if (tag.inputType == TypeInput.INPUT_THUMBNAIL.value || tag.inputType == TypeInput.INPUT_BINARY.value) {
				val status = try {
					Logger2.instance.logInfo("extractThumbnail: ${ExifToolUtils.instance.getThumbnailCachePath(viewModel.getApplication(), tag, targetFilePath)}")
					val assetsDir = ExifToolUtils.instance.getThumbnailCachePath(viewModel.getApplication(), tag, targetFilePath)
					val output = File(assetsDir)
					// The directory must exist before the shell redirect can open the file.
					output.parentFile?.mkdirs()
					output.createNewFile()
					Logger2.instance.logInfo("extractThumbnail: ${output.absolutePath}")
					// Tag names and paths are single-quoted for the shell, so embedded quotes are escaped
					val tagArg = "-${tag.tagName}".replace("'", "'\\''")
					// "-b" prints the raw binary value, and the shell redirects stdout into the
					// cache file.
					val thumbnailCmd = listOf(
						ExifToolUtils.instance.getInterpreterPath(viewModel.getApplication<Application>()),
						"${ExifToolUtils.instance.getExifToolDir(viewModel.getApplication<Application>())}/exiftool",
						"'$tagArg'",
						"-b",
						"'${targetFilePath.replace("'", "'\\''")}' > '${output.absolutePath.replace("'", "'\\''")}'"
					)
					val process = ExifToolUtils.instance.createProcessBuilder2(viewModel.getApplication()).command(listOf("/system/bin/sh", "-c", thumbnailCmd.joinToString(" ", transform = TrackArgIdentity()))).start()
					process.waitFor()
					ExifToolUtils.instance.readProcessOutput(process)
				} catch (e: Exception) {
					// A failure becomes status text, and the loop moves on to the next tag.
					e.message
				}
				Logger2.instance.logInfo("ThumbnailExtracting: position: $id, tagName: ${tag.tagName} -> $status")
				// Cache layout is ExtractedThumbnail/<hash>_<group>_<tag> under cacheDir.
				val extractedFileFound = File("${viewModel.getApplication<Application>().cacheDir.absolutePath}/ExtractedThumbnail/${FileNameHasher.hashName(File(targetFilePath))}_${tag.groupName}_${tag.tagName}").exists()
				// Holds the index of the latest tag found, not the number extracted.
				if (extractedFileFound) viewModel._progress.value = id
			}
		}
		return kotlin.Unit
	}

	override fun create(value: Any?, completion: Continuation<*>): Continuation<Any?> {
		return ThumbnailExtractJob(tags, viewModel, targetFilePath, completion as Continuation<Any?>)
	}
}
