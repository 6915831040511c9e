/*
 * pathOf returns a path ExifTool may write to. That is convertUriToRealPath's result when it
 * differs from originalPath, or otherwise a fresh temp copy in the cache directory filled from the
 * uri's stream.
 */
package batch

import android.content.Context
import android.net.Uri
import app.media.MediaUtils
import java.io.File

/**
 * Path of the copy ExifTool writes when the file behind a uri is not writable in place; the copy is
 * then written back through the content resolver and deleted. convertUriToRealPath copies only an
 * unreadable file and returns the original path of a readable one: that original is copied here
 * too, so it is never written in place nor deleted as if it were the copy.
 */
object WritableCopy {
    fun pathOf(context: Context, uri: Uri, originalPath: String): String? {
        val path = MediaUtils.convertUriToRealPath(context, uri)
        // A null or empty path is returned unchanged; only a path equal to originalPath leads to a
        // copy.
        if (path.isNullOrEmpty() || path != originalPath) return path
        return try {
            val original = File(originalPath)
            // createTempFile adds a unique middle part, so copies never collide; /x/IMG_1.jpg
            // gives copy_IMG_1 plus digits plus .jpg in the cache directory.
            val copy = File.createTempFile("copy_" + original.nameWithoutExtension, "." + original.extension, context.cacheDir)
            // If the resolver returns no stream, the empty copy's path is still returned.
            context.contentResolver.openInputStream(uri)?.use { input ->
                copy.outputStream().use { input.copyTo(it) }
            }
            copy.absolutePath
        } catch (e: Exception) {
            ""
        }
    }
}
