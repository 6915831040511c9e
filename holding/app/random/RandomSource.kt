package app.random

import java.io.Serializable
import tf.PlatformSupport

/**
 * A source of random numbers.
 */
public abstract class RandomSource {

    /**
     * Returns the next random [Int] value.
     */
    public abstract fun nextInt(): Int

    /**
     * Default instance, delegating to the platform's random source.
     */
    companion object DefaultRandomSource : RandomSource(), Serializable {
        @JvmField
        val defaultRandom: RandomSource = PlatformSupport.implementation.defaultRandomSource()

        /**
         * All calls on the companion go to this single delegate.
         */
        override fun nextInt(): Int = defaultRandom.nextInt()
    }
}
