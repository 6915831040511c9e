/*
 * Wraps a menu item and an action as a TextView callback that runs the action with that item.
 */
package app.theme

import android.widget.TextView
import menu.Menu

class ClickHandler(themeColors: ThemeColors, val action: (Menu.Item) -> Unit, val item: Menu.Item) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        action(item)
    }
}
