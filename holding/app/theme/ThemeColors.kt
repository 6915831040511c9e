/*
 * Theme colors read by index from a styled attribute array, each with a fallback lambda that
 * resolves a value from the context's theme.
 */
package app.theme

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import com.norrito.free.R
import extensions.colorOrElse
import settings.AppSettings
import util.resolveAttr

class ThemeColors(val context: Context, array: TypedArray, val normalFont: Typeface, val settings: AppSettings) {
    val accentColor = array.colorOrElse(5) {
        context.resolveAttr(R.attr.colorAccent)
    }

    /**
     * The fallback keeps the theme's secondary text color channels but sets alpha to (255 *
     * 0.3).toInt() = 76, about 30% opacity.
     */
    val secondaryTextColor = array.colorOrElse(1) {
        context.resolveAttr(android.R.attr.textColorSecondary).let { Color.argb((255 * 0.3F).toInt(), Color.red(it), Color.green(it), Color.blue(it)) }
    }
    companion object
}
