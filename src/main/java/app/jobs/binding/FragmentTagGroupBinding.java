/*
 * inflate creates the layout and delegates to bind, which casts the root to RecyclerView and
 * stores that one view in both fields.
 */
package app.jobs.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norrito.free.R;

/**
 * Holds the views of fragment_tag_group: the layout is a single RecyclerView, so the root and the
 * list are the same view.
 */
public final class FragmentTagGroupBinding {
   public final RecyclerView rootView;
   public final RecyclerView recyclerView;

   public FragmentTagGroupBinding(RecyclerView rootView, RecyclerView recyclerView) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
   }

   public RecyclerView getRoot() {
      return rootView;
   }

   /**
    * Inflates with attachToParent false, then adds the view itself when asked, so bind always
    * receives the RecyclerView root.
    */
   public static FragmentTagGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.fragment_tag_group, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static FragmentTagGroupBinding bind(View rootView) {
      // bind accepts only a RecyclerView root; any other view throws ClassCastException.
      RecyclerView recyclerView = (RecyclerView) rootView;
      return new FragmentTagGroupBinding(recyclerView, recyclerView);
   }
}
