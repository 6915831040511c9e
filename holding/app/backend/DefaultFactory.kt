/*
 * Supplies a new ThreadLocalRandomSource as the subject each time it is read.
 */
package app.backend

import app.core.WiremockFactory
import app.random.RandomSource
import app.random.ThreadLocalRandomSource

open class DefaultFactory : WiremockFactory() {

    override val subject: RandomSource
        get() = ThreadLocalRandomSource()
}
