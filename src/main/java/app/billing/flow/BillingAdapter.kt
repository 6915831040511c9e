/*
 * Shows AugmentedSkuDetails as item_billing rows in a RecyclerView and reports purchase-button
 * taps through onItemClick. submitList passes each new list to an AsyncListDiffer, which compares
 * it with the current one using DIFF_CALLBACK and then updates only the changed rows.
 * getItemCount, binding and the click listener all read differ.currentList, so they always agree
 * with the list the RecyclerView is showing.
 */
package app.billing.flow

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.norrito.free.R
import com.norrito.free.billing.entity.AugmentedSkuDetails
import com.google.android.material.button.MaterialButton

class BillingAdapter(
    private val context: Context,
    val onItemClick: (item: AugmentedSkuDetails) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Rows are matched by sku, so the same sku with a new price or canPurchase value is
         * rebound in place rather than removed and inserted; contents are compared with equals.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AugmentedSkuDetails>() {
            override fun areItemsTheSame(
                oldItem: AugmentedSkuDetails,
                newItem: AugmentedSkuDetails
            ): Boolean {
                return oldItem.sku == newItem.sku
            }

            override fun areContentsTheSame(
                oldItem: AugmentedSkuDetails,
                newItem: AugmentedSkuDetails
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    val differ = AsyncListDiffer(this, DIFF_CALLBACK)

    /**
     * The diff is computed in the background, so currentList keeps the old list until the result
     * is applied on the main thread.
     */
    fun submitList(list: List<AugmentedSkuDetails>) = differ.submitList(list)

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ProductViewHolder
        val item = differ.currentList[position]

        holder.itemView.apply {
            // Text inside square brackets of the title, if any
            val pattern = Regex("\\[(.*?)]")

            // match.value keeps the brackets: a title of "Pro [Monthly]" shows "[Monthly]", a
            // title without brackets shows in full, and a null title stays null.
            val match = item.title?.let {
                pattern.find(it)
            }

            findViewById<TextView>(R.id.tvPackageName).text = match?.value ?: item.title
            findViewById<TextView>(R.id.tvPackageDescription).text = item.description
            findViewById<MaterialButton>(R.id.btnPurchase).apply {
                text = item.price
                // A disabled button receives no clicks, so onItemClick only sees items whose
                // canPurchase is true.
                isEnabled = item.canPurchase
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = ProductViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_billing,
                parent,
                false
            )
        )
        // The listener is set once per holder and looks the item up by position at click time, so
        // a recycled holder reports the item it currently shows.
        holder.itemView.findViewById<Button>(R.id.btnPurchase).setOnClickListener {
            onItemClick(differ.currentList[holder.bindingAdapterPosition])
        }
        return holder
    }
}
