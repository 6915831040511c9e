/*
 * Writes one metadata tag into a file by running the exiftool script under a Perl interpreter as a
 * child process, suspending the caller until the process ends. ExifToolUtils parses the process
 * output into the returned CommandStatus, and any exception is rethrown to the caller.
 */
package app.exiftool.util

import android.content.Context
import androidx.preference.PreferenceManager
import com.norrito.free.R
import com.norrito.free.model.CommandStatus
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import logging.Logger

suspend fun changeExif(
    context: Context,
    tagGroup: String?,
    tagName: String,
    tagValue: String,
    filePath: String
)= suspendCoroutine<CommandStatus> { continuation ->
    try {
        val processBuilder = ExifToolUtils.createProcessBuilder(context)

        val commands = mutableListOf(
            ExifToolUtils.getPerlExecutablePath(context),
            ExifToolUtils.getExifToolPath(context) + "/exiftool"
        )
        val isCreateBackupFile =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_key_is_crete_back_up_file), false)
        // Without the backup preference, exiftool overwrites the file in place rather than keeping
        // a copy of the original.
        if (!isCreateBackupFile) {
            commands.add("-overwrite_original")
        }

        // For example, group EXIF, name Artist and value Ann give the argument -EXIF:Artist=Ann.
        commands.add("-$tagGroup:$tagName=$tagValue")
        commands.add(filePath)
        Logger.logDebug("changeExif: commands -> ${commands.joinToString(
            " "
        ) { it }}")
        val process = processBuilder.command(commands).start()
        // This blocks the thread that runs the coroutine until exiftool exits.
        process.waitFor()
        continuation.resume( ExifToolUtils.parseCommandResult(context, ExifToolUtils.getResultProcess(process)))
    } catch (e: Exception) {
        e.printStackTrace()
        continuation.resumeWithException(e)
    }
}
