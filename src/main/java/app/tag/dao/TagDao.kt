/*
 * Declares the Room queries over TagEntity, the catalogue of tag definitions, which TagDaoImpl
 * implements. findTag and getTagsByIds look rows up by name and table or by uid. The three picker
 * queries keep only rows with tagWritable = 1, sorted by table and then by name. getAll is the one
 * observable query.
 */
package app.tag.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.norrito.free.datasource.room.entity.TagEntity

/**
 * Reads the tag catalogue. The add-metadata picker offers only writable tags: for images the
 * EXIF (IFD0/ExifIFD and GPS), IPTC and XMP tables, for videos the QuickTime metadata tables
 * (Keys, ItemList, UserData) and XMP, for other files XMP.
 */
@Dao
interface TagDao {
    /**
     * LIMIT 1 gives null, not an error, when nothing matches; if several rows share a name and
     * table, any one of them may come back.
     */
    @Query("SELECT * FROM TagEntity WHERE tagName = :tagName AND tableName = :table LIMIT 1")
    fun findTag(tagName: String, table: String): TagEntity?

    @Query("SELECT * FROM TagEntity WHERE uid IN (:ids)")
    fun getTagsByIds(ids: List<Int>): List<TagEntity>

    @Query("SELECT * FROM TagEntity WHERE tagWritable = 1 AND (tableName IN ('Exif::Main', 'GPS::Main') OR tableName LIKE 'IPTC::%' OR tableName LIKE 'XMP::%') ORDER BY tableName, tagName")
    fun getImageMetadata(): List<TagEntity>

    @Query("SELECT * FROM TagEntity WHERE tagWritable = 1 AND (tableName IN ('QuickTime::Keys', 'QuickTime::ItemList', 'QuickTime::UserData') OR tableName LIKE 'XMP::%') ORDER BY tableName, tagName")
    fun getVideoMetadata(): List<TagEntity>

    @Query("SELECT * FROM TagEntity WHERE tagWritable = 1 AND tableName LIKE 'XMP::%' ORDER BY tableName, tagName")
    fun getGeneral(): List<TagEntity>

    @Query("SELECT * FROM TagEntity")
    fun getAll(): LiveData<List<TagEntity>>
}
