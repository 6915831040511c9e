/*
 * Base fragment whose subclasses supply an optional container view.
 */
package ui.base

import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    abstract val containerView: ViewGroup?
}
