/*
 * Runs the bundled ExifTool script through the packaged Perl binary to read, write, strip, export
 * and geotag file metadata. Each operation builds an argument list from the perl path and the
 * script path, then starts it through createProcessBuilder, which sets PERL5LIB and merges stderr
 * into stdout. When an operation needs output redirection, the list is joined into one
 * /system/bin/sh -c string with single-quoted values. Write operations pass the merged output text
 * to parseCommandResult, which turns it into a CommandStatus. setupExifTool must have marked both
 * binaries executable before any of these calls can start them.
 */
package app.exiftool.util

import android.content.Context
import android.os.Build
import androidx.preference.PreferenceManager
import com.norrito.free.R
import com.norrito.free.model.CommandStatus
import com.norrito.free.model.GpxTrackPoint
import com.norrito.free.model.TagData
import java.io.BufferedReader
import java.io.File
import java.io.FileFilter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Stateless: every path is rebuilt from the Context on each call, so methods can be called from
 * any thread, but each call blocks until its process ends.
 */
object ExifToolUtils {

    suspend fun getExifData(appContext: Context, tagFilePath: String): String =
        withContext(Dispatchers.IO) {
            // suspendCoroutine runs its block at once on the IO thread, so the blocking read and
            // wait stay off the caller's thread.
            suspendCoroutine<String> { continuation ->
                Logger.instance.logInfo("ExifToolUtil: getExifData")
                try {
                    // -j gives JSON, -G0:1 prefixes each key with its family 0 and 1 group names,
                    // and the -x pairs drop ExifTool's own, Composite and SourceFile entries.
                    val commands = arrayListOf(
                        getPerlExecutablePath(appContext),
                        "${getExifToolPath(appContext)}/exiftool",
                        "-T",
                        // Add tags group to response
                        "-G0:1",
                        "-x",
                        "ExifTool:all",
                        "-x",
                        "Composite:all",
                        "-x",
                        "SourceFile",
                        "-api", "largefilesupport=1",
                        "-sort",
                        // Set output to json
                        "-j",
                        tagFilePath
                    )
                    Logger.instance.logInfo("ExifToolUtil: ${commands.joinToString(" ") { it }}")

                    val process = createProcessBuilder(appContext)
                        .command(commands).start()

                    // The output is read before waiting: a large output fills the pipe, and a
                    // process blocked on a full pipe would never exit.
                    val output = process.inputStream.bufferedReader().use(BufferedReader::readText)

                    // The timed waitFor exists only from API 26; its boolean result is not
                    // checked, and the output already read is returned either way.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        process.waitFor(2, TimeUnit.MINUTES)
                    } else {
                        process.waitFor()
                    }

                    continuation.resume(output)
                } catch (e: Exception) {
                    e.printStackTrace()
                    continuation.resumeWithException(e)
                }
            }
        }

    fun writeExifTags(
        appContext: Context,
        photoFilePath: String,
        changedValue: HashMap<String, String>,
    ): CommandStatus {
        val resultScript = try {

            val processBuilder = createProcessBuilder(appContext)

            val commands = arrayListOf(
                getPerlExecutablePath(appContext),
                "${getExifToolPath(appContext)}/exiftool",
            )

            // With the backup preference unset (default false), -overwrite_original makes ExifTool
            // replace the file instead of keeping a copy.
            val keepBackup = PreferenceManager.getDefaultSharedPreferences(appContext)
                .getBoolean(
                    appContext.getString(R.string.pref_key_is_crete_back_up_file),
                    false
                )

            if (!keepBackup) {
                commands.add("-overwrite_original")
            }

            // Each entry becomes one argv element, e.g. Artist to Ann gives -Artist=Ann; no shell
            // sits between, so values need no quoting.
            for ((key, value) in changedValue) {
                commands.add("-" + key + "=" + value)
            }
            commands.add(photoFilePath)

            Logger.instance.logInfo("changeExif: commands -> ${commands.joinToString(" ") { it }}")
            val process = processBuilder.command(commands).start()

            // getResultProcess calls exitValue, which throws unless the process has ended, so
            // waitFor must come first.
            process.waitFor()

            getResultProcess(process)
        } catch (e: Exception) {
            // A thrown exception's message, possibly null, goes through the same parsing and
            // yields a failed status.
            e.message
        }

        return parseCommandResult(appContext, resultScript)
    }

    fun parseCommandResult(appContext: Context, resultScript: String?): CommandStatus {
        Logger.instance.logInfo("ExifToolUtils: parseMessage ($resultScript)")
        // Success is inferred only from ExifTool's summary text, e.g. "    1 image files updated"
        // gives true; a null script gives false with a null message.
        val isSuccess = resultScript != null && resultScript.contains("1 image files updated")

        // Only these two warnings, matched as prefixes, are swapped for localized text; any other
        // output is shown as is.
        val result = when {
            resultScript != null &&
                resultScript.startsWith("Warning: No writable tags set from") -> {
                appContext.getString(R.string.exiftool_error_no_writable_tags)
            }
            resultScript != null &&
                resultScript.startsWith("Warning: Invalid date/time (use YYYY:mm:dd HH:MM:SS[.ss][+/-HH:MM|Z])") -> {
                appContext.getString(R.string.exiftool_error_invalid_date_time)
            }
            else -> {
                resultScript
            }
        }

        return CommandStatus(
            isSuccess,
            result
        )
    }

    /**
     *  Writes the binary value of the given tag of the photo into outputFile
     *  and returns the message to show
     */
    fun exportTagToFile(
        appContext: Context,
        photoPath: String,
        tagData: TagData,
        outputFile: File,
    ): String {
        return try {
            // Ensures the target exists; if it already does, the shell's > redirection truncates
            // it anyway.
            outputFile.createNewFile()
            val exifTool = "${getExifToolPath(appContext)}/exiftool"
            val tag = "-${tagData.tagName}"

            // These words are joined into a shell line, so every value is single-quoted to survive
            // spaces and quotes, while > stays bare so sh treats it as redirection.
            val commands = arrayListOf(
                getPerlExecutablePath(appContext),
                exifTool,
                // output data in binary form
                "-b",
                // tag to extract
                tag.shellQuoted(),
                photoPath.shellQuoted(),
                ">",
                outputFile.absolutePath.shellQuoted(),
            )

            // use system sh command
            val process = createProcessBuilder(appContext)
                .command(arrayListOf("/system/bin/sh", "-c", commands.joinToString(" ") { it }))
                .start()

            process.waitFor()

            // stdout goes to the file, so only the merged stderr reaches this text; any message at
            // all counts as failure.
            val resultProcess = getResultProcess(process)
            if (resultProcess.isEmpty()) {
                appContext.getString(R.string.export_data_successfully, outputFile.absolutePath)
            } else {
                appContext.getString(R.string.export_data_failed, "")
            }
        } catch (e: Exception) {
            appContext.getString(R.string.export_data_failed, "${e.message}")
        }
    }

    fun removeAllTags(
        context: Context,
        photoFilePath: String,
        groupName: String,
        isCreateBackupFile: Boolean,
    ): CommandStatus {
        val resultScript = try {
            // -GROUP:all= deletes every tag of that group, e.g. groupName XMP gives -XMP:all=.
            val commands = arrayListOf(
                getPerlExecutablePath(context),
                "${getExifToolPath(context)}/exiftool",
                "-$groupName:all="
            )

            if (!isCreateBackupFile) {
                commands.add("-overwrite_original")
            }
            commands.add(photoFilePath)
            val process = createProcessBuilder(context).command(commands).start()

            process.waitFor()
            getResultProcess(process)
        } catch (e: Exception) {
            e.message
        }
        return parseCommandResult(context, resultScript)
    }

    /**
     * Must run before any other method, since each one executes these two files directly.
     */
    fun setupExifTool(context: Context) {
        val exifToolPath = getExifToolPath(context) + "/exiftool"
        File(exifToolPath).setExecutable(true)

        val perlPath = getPerlExecutablePath(context)
        File(perlPath).setExecutable(true)

        Logger.instance.logInfo("SetupExifTool: ExifTool -> ${getExifToolPath(context)}/exiftool")
        Logger.instance.logInfo("SetupExifTool: Perl -> ${getPerlExecutablePath(context)}")
    }

    fun getPerlExecutablePath(context: Context): String {
        // Perl ships as a native library, so it lives in the app's native library folder under a
        // .so name.
        return context.applicationInfo.nativeLibraryDir + "/libperl.so"
    }

    fun getExifToolPath(context: Context): String {
        return context.filesDir.absolutePath + "/exiftool"
    }

    fun createProcessBuilder(context: Context): ProcessBuilder {
        val processBuilder = ProcessBuilder()
        val environment: MutableMap<String, String> = processBuilder.environment()

        // PERL5LIB points Perl at the module tree unpacked under filesDir, which the script needs
        // to load its modules.
        val perlLibPath = "${context.filesDir.absolutePath}/perl/lib/perl5/5.22.1"
        Logger.instance.logInfo("SetupExifTool: Perl Lib -> $perlLibPath")
        environment["PERL5LIB"] = perlLibPath

        // Merging stderr lets callers see ExifTool's "Warning:" lines, which parseCommandResult
        // matches on.
        processBuilder.redirectErrorStream(true)
        return processBuilder
    }

    /**
     * Precondition: the process has ended, or exitValue throws IllegalThreadStateException;
     * callers in this object catch it as a failure.
     */
    fun getResultProcess(process: Process): String {
        Logger.instance.logInfo("ExifToolUtils: getResultProcess (code: ${process.exitValue()})")
        return process.inputStream.bufferedReader().use(BufferedReader::readText)
    }

    // Wraps a value in single quotes for /system/bin/sh, escaping quotes inside it
    private fun String.shellQuoted(): String = "'" + replace("'", "'\\''") + "'"

    /**
     *  Path in the cache folder of the thumbnail extracted from the given file for the given tag
     */
    fun getThumbnailCachePath(context: Context, data: TagData?, filePath: String): String {
        // e.g. /sdcard/IMG_1.jpg with group EXIF and tag ThumbnailImage gives
        // cache/ExtractedThumbnail/IMG_1_EXIF_ThumbnailImage; null data puts null_null in the
        // name.
        return "${context.cacheDir.absolutePath}/ExtractedThumbnail/${File(filePath).nameWithoutExtension}_${data?.groupName}_${data?.tagName}"
    }

    fun importLocationData(
        context: Context,
        filePath: String,
        gpsTrackLogPath: String,
        dateTime: String,
    ): CommandStatus {
        return try {
            // ExifTool writes through a temp file with this suffix and fails if one is left over,
            // so a writable leftover is removed first; canWrite is false when none exists.
            val tempFilePath = File("${filePath}_exiftool_tmp")
            if (tempFilePath.canWrite()) {
                tempFilePath.delete()
            }
            // -geotime turns a trailing " UTC" into an offset, e.g. "2021:05:01 10:00:00 UTC"
            // becomes "2021:05:01 10:00:00+00:00".
            val commands = arrayListOf(
                getPerlExecutablePath(context),
                "${getExifToolPath(context)}/exiftool",
                "-geotag=$gpsTrackLogPath".shellQuoted(),
                "-geotime=${dateTime.replace(" UTC", "+00:00")}".shellQuoted(),
                filePath.shellQuoted(),
            )

            Logger.instance.logInfo("importLocationData: ${commands.joinToString(" ")}")
            val process = createProcessBuilder(context)
                .command(arrayListOf("/system/bin/sh", "-c", commands.joinToString(" ")))
                .start()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // If this times out, exitValue in getResultProcess throws and the catch below
                // returns a failed status.
                process.waitFor(1, TimeUnit.MINUTES)
            } else {
                process.waitFor()
            }
            val status = parseCommandResult(context, getResultProcess(process))
            // isSuccess still comes from the parsed output, but its message is always replaced by
            // a localized one.
            status.message = context.getString(
                if (status.isSuccess) {
                    R.string.exif_editor_gps_import_by_gpx_success
                } else {
                    R.string.exif_editor_gps_import_by_gpx_error
                }
            )
            status
        } catch (ex: Exception) {
            ex.printStackTrace()
            CommandStatus(
                false, ex.message
            )
        }
    }

    fun readTrackLogData(context: Context, gpsTrackLogPath: String): List<GpxTrackPoint> {
        val process = createProcessBuilder(context)
            .command(
                arrayListOf(
                    "/system/bin/sh",
                    "-c",
                    arrayListOf(
                        getPerlExecutablePath(context),
                        "${getExifToolPath(context)}/exiftool",
                        "-geotag",
                        gpsTrackLogPath.shellQuoted(),
                        "-v4",
                        "VietNamTemplate"
                    ).joinToString(" ")
                )
            ).start()

        // The output (one line per track point) is read before waiting: a long track fills the
        // pipe, and exiftool would block on it while waitFor waits for exiftool.
        val result = process.inputStream.bufferedReader().use(BufferedReader::readText)
        process.waitFor()
        Logger.instance.logInfo("readTrackLogData: $result")

        // Matching stops at line ends, so each match is one output line that holds a date and a
        // lon= field.
        val regex = """(\d{4}:\d{2}:\d{2}).*(lon=).*""".toRegex()
        val str = result


        val trackPoints = mutableListOf<GpxTrackPoint>()

        // keeps the last parsed time when a timestamp cannot be parsed
        var lastParsedTime: Long? = -1

        regex.findAll(str).forEach { line ->
            // get timestamp and lat,lng

            // UTC time
            val patternTimestamp = """(\d{4}:\d{2}:\d{2}).*(UTC)""".toRegex()
            // Takes the span from the date to the last UTC on the line, or null when the line has
            // no UTC.
            val timestamp: String? = patternTimestamp.find(line.value)?.value

            val patternExtract = """(\w+)=([^\s]+)""".toRegex()

            var alt: Double? = null
            var lat: Double? = null
            var lon: Double? = null
            // Fields that are missing or not numbers stay null, e.g. lat=abc gives a null lat.
            patternExtract.findAll(line.value).forEach { match ->
                if (match.value.startsWith("alt=")) {
                    alt = match.value.replace("alt=", "").toDoubleOrNull()
                } else if (match.value.startsWith("lat=")) {
                    lat = match.value.replace("lat=", "").toDoubleOrNull()
                } else if (match.value.startsWith("lon=")) {
                    lon = match.value.replace("lon=", "").toDoubleOrNull()
                }
            }

            try {
                val timeStampDateFormat =
                    SimpleDateFormat("yyyy:MM:dd HH:mm:ss.SSS", Locale.getDefault())
                // The track's times are UTC (the line ends in "UTC"), not the device's zone.
                timeStampDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                // parse reads from the start and ignores the trailing " UTC", but a time without
                // .SSS milliseconds throws ParseException, keeping the earlier value.
                lastParsedTime = timeStampDateFormat.parse(timestamp!!)?.time
            } catch (ex: ParseException) {
            } catch (ex: NullPointerException) {
                // A line without "UTC" has no timestamp: the previous point's time is kept as well.
            }

            // Before any time parses, points get -1, so they sort before every dated point.
            trackPoints.add(GpxTrackPoint(timestamp, lastParsedTime ?: -1, alt, lat, lon))
        }
        Logger.instance.logInfo("TrackPoints: $trackPoints")
        // sortedBy is stable, so points sharing a time keep their output order.
        return trackPoints.sortedBy { it.dateTimeMilliseconds }
    }

    fun exportTagsToCsv(context: Context, photoPath: String, outputFile: File): String {
        return try {
            outputFile.createNewFile()

            // export csv
            val exifToolPath = "${getExifToolPath(context)}/exiftool"

            // Same shell redirection scheme as exportTagToFile; the CSV goes to the file and any
            // text left over means failure.
            val commands = arrayListOf(
                getPerlExecutablePath(context),
                exifToolPath,
                "-csv",
                photoPath.shellQuoted(),
                ">",
                outputFile.absolutePath.shellQuoted(),
            )

            // use system sh command
            val process = createProcessBuilder(context)
                .command(arrayListOf("/system/bin/sh", "-c", commands.joinToString(" ") { it }))
                .start()

            process.waitFor()

            val resultProcess = getResultProcess(process)
            if (resultProcess.isEmpty()) {
                context.getString(R.string.export_data_successfully, outputFile.absolutePath)
            } else {
                context.getString(R.string.export_data_failed, "")
            }
        } catch (e: Exception) {
            context.getString(R.string.export_data_failed, "${e.message}")
        }
    }

    fun getMimeType(context: Context, filePath: String): String {
        // -s -S prints only the value, e.g. image/jpeg plus a newline that trim removes; the
        // result is empty when ExifTool reports no MIME type.
        val mimeTypeProcess = createProcessBuilder(context).command(
            arrayListOf(
                getPerlExecutablePath(context),
                "${getExifToolPath(context)}/exiftool",
                // Set short output tag format
                "-s",
                "-S",
                "-mimetype",
                filePath
            )
        ).start()

        mimeTypeProcess.waitFor()
        return getResultProcess(mimeTypeProcess).trim()
    }

    fun getTagNameHtmlPath(context: Context, tagName: String?): String? {
        val htmlFolder =
            File(getExifToolPath(context) + "/html/TagNames")
        // A null or empty name opens the index page of the tag documentation.
        return if (tagName.isNullOrEmpty()) {
            File(htmlFolder, "index.html").absolutePath
        } else {
            var tagPage = File(htmlFolder, "$tagName.html")
            // The group's own page wins over longer names that start with it.
            if (tagPage.exists()) return tagPage.absolutePath
            // Otherwise any page whose name starts with the tag name matches; tagPage ends up as
            // the last match listFiles visits, whose order is not fixed.
            val matchingPages = htmlFolder.listFiles(FileFilter {
                if (it.nameWithoutExtension.contains("^$tagName".toRegex())) {
                    tagPage = it
                    return@FileFilter true
                }
                return@FileFilter false
            })
            if (!matchingPages.isNullOrEmpty()) return tagPage.absolutePath
            // Null when the folder is missing, unreadable or holds no page starting with the name.
            null
        }
    }
}
