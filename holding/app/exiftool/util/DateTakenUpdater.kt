package app.exiftool.util

import android.content.Context
import android.os.Build
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class DateTakenUpdater(
    private val context: Context,
    private val tagNames: Set<String>?,
    private val sourceTag: String,
    private val targetPath: String,
    private val overwriteOriginal: Boolean,
) {
    suspend operator fun invoke(): Result<String> = suspendCoroutine { continuation ->
        try {
            val args = mutableListOf<String>()
            // The exiftool script is run by the bundled perl binary from the native library
            // directory.
            val libPerl = "${context.applicationInfo.nativeLibraryDir}/libperl.so"
            val command = "${context.filesDir.absolutePath}/exiftool" + "/exiftool"
            args.add(libPerl)
            args.add(command)
            // Without tag names or with exactly three of them, AllDates is written instead of single tags
            if (tagNames != null && tagNames.size != 3) {
                // One argument per tag, e.g. tags {DateTimeOriginal} with source FileModifyDate
                // give '-DateTimeOriginal<FileModifyDate' 'path'.
                args.add("${tagNames.map { shellQuote("-$it<$sourceTag") }.joinToString(" ")} ${shellQuote(targetPath)}")
            } else {
                args.add("${shellQuote("-AllDates<$sourceTag")} ${shellQuote(targetPath)}")
            }
            if (!overwriteOriginal) {
                args.add("-overwrite_original")
            }
            lh.a_2.a.a("Response: updateDateTakenData -> ${args.joinToString(" ")}")
            // Everything is joined into one string run by sh -c, which is why the tags and the
            // path are quoted with shellQuote.
            val cmdArray = arrayOf("/system/bin/sh", "-c", args.joinToString(" ") { it })
            val process = ExifToolUtils.instance.createProcessBuilder(context).command(*cmdArray).start()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The waitFor overload with a timeout exists only from API 26; older versions wait
                // without limit.
                process.waitFor(1, TimeUnit.MINUTES)
            } else {
                process.waitFor()
            }
            val result = process.inputStream.bufferedReader().readText()
            val parsed = ExifToolUtils.instance.parseCommandResult(context, result)
            continuation.resume(parsed)
        } catch (ex: Exception) {
            ex.printStackTrace()
            continuation.resumeWithException(ex)
        }
    }

    // Wraps a value in single quotes for the shell, escaping any single quotes inside it
    private fun shellQuote(value: String): String = "'" + value.replace("'", "'\\''") + "'"
}
