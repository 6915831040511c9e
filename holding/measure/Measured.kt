/*
 * Holds a measured size with min and max constraints, which start unbounded.
 */
package measure

import geometry.Packing

internal abstract class Measured {
    var width: Int = 0

    var height: Int = 0

    var minConstraints: Long = Packing.pack(0, 0)
    var maxConstraints: Long = Constraints.UNBOUNDED
}
