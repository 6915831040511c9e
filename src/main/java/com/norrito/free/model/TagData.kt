/*
 * Holds one tag's identity, grouping and input settings as a parcelable model. updateFromEntity
 * overwrites it from a stored TagEntity and returns the same instance. Single-choice input is kept
 * only when the entity's default values parse to a non-empty choice list; otherwise the tag falls
 * back to free text.
 */
package com.norrito.free.model

import android.os.Parcelable

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import com.norrito.free.datasource.room.entity.TagEntity
import extensions.toAttrName
import kotlinx.parcelize.Parcelize

@Parcelize
data class TagData(
    var uuid: Int? = null,
    var id: String? = null,
    var table: String? = null,
    var _g0: String? = null,
    var _g1: String? = null,
    var _g2: String? = null,
    var groupName: String? = null,
    var tagName: String,
    var tagNameDisplay: String,
    var display: String?,
    var isCanWritable: Boolean = false,
    var type: String? = null,
    var inputType: Int? = null,
    var defaultListValues: List<InputTagChoice>? = null
) : Parcelable {
    /**
     * These UI-state flags are declared outside the primary constructor, so Parcelize does not
     * write them to the parcel and the data class equals, hashCode and copy ignore them.
     */
    var isNewTagAdded: Boolean = false
    var isSelected: Boolean = false
    var swipeOffSet: Int? = 0

    fun updateFromEntity(tagEntity: TagEntity): TagData {
        this.uuid = tagEntity.uuid
        this.id = tagEntity.id
        this.table = tagEntity.table
        this._g0 = tagEntity.g0
        this._g1 = tagEntity.g1
        this._g2 = tagEntity.g2
        this.groupName = tagEntity.getGroupName()
        // The name fields are non-null, so a missing entity tag name becomes the literal "BUG" in
        // both.
        this.tagName = tagEntity.tagName ?: "BUG"
        this.tagNameDisplay = tagEntity.tagName?.toAttrName() ?: "BUG"
        this.isCanWritable = tagEntity.isWritable
        this.type = tagEntity.type
        this.inputType = tagEntity.inputType
        if (this.inputType != null && this.inputType == TypeInput.INPUT_SINGLE_CHOICE.value) {
            // A single-choice tag without parsable choices falls back to free text input
            try {
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // InputTagChoice objects instead of untyped maps.
                val itemType = object : TypeToken<List<InputTagChoice>>() {}.type
                val input: List<InputTagChoice>? = GsonBuilder().create().fromJson(tagEntity.defaultValues, itemType)
                if (input == null || input.isEmpty()) {
                    this.inputType = TypeInput.INPUT_FREE_TEXT.value
                } else {
                    this.inputType = TypeInput.INPUT_SINGLE_CHOICE.value
                    this.defaultListValues = input
                }
            } catch (e: Exception) {
                e.printStackTrace()
                this.inputType = TypeInput.INPUT_FREE_TEXT.value
            }
        }
        return this
    }

    companion object {
        /**
         * Positional arguments leave uuid, id and table null and set every other string from _g0
         * through display to empty.
         */
        fun empty() =
            TagData(null, null, null, "", "", "", "", "", "", "")
    }
}
