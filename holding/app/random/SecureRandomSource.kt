package app.random

import java.util.Random

/**
 * A [RandomProvider] that is used to get a [Random] instance based on the current thread.
 */
public class SecureRandomSource : RandomProvider() {

    @JvmField
    val implStorage = RandomHolder()

    /**
     * Each read goes through implStorage, so callers should not cache it.
     */
    override val generator: Random
        get() = implStorage.get()
}
