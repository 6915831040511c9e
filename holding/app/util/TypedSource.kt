package app.util

import app.source.Source
import app.source.Typed

/**
 * Combines the Typed contract with access to a Source of the same element type.
 */
interface TypedSource<T> : Typed<T> {
    fun getSource(): Source<T>
}
