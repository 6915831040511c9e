/*
 * Forwards each content-change notification's self-change flag to a lambda, run on the supplied
 * handler's thread.
 */
package gallery

import android.database.ContentObserver
import android.os.Handler

class MediaStoreObserver(private val callback: (Boolean) -> kotlin.Unit, handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        callback(selfChange)
    }
}
