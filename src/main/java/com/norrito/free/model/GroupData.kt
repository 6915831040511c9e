package com.norrito.free.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One metadata group (family-0 name such as EXIF or XMP) and its tags, in display order.
 */
@Parcelize
data class GroupData(
    val groupName: String?,
    var tags: MutableList<TagData>
) : Parcelable
