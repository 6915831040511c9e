/*
 * Runs the settings screen. It inflates the preference hierarchy, fills in version summaries, and
 * sends taps on link-like entries to other screens, to mail, to the store or to a video. It also
 * reacts to theme and language changes. Taps arrive through onPreferenceTreeClick, which matches
 * the tapped key against string resources and returns true when it handled the tap itself.
 * Preference changes reach onSharedPreferenceChanged only between onResume and onPause, because
 * the listener is registered and unregistered there. The notice switch is overwritten from
 * NoticeChecker on creation and on each resume.
 */
package app.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.exiftool.util.ExifToolUtils
import app.listeners.MultiEventListener
import com.norrito.free.R
import com.norrito.free.ui.changelog.ChangeLogActivity
import com.norrito.free.ui.license.LicenseActivity
import com.norrito.free.ui.privacy.PrivacyActivity
import com.norrito.free.ui.web.WebActivity
import com.norrito.free.widget.CustomizeSwitchPreference
import logging.Logger
import notice.NoticeChecker

/**
 * A fragment for setting
 */
class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Each branch compares the key with a string resource, so the keys must match those declared
     * in the preference XML. A handled key returns true so the default handling is skipped; any
     * other key falls through to the superclass.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val key = preference.key
        if (key == getString(R.string.pref_key_is_what_exif_tool_is)) {
            // When the path is null no page opens, yet the tap still counts as handled.
            val htmlPath = ExifToolUtils.getTagNameHtmlPath(requireContext(), null)
            htmlPath?.let { WebActivity.start(requireContext(), it) }
            return true
        }
        // Translation help and contact both open the same mail intent.
        if (key == getString(R.string.pref_key_is_help_us_to_translate)) {
            sendEmail(requireActivity())
            return true
        }
        if (key == getString(R.string.pref_key_is_contact_us)) {
            sendEmail(requireActivity())
            return true
        }
        if (key == getString(R.string.pref_key_is_google_play)) {
            val developer = "ExamplePublisher"
            val context = requireContext()
            // The market: scheme needs a store app installed. Without one,
            // ActivityNotFoundException switches to the web page for the same developer.
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:$developer")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "http://play.google.com/store/apps/developer?id=" + developer
                        )
                    )
                )
            }
            return true
        }

        if (key == getString(R.string.pref_key_is_how_to_use)) {
            val activity = requireActivity()
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/7DoLs5SqPf4"))
                // Pinning the component targets the video app directly, so the query below tells
                // whether that app is installed.
                intent.setComponent(
                    ComponentName(
                        "com.google.android.youtube",
                        "com.google.android.youtube.PlayerActivity"
                    )
                )
                // An empty result means the pinned app is missing. The fallback intent has no
                // component, so any app that handles the link can open it.
                val list = activity.packageManager.queryIntentActivities(intent, 0)
                if (list.size > 0) {
                    activity.startActivity(intent)
                } else {
                    // No YouTube app: open the video in a browser
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://youtu.be/7DoLs5SqPf4")
                        )
                    )
                }
            } catch (ex: ActivityNotFoundException) {

            }
            return true
        }
        if (key == getString(R.string.pref_key_is_privacy)) {
            startActivity(Intent(requireActivity(), PrivacyActivity::class.java))
            return true
        }

        if (key == getString(R.string.pref_key_is_license)) {
            startActivity(Intent(requireActivity(), LicenseActivity::class.java))
            return true
        }
        if (key == getString(R.string.pref_key_is_app_change_log)) {
            startActivity(Intent(requireActivity(), ChangeLogActivity::class.java))
            return true
        }

        return super.onPreferenceTreeClick(preference)
    }

    /** Contact us and help us to translate: a mail to the developer in the user's mail app. */
    private fun sendEmail(activity: Activity) {
        // ACTION_SENDTO with a mailto: URI limits the choice to mail apps, and the subject is set
        // to the app name. If no mail app exists, the exception is caught and nothing opens.
        try {
            activity.startActivity(
                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email)))
                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            )
        } catch (ex: ActivityNotFoundException) {

        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // This must run first, because every findPreference below returns null until the hierarchy
        // is inflated.
        setPreferencesFromResource(R.xml.pref_screen_setting, rootKey)

        // One variable is reused for each lookup, and each lookup is null-checked so that a key
        // missing from the XML is skipped.
        var preferenceCustomize: Preference?
        preferenceCustomize =
            findPreference<Preference>(getString(R.string.pref_key_is_app_version))
        if (preferenceCustomize != null) {
            val summary = "3.6.0-gms (60)"
            // The same summary format serves the app, tool and Perl versions, each filled with a
            // fixed string.
            preferenceCustomize.summary = getString(R.string.setting_app_version_summary,summary)
        }

        preferenceCustomize =
            findPreference<Preference>(getString(R.string.pref_key_is_exiftool_version))
        if (preferenceCustomize != null) {
            preferenceCustomize.summary =
                getString(
                    R.string.setting_app_version_summary,
                    "12.30"
                )
        }

        preferenceCustomize =
            findPreference<Preference>(getString(R.string.pref_key_is_perl_version))
        if (preferenceCustomize != null) {
            preferenceCustomize.summary =
                getString(
                    R.string.setting_app_version_summary,
                    "5.022001"
                )
        }

        preferenceCustomize =
            findPreference<Preference>(getString(R.string.pref_key_is_receive_notice)) as CustomizeSwitchPreference?
        if (preferenceCustomize != null) {
            preferenceCustomize.onPreferenceClickListener = MultiEventListener(this, 6)
        }
        // Sets the switch from the current notice state right after inflation, so the switch does
        // not show only the stored value.
        updateNoticeSummary()
    }

    // Syncs the notice switch with the current notice state
    fun updateNoticeSummary() {
        val preferenceCustomize =
            findPreference<Preference>(getString(R.string.pref_key_is_receive_notice))
        if (preferenceCustomize != null) {
            // The cast requires the receive-notice key to be declared as a
            // CustomizeSwitchPreference; any other type throws ClassCastException.
            val preferenceSwitch = preferenceCustomize as CustomizeSwitchPreference
            preferenceSwitch.isChecked =
                NoticeChecker(requireContext()).isEnabled()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so changes made while the screen is hidden are
        // not delivered here.
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(
            this
        )
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        // Refreshes the switch on every return, since the notice state may have changed while the
        // screen was hidden.
        updateNoticeSummary()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // Skips callbacks while the fragment is not attached, because getString and
        // requireActivity need an attached context.
        if (!isAdded) {
            return
        }
        if (key == getString(R.string.pref_key_is_picking_theme)) {
            // The theme choice is stored as a string. A missing value or null preferences falls
            // back to 2.
            val option =
                sharedPreferences?.getString(key, "2")?.toInt() ?: 2
            Logger.instance.log("onThemePicked: $option")

            // For example, "0" gives light and "1" gives dark. "2" or any other number follows the
            // system on Android 10 (Q) and newer, and uses battery saver on older versions.
            val newNightMode = when (option) {
                0 -> AppCompatDelegate.MODE_NIGHT_NO
                1 -> AppCompatDelegate.MODE_NIGHT_YES
                else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                } else {
                    AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
                }
            }

            // Sets the app-wide default night mode rather than the mode of this screen alone.
            AppCompatDelegate.setDefaultNightMode(newNightMode)
        }else if (key == getString(R.string.pref_key_is_picking_language)) {
            // Recreating the activity reloads its resources so the new language shows; no
            // preference value is read here.
            requireActivity().recreate()
        }
    }

}
