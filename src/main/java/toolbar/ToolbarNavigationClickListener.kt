/*
 * Handles a tap on a toolbar's navigation icon, with the action chosen by the kind code given at
 * construction. The target is cast to Activity in every branch, so it must be an Activity or the
 * tap throws ClassCastException.
 */
package toolbar

import android.app.Activity
import android.view.View
import androidx.preference.PreferenceManager
import com.norrito.free.R

/**
 * Navigation icon of a toolbar; kind 0 (the change log screen): closes the screen. Kind 1 (the
 * editor's add-metadata guide snackbar, "got it"): the guide is not shown again.
 */
class ToolbarNavigationClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Every kind other than 1, not only 0, falls to the else branch and finishes the activity.
        when (kind) {
            1 -> {
                val activity = target as Activity
                // Kind 1 only writes the preference, and apply() saves it asynchronously; the
                // screen stays open.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(activity.getString(R.string.pref_key_is_display_guide_line_for_adding), true)
                    .apply()
            }
            else -> (target as Activity).finish()
        }
    }
}
