/*
 * Callback for several fragments, where kind picks both the owner's type and the reaction. As a
 * LiveData observer, kind 1 copies a list into the date-taken selection, kind 2 submits a list to
 * the tag editor's adapter, and any other kind reacts to a gallery writable flag. As a toolbar
 * listener it starts all copy jobs. The owner must match the kind, or the cast throws
 * ClassCastException.
 */
package app.copyjob;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.os.HandlerCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.FragmentSingleAddGroupBinding;
import app.datetaken.DateTakenViewModel;
import app.exiftool.observers.ExifMenuObserver;
import app.observers.FragmentObserver;
import app.exif.editor.TagListAdapter;
import app.tageditor.TagEditorFragment;

import com.norrito.free.R;
import com.norrito.free.ui.multifile.copy.CopyJobFragment;
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;

import gallery.RefreshFlagObserver;
import gallery.GalleryFragment;
import gallery.GalleryViewModel;
import gallery.MediaStoreObserver;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import ui.base.ViewModelFragment;

public final class ViewCallbacks implements Toolbar.OnMenuItemClickListener, Observer {

	public final Object owner;
	public final int kind;

	public ViewCallbacks(ViewModelFragment owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public void onChanged(Object value) {
		switch (this.kind) {
			case 1:
				DateTakenFragment dateTakenFragment = (DateTakenFragment) this.owner;
				List items = (List) value;
				DateTakenViewModel viewModel = dateTakenFragment.getDateTakenViewModel();
				Objects.requireNonNull(viewModel);
				// The listed files become the rows shown and run.
				viewModel.getSelectedItems().setValue(items);
				return;
			case 2:
				TagEditorFragment tagEditorFragment = (TagEditorFragment) this.owner;
				List list = (List) value;
				Intrinsics.checkNotNullParameter(tagEditorFragment, "this$0");
				FragmentSingleAddGroupBinding binding = tagEditorFragment.binding;
				Intrinsics.checkNotNull(binding);
				RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
				ListAdapter listAdapter;
				// The list is submitted only while the recycler's adapter is a TagListAdapter; a
				// null or different adapter ignores the update.
				if (adapter instanceof TagListAdapter) {
					listAdapter = (TagListAdapter) adapter;
				} else {
					listAdapter = null;
				}
				if (listAdapter != null) {
					listAdapter.submitList(list);
					return;
				}
				return;
			default:
				int defaultPosition = GalleryFragment.DEFAULT_POSITION;
				GalleryFragment galleryFragment = (GalleryFragment) this.owner;
				Boolean isWritable = (Boolean) value;
				Intrinsics.checkNotNullParameter(galleryFragment, "this$0");
				Intrinsics.checkNotNullExpressionValue(isWritable, "isWritable");
				// A false flag does nothing; a true one registers the media observer if needed and
				// observes the bucket-driven data.
				if (isWritable) {
					GalleryViewModel galleryViewModel = galleryFragment.getGalleryViewModel();
					// The contentObserver field guards registration, so repeated true values
					// register with the ContentResolver only once per view model.
					if (galleryViewModel.contentObserver == null) {
						ContentResolver contentResolver = galleryViewModel.getApplication().getContentResolver();
						Intrinsics.checkNotNullExpressionValue(contentResolver, "getApplication<Application>().contentResolver");
						// From API 29 the primary external volume is named external_primary; older
						// releases use the external volume name.
						Uri contentUri = MediaStore.Files.getContentUri(Build.VERSION.SDK_INT >= 29 ? "external_primary" : "external");
						Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(\n        w\u2026external\"\n        }\n    )");
						RefreshFlagObserver refreshObserver = new RefreshFlagObserver(galleryViewModel);
						Handler handler = HandlerCompat.createAsync(Looper.getMainLooper());
						MediaStoreObserver observer = new MediaStoreObserver(refreshObserver, handler);
						// Passing true also reports changes to URIs below the content URI, and the
						// async main-looper handler delivers those callbacks on the main thread.
						contentResolver.registerContentObserver(contentUri, true, observer);
						galleryViewModel.contentObserver = observer;
					}
					// switchMap re-derives the observed LiveData whenever the selected bucket
					// changes, and the view lifecycle owner stops delivery once the fragment's
					// view is destroyed; each true value attaches a new observation.
					Transformations.switchMap(galleryViewModel.getSelectedBucket(), (bucket) -> (LiveData) new ExifMenuObserver(galleryViewModel, 6).apply(bucket)).observe(galleryFragment.getViewLifecycleOwner(), new FragmentObserver(galleryFragment, 6));
					return;
				}
				return;
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		CopyJobFragment copyJobFragment = (CopyJobFragment) this.owner;
		// Only run_all starts work, but every item is reported as handled.
		if (menuItem.getItemId() == R.id.run_all) {
			CopyJobViewModel copyViewModel = copyJobFragment.getCopyViewModel();
			copyViewModel.startAll();
			return true;
		}
		return true;
	}
}
