/*
 * Gives the app one Room database over a file copied from assets. The database is built lazily on
 * the first getInstance call, with double-checked locking.
 */
package com.norrito.free.datasource.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.exiftool.util.DatabaseAssetCopier
import app.exiftool.util.DatabaseMigration
import app.tag.dao.TagDao
import com.norrito.free.datasource.room.entity.TagEntity

/**
 * The tag catalogue. On first use the prebuilt database of the assets (databases/exif_tags.db,
 * schema version 13) is copied into the app's database folder, then opened by Room.
 */
@Database(entities = [TagEntity::class], version = 13, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room supplies the implementation of this DAO accessor.
     */
    abstract fun getDao(): TagDao

    companion object {
        /**
         * One name serves both the asset copy and Room's builder, so Room opens exactly the file
         * that was copied.
         */
        private const val DATABASE_NAME = "exif_tags.db"

        /**
         * Volatile, so a thread that reads instance outside the lock sees a fully built database.
         */
        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase {
            // Checked again under the lock so only one instance (and one asset copy) is made.
            return instance ?: synchronized(this) {
                // The application context is used so the long-lived singleton never holds on to a
                // caller's activity.
                instance ?: buildDatabase(context.applicationContext).also { instance = it }
            }
        }

        operator fun get(context: Context): AppDatabase = getInstance(context)

        private fun buildDatabase(context: Context): AppDatabase {
            val installer = DatabaseAssetCopier.installer
            // The asset is copied only when no database file exists yet.
            if (!installer.prepareDatabaseFile(context, DATABASE_NAME)) {
                installer.copyFromAssets(context, DATABASE_NAME, "databases/")
            }
            return Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
                .addMigrations(DatabaseMigration(13, 12))
                .build()
        }
    }
}
