/*
 * Fills one bucket row with its name and its date text. It shows the check mark only when the
 * bucket is selected. The count line comes from a photo or video string, chosen by mediaType 0
 * versus anything else, with totalCount filled in. The thumbnail Uri is loaded center-cropped
 * through Glide. The views are looked up again on every bind.
 */
package gallery

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.norrito.free.R

class BucketViewHolder(val mediaType: Int, view: View) : RecyclerView.ViewHolder(view) {

    fun bindThumbnail(
        bucketName: String?,
        imagePath: Uri?,
        isSelected: Boolean,
        dateTaken: String?,
        totalCount: Int
    ) {
        itemView.apply {
            findViewById<TextView>(R.id.tvBucketName).text = bucketName
            findViewById<ImageView>(R.id.ivChecked).visibility =
                if (isSelected) View.VISIBLE else View.GONE
            // A null dateTaken becomes the text "null", since Kotlin's toString on a null
            // reference returns that word.
            findViewById<TextView>(R.id.tvBucketDate).text = dateTaken.toString()
            findViewById<TextView>(R.id.tvBucketTotal).text =
                context.getString(
                    if (mediaType == 0) R.string.gallery_total_photo else R.string.gallery_total_video,
                    totalCount
                )
            // Glide ties the load to the target ImageView, so a recycled row drops its earlier
            // request for this view.
            Glide.with(context).load(imagePath).centerCrop()
                .into(findViewById<ImageView>(R.id.ivThumbnail))
        }
    }
}
