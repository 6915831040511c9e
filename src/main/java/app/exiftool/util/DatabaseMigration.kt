/*
 * Room migration whose migrate step only logs a debug line; the constructor takes the end version
 * first.
 */
package app.exiftool.util

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import logging.Logger

class DatabaseMigration(
    endVersion: Int,
    startVersion: Int,
) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.logDebug("instantiated")
    }
}
