/*
 * Supplies randomness from ThreadLocalRandom, handing each caller the instance bound to its own
 * thread.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import app.random.RandomSource

/** A [RandomSource] powered by [ThreadLocalRandom]. */
class ThreadLocalRandomSource() : RandomSource() {
  override fun createRandom(): Random = ThreadLocalRandom.current()
}
