/*
 * Holds the metadata groups that MetaDataDeSerializer fills and appends to.
 */
package com.norrito.free.model

data class MetaDataInfo(
    val groups: MutableList<GroupData> = mutableListOf()
)
