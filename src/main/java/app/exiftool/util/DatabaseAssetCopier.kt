/*
 * Copies a bundled asset into the app's database path, and checks whether that database file
 * already exists. When the file is missing, prepareDatabaseFile creates its parent directories, so
 * calling it before copyFromAssets gives the copy a directory to write into.
 */
package app.exiftool.util

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object DatabaseAssetCopier {
    val installer = Installer()

    class Installer {
        fun copyFromAssets(context: Context, fileName: String, assetDir: String) {
            try {
                // The asset path is assetDir joined directly to fileName, so assetDir needs its
                // own trailing separator; for example, "db/" plus "a.db" gives "db/a.db".
                context.assets.open("$assetDir$fileName").use { inStream ->
                    FileOutputStream(File(context.getDatabasePath(fileName).path)).use { outStream ->
                        inStream.copyTo(outStream)
                    }
                }
            } catch (ex: IOException) {
                ex.printStackTrace()
                throw RuntimeException("Unable to copy from assets")
            }
        }

        fun prepareDatabaseFile(context: Context, fileName: String): Boolean {
            val dbFile = File(context.getDatabasePath(fileName).path)
            val dbExists = dbFile.exists()
            if (!dbExists) {
                if (dbFile.parentFile?.exists() == false) {
                    dbFile.parentFile?.mkdirs()
                }
            }
            return dbExists
        }
    }
}
