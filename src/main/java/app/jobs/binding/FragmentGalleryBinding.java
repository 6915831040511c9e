/*
 * Holder of fragment_gallery's views, created by inflate, which casts the layout root and finds
 * the grid and the empty-message view by id.
 */
package app.jobs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrito.free.R;

/**
 * The views of fragment_gallery: the refreshable root holding the media grid and the empty message.
 * The root has the id swipeRefreshLayout, so root and swipeRefreshLayout are the same view.
 */
public final class FragmentGalleryBinding {
   public final SwipeRefreshLayout root;
   public final RecyclerView recyclerGallery;
   public final SwipeRefreshLayout swipeRefreshLayout;
   public final TextView tvNoMediaFound;

   public FragmentGalleryBinding(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout2, TextView textView) {
      this.root = swipeRefreshLayout;
      this.recyclerGallery = recyclerView;
      this.swipeRefreshLayout = swipeRefreshLayout2;
      this.tvNoMediaFound = textView;
   }

   /**
    * attachToParent false is passed to the inflater and the view is added manually when asked, so
    * the returned root is always the layout's own root.
    */
   public static FragmentGalleryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.fragment_gallery, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }
      // The layout root must be a SwipeRefreshLayout, otherwise this cast throws
      // ClassCastException.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view;
      // The same object fills both root and swipeRefreshLayout; a missing id yields a null field.
      return new FragmentGalleryBinding(swipeRefreshLayout, view.findViewById(R.id.recyclerGallery), swipeRefreshLayout,
              view.findViewById(R.id.tvNoMediaFound));
   }
}
