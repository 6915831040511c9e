package com.norrito.free.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One point of a GPX track as exiftool's -geotag -v4 lists it: the track's UTC date-time text, the
 * same time in milliseconds, and altitude, latitude and longitude (null when the line lacks them).
 */
@Parcelize
data class GpxTrackPoint(
    val dateTimeTrack: String?,
    val dateTimeMilliseconds: Long,
    val alt: Double?,
    val lat: Double?,
    val lon: Double?
) : Parcelable
