/*
 * Computes a value once from the first get argument and caches it; later arguments are ignored.
 */
package app.exiftool.util

open class SynchronizedLazy<T, A>(private var initializer: ((A) -> T)?) {
    @Volatile private var value: T? = null

    fun get(arg: A): T {
        val cached = value
        if (cached != null) {
            return cached
        }

        // The value is checked again under the lock, so racing first calls run the initializer
        // only once.
        return synchronized(this) {
            val checked = value
            if (checked == null) {
                val initParam = initializer!!
                val newValue = initParam(arg)
                value = newValue
                initializer = null
                newValue
            } else {
                checked
            }
        }
    }
}
