/*
 * Turns a JSON object of metadata entries into a MetaDataInfo for Gson, sorting each entry into a
 * GroupData by the group part of its key. Each key is split on colons into a group, an optional
 * item and a family. An entry whose value is an object contributes its id, table and val, while a
 * plain value contributes only the value itself. A group is created the first time its name
 * appears and reused after that, so each group's tags follow the order in which keys are visited.
 */
package com.norrito.free.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import extensions.toAttrName

import java.lang.reflect.Type

class MetaDataDeSerializer : JsonDeserializer<MetaDataInfo> {

    /**
     * Keys listed here are skipped entirely and produce no tag.
     */
    private val blackLists = listOf("SourceFile")

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MetaDataInfo {
        val metaDataInfo = MetaDataInfo()

        // Input that is not an object, such as an array or a primitive, yields an empty
        // MetaDataInfo.
        if (json !is JsonObject) return metaDataInfo

        val jsonObject = json.asJsonObject

        for (key in jsonObject.keySet()) {

            if(key in blackLists) continue

            // Keys are "group:family" or "group:item:family"
            val keyParts = key.split(":")
            val (groupName, familyName, itemName) = when (keyParts.size) {
                3 -> Triple(keyParts[0], keyParts[2], keyParts[1])
                2 -> Triple(keyParts[0], keyParts[1], null)
                else -> Triple(key,key,null)
            }

            val element = jsonObject.get(key)

            // Elements that are neither objects nor primitives, such as arrays or JSON null, add
            // nothing.
            when {
                element is JsonObject -> {
                    val objData = element.asJsonObject
                    val id = objData["id"]?.asString
                    val table = objData["table"]?.asString
                    val validValue = objData["val"]

                    val metaGroupData = metaDataInfo.groups.find { g -> g.groupName == groupName }
                        ?: GroupData(groupName, mutableListOf()).also { d ->
                            metaDataInfo.groups.add(d)
                        }

                    // A primitive val is stored as its string form; any other val is stored as its
                    // JSON text.
                    val tagData = TagData(
                        null,
                        id,
                        table,
                        null,
                        itemName,
                        null,
                        groupName,
                        familyName,
                        familyName.toAttrName(),
                        if (objData["val"].isJsonPrimitive) validValue?.asString else validValue.toString()
                    )

                    metaGroupData.tags.add(tagData)
                }
                element is JsonPrimitive -> {
                    val validValue = element.asJsonPrimitive

                    val metaGroupData = metaDataInfo.groups.find { g -> g.groupName == groupName }
                        ?: GroupData(groupName, mutableListOf()).also { d ->
                            metaDataInfo.groups.add(d)
                        }

                    // String primitives are stored without quotes, while numbers and booleans are
                    // stored as their JSON text.
                    val tagData = TagData(
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        groupName,
                        familyName,
                        familyName.toAttrName(),
                        if(validValue.isString) validValue.asString else validValue.toString()
                    )

                    metaGroupData.tags.add(tagData)
                }
            }
        }

        return metaDataInfo
    }
}
