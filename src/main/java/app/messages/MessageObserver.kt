/*
 * Turns each new message value into a long snackbar over the date-taken fragment's coordinator
 * layout. Null or empty values, a null binding and any kind other than 4 show nothing.
 */
package app.messages

import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment

/**
 * Shows a screen's status messages: kind 4 is the date-taken screen, whose messages appear in a
 * snackbar over its list.
 */
class MessageObserver(private val fragment: DateTakenFragment, private val kind: Int) : Observer<String?> {
    override fun onChanged(value: String?) {
        when (kind) {
            4 -> {
                val binding = fragment.binding ?: return
                if (!value.isNullOrEmpty()) Snackbar.make(binding.coordinator, value, Snackbar.LENGTH_LONG).show()
            }
        }
    }
}
