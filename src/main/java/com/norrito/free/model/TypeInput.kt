/*
 * Lists input kinds with the integer codes stored in TagData.inputType, so each code must stay
 * unchanged.
 */
package com.norrito.free.model

enum class TypeInput(val value: Int) {
    DATE_PICKER(0),
    TIME_PICKER(1),
    DATE_TIME_PICKER(2),
    MAP_PICKER(3),
    INPUT_SINGLE_CHOICE(4),
    INPUT_MULTIPLE_CHOICE(5),
    INPUT_NUMBER(6),
    INPUT_NUMBER_DECIMAL(7),
    INPUT_FREE_TEXT(8),
    INPUT_THUMBNAIL(9),
    INPUT_BINARY(10);

    companion object
}
