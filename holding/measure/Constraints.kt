package measure

import status.StatusCodes

/**
 * Constraints packed into a single long holding four integer values:
 * * Minimum Width
 * * Maximum Width
 * * Minimum Height
 * * Maximum Height
 */
object Constraints {
    /**
     * Order is min width, max width, min height, max height: zero minimums, Int.MAX_VALUE
     * maximums, so no limit on either axis.
     */
    @JvmField
    val UNBOUNDED: Long = StatusCodes.pack(
        0, Int.MAX_VALUE, 0, Int.MAX_VALUE
    )
}
