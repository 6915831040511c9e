package app.exiftool.util

import android.content.Context
import android.os.Build
import com.norrito.free.model.CommandStatus
import logging.Logger
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Sets the date tags of one file from a source: each tag of dateTakenConfig (all of them, or none
 * chosen, give AllDates) is copied from manualConfig, "filename" (the date in the file name) or a
 * metadata tag. backup keeps ExifTool's "_original" copy.
 */
class DateTakenUpdater(
    private val context: Context,
    private val dateTakenConfig: Set<String>?,
    private val manualConfig: String,
    private val filePath: String,
    private val backup: Boolean,
) {
    suspend operator fun invoke(): CommandStatus = suspendCoroutine { continuation ->
        try {
            val args = mutableListOf<String>()
            // The exiftool script is run by the bundled perl binary from the native library
            // directory.
            val libPerl = "${context.applicationInfo.nativeLibraryDir}/libperl.so"
            val command = "${context.filesDir.absolutePath}/exiftool" + "/exiftool"
            args.add(libPerl)
            args.add(command)
            // Without tag names or with exactly three of them, AllDates is written instead of single tags
            if (dateTakenConfig != null && dateTakenConfig.size != 3) {
                // One argument per tag, e.g. tags {DateTimeOriginal} with source FileModifyDate
                // give '-DateTimeOriginal<FileModifyDate' 'path'.
                args.add("${dateTakenConfig.map { shellQuote("-$it<$manualConfig") }.joinToString(" ")} ${shellQuote(filePath)}")
            } else {
                args.add("${shellQuote("-AllDates<$manualConfig")} ${shellQuote(filePath)}")
            }
            if (!backup) {
                args.add("-overwrite_original")
            }
            Logger.logInfo("Response: updateDateTakenData -> ${args.joinToString(" ")}")
            // Everything is joined into one string run by sh -c, which is why the tags and the
            // path are quoted with shellQuote.
            val cmdArray = arrayOf("/system/bin/sh", "-c", args.joinToString(" ") { it })
            val process = ExifToolUtils.createProcessBuilder(context).command(*cmdArray).start()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The waitFor overload with a timeout exists only from API 26; older versions wait
                // without limit.
                process.waitFor(1, TimeUnit.MINUTES)
            } else {
                process.waitFor()
            }
            val result = process.inputStream.bufferedReader().readText()
            val parsed = ExifToolUtils.parseCommandResult(context, result)
            continuation.resume(parsed)
        } catch (ex: Exception) {
            ex.printStackTrace()
            continuation.resumeWithException(ex)
        }
    }

    // Wraps a value in single quotes for the shell, escaping any single quotes inside it
    private fun shellQuote(value: String): String = "'" + value.replace("'", "'\\''") + "'"
}
