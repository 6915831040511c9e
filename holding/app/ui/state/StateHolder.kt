/*
 * Holds a nullable Config in a field exposed to Java callers, while acting as a BaseState and a
 * Callbacks listener.
 */
package app.ui.state

import base.BaseState
import callbacks.Callbacks
import color.ViewingConditions

class StateHolder : BaseState(), Callbacks.Listener {
    @JvmField
    var config: Config? = null

    fun getViewingConditions(): ViewingConditions = throw NullPointerException()

    fun applyConfig(config: Config?): Unit = throw NullPointerException()
}
