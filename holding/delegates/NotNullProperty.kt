/*
 * Backs a delegated property that throws IllegalStateException, naming the property, when read
 * before any set has stored a value.
 */
package delegates

import kotlin.reflect.KProperty

class NotNullProperty<T : Any> : PropertyDelegate<Any?, T> {

    var value: T? = null

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // The local copy lets the null check smart-cast.
        val value = value
        if (value == null) {
            throw IllegalStateException("Property ${property.name} should be initialized before get.")
        } else return value
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

}
