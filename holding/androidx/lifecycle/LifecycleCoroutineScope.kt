/*
 * Declares an abstract CoroutineScope type that adds no members of its own.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

abstract class LifecycleCoroutineScope : CoroutineScope
