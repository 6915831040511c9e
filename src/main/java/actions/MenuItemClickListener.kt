/*
 * Lets an ordinary view act for a toolbar menu item; for any kind other than 2, a click does
 * nothing.
 */
package actions

import android.view.MenuItem
import android.view.View

/**
 * Click on a button that stands for a toolbar item: kind 2 opens the item's action view (the
 * search field of the multi-file tag groups).
 */
class MenuItemClickListener(private val menuItem: MenuItem, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> menuItem.expandActionView()
        }
    }
}
