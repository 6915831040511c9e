/*
 * Bare holder; BillingAdapter looks up its child views itself.
 */
package app.billing.flow

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view)
