/*
 * Fans debug and info messages out to LogTree sinks held by the companion object, which is itself
 * a LogTree. Logger.logInfo and Logger.instance.logInfo are therefore the same call. The trees
 * live in a single array that this code only reads, so each loop walks whatever array was current
 * when it started.
 */
package logging

class Logger {
    /**
     * Subclasses implement only the two levels; the companion passes each call on to every tree
     * with the arguments spread unchanged.
     */
    abstract class LogTree {
        val localTag = ThreadLocal<String>()

        abstract fun logDebug(message: String?, vararg args: Any?)

        abstract fun logInfo(message: String?, vararg args: Any?)
    }

    /**
     * Each call fans out to every registered tree; with the array empty, logging does nothing.
     */
    companion object LogForest : LogTree() {
        override fun logDebug(message: String?, vararg args: Any?) {
            for (tree in trees) {
                tree.logDebug(message, *args)
            }
        }

        override fun logInfo(message: String?, vararg args: Any?) {
            for (tree in trees) {
                tree.logInfo(message, *args)
            }
        }

        /** The logger itself, for callers that log through `Logger.instance`. */
        @JvmField
        val instance: LogForest = this

        /**
         * Shorthand for logInfo with no format arguments.
         */
        fun log(message: String?) = logInfo(message)

        fun logError(message: String?) = logInfo(message)

        /**
         * Volatile so a replaced array is seen by all threads; each loop reads it once.
         */
        @Volatile
        private var trees: Array<LogTree> = emptyArray()
    }
}
