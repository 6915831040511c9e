/*
 * Read-only delegate contract: getValue maps an owner of type T to V.
 */
package delegates

import kotlin.reflect.KProperty

interface PropertyDelegate<T, V> {

    operator fun getValue(thisRef: T, property: KProperty<*>): V

}
