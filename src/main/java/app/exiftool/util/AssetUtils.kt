/*
 * Checks whether every file named in a bundled asset list exists in the app's files directory, and
 * unpacks a zip asset into that same directory.
 */
package app.exiftool.util

import android.content.Context
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import org.zeroturnaround.zip.ZipUtil

object AssetUtils {
    /**
     * Reads every line even after a miss; an empty list or a read error leaves the result true,
     * since errors are only printed.
     */
    fun isAssetListValid(context: Context): Boolean {
        var result = true // assume
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(
                InputStreamReader(context.assets.open("12082021.txt"))
            )

            // every listed file must exist in the files directory
            reader.forEachLine { fileName ->
                val file = File(context.filesDir.absolutePath + "/" + fileName)
                if (!file.exists()) {
                    result = false
                }
            }
        } catch (e: Exception) {
            //log the exception
            e.printStackTrace()
        } finally {
            reader?.close()
        }
        return result
    }

    fun extractAssets(context: Context, zipFile: String) {
        ZipUtil.unpack(context.assets.open(zipFile), File(context.filesDir.absolutePath))
    }


}
