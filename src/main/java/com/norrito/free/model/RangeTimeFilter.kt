/*
 * Holds a mutable start and end time as two Long values.
 */
package com.norrito.free.model

data class RangeTimeFilter(var startTimeMilliseconds: Long, var endTimeMilliseconds: Long)
