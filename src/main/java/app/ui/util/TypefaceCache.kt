/*
 * Returns a Typeface per family name, creating each once and reusing it; if creation throws, names
 * containing medium or bold fall back to DEFAULT_BOLD, others to DEFAULT.
 */
package app.ui.util

import android.graphics.Typeface

object TypefaceCache {
    val cache = HashMap<String, Typeface>()

    fun getTypeface(fontFamily: String): Typeface {
        // Only successfully created typefaces are cached
        return cache[fontFamily] ?: try {
            Typeface.create(fontFamily, Typeface.NORMAL).also { cache[fontFamily] = it }
        } catch (e: Exception) {
            if (fontFamily.contains("medium") || fontFamily.contains("bold")) {
                Typeface.DEFAULT_BOLD
            } else {
                Typeface.DEFAULT
            }
        }
    }
}
