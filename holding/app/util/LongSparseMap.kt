/*
 * Finds the position of a long key among the first size entries of keys, which must be in
 * ascending order for the binary search to work.
 */
package app.util

class LongSparseMap(
    val size: Int,
    val keys: LongArray,
    val values: Array<Any?>
) {

    fun indexOfKey(key: Long): Int {
        var hi = size - 1
        var result = -1
        // An empty map (size 0) skips the search and returns -1.
        if (hi != -1) {
            var lo = 0
            if (hi != 0) {
                while (lo <= hi) {
                    // ushr keeps the midpoint non-negative even if lo + hi overflows Int.
                    val mid = (lo + hi).ushr(1)
                    val diff = keys[mid] - key
                    if (diff < 0L) {
                        lo = mid + 1
                    } else if (diff > 0L) {
                        hi = mid - 1
                    } else {
                        return mid  // value found
                    }
                }
                // lo is where the key would be inserted; for keys [10, 20, 30] and key 25, lo ends
                // at 2, giving -3.
                return -(lo + 1)  // value not present
            }
            // Single key: compared directly
            if (keys[0] == key) {
                result = 0
            } else if (keys[0] > key) {
                result = -2
            }
        }
        return result
    }
}
