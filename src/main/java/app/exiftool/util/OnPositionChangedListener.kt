package app.exiftool.util

/**
 * Single-method interface, so callers can pass a Kotlin lambda.
 */
fun interface OnPositionChangedListener {
    /**
     * The snap position has changed.
     *
     * @param position the new snapped position, -1 indicates that there is no snapped position.
     */
    fun onPositionChanged(position: Int)
}
