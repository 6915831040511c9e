package com.norrito.free.datasource.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One tag of the catalogue built from `exiftool -listx`: its table (e.g. "Exif::Main"), the table's
 * family 0/1/2 groups, the tag id, name, format, whether exiftool can write it, and the input the
 * editor offers for it (TypeInput value, with the JSON list of choices for single-choice tags).
 */
@Entity
data class TagEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "uid") var uuid: Int? = null,
    @ColumnInfo(name = "tableName") var table: String? = null,
    @ColumnInfo(name = "_g0") var g0: String? = null,
    @ColumnInfo(name = "_g1") var g1: String? = null,
    @ColumnInfo(name = "_g2") var g2: String? = null,
    @ColumnInfo(name = "tagId") var id: String? = null,
    @ColumnInfo(name = "tagName") var tagName: String? = null,
    @ColumnInfo(name = "tagType") var type: String? = null,
    @ColumnInfo(name = "tagCount") var count: Int? = null,
    @ColumnInfo(name = "tagWritable") var isWritable: Boolean = false,
    @ColumnInfo(name = "tagFlags") var flags: String? = null,
    @ColumnInfo(name = "tagG2") var tagG2: String? = null,
    @ColumnInfo(name = "androidInputType") var inputType: Int? = null,
    @ColumnInfo(name = "androidValueDefault") var defaultValues: String? = null
) {
    /**
     * The family 0 group the tag is read and written under (-GROUP:TAG=VALUE), e.g. EXIF, XMP,
     * IPTC, QuickTime: the same names exiftool -G0 gives, so tags of the catalogue and tags read
     * from a file fall into the same editor groups.
     */
    fun getGroupName(): String? = g0
}
