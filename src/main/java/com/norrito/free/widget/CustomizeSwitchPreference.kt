/*
 * Keeps the switch's look while taking the tap away from it. The empty onClick override drops
 * SwitchPreferenceCompat's own toggle, so tapping never flips or stores the checked state.
 */
package com.norrito.free.widget

import android.content.Context
import android.util.AttributeSet
import androidx.preference.SwitchPreferenceCompat

/**
 * The notifications switch of the settings screen: its checked state is set from the system's
 * notification setting (NoticeChecker), and a tap opens the app's notification settings through
 * the click listener instead of toggling a stored value.
 */
class CustomizeSwitchPreference(context: Context, attrs: AttributeSet?) : SwitchPreferenceCompat(context, attrs) {
    override fun onClick() {
    }
}
