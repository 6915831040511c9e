/*
 * On every call, asks NotificationManagerCompat, through the given context, whether this app may
 * post notifications, so the answer is never cached.
 */
package notice

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the system lets this app post notifications.
 */
class NoticeChecker(private val context: Context) {
    fun isEnabled(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
