/*
 * Checkbox callback that ignores the checked state and does nothing.
 */
package app.exif.editor

/**
 * do nothing
 */
object IgnoreBooleanAction : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
    }
}
