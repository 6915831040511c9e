/*
 * Routes LiveData changes, toolbar menu clicks and speed-dial selections to owners in the editor,
 * map, erase-job, multi-file and file-picker screens. onChanged switches on kind to cast both
 * target and value, then updates that owner's views: the preview fallback, a tag row refresh, the
 * map camera, snackbars or the refresh spinner. onMenuItemClick expects a MultiFileFragment
 * target, and onActionSelected expects the editor activity. onActionSelected opens help pages,
 * choice dialogs, a background coroutine or document pickers for the open file and the current tag
 * group.
 */
package app.exif.editor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.exiftool.util.ExifToolUtils;
import app.jobs.binding.FragmentTagGroupBinding;
import app.jobs.binding.MainLayoutBinding;
import app.multifile.ActionMultiFileToBatchJob;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.checkbox.DialogCheckboxExtKt;
import com.afollestad.materialdialogs.list.DialogMultiChoiceExtKt;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import com.norrito.free.R;
import com.norrito.free.databinding.FragmentFilePickerBinding;
import com.norrito.free.model.GroupData;
import com.norrito.free.model.TagData;
import com.norrito.free.ui.editor.ExifEditorActivity;
import com.norrito.free.ui.map.MapActivity;
import com.norrito.free.ui.multifile.MultiFileFragment;
import com.norrito.free.ui.multifile.erase.EraseJobFragment;
import com.norrito.free.ui.web.WebActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import databinding.FragmentEraseJobBinding;

import filepicker.FilePickerFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * One class serving several owners. The kind value picks both the target's type and the reaction,
 * and the cast fails if they do not match. Kinds above 4 fall to the default refresh-list branch.
 */
public final class DispatchingObserver implements Observer, Toolbar.OnMenuItemClickListener, SpeedDialView.OnActionSelectedListener {

    // Selects which owner and which reaction this instance serves.
    public final int kind;

    /**
     * The owner whose type must match kind; each branch casts it without checking.
     */
    public final Object target;

    public DispatchingObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The type of value also depends on kind: it is unused for 0, an Integer row index for 1, a
     * LatLng for 2, a String for 3 and 4, and a Boolean otherwise.
     */
    @Override
    public void onChanged(Object value) {
        Object bitmapDrawable;
        int i = this.kind;
        RecyclerView.Adapter adapter = null;
        switch (i) {
            case 0:
                ExifEditorActivity exifEditorActivity = (ExifEditorActivity) this.target;
                MainLayoutBinding mainLayoutBinding = exifEditorActivity.binding;
                Drawable drawable = mainLayoutBinding.imagePreview.getDrawable();
                // The preview counts as loaded only when it holds a BitmapDrawable; no drawable,
                // or a drawable of any other type, gets the unknown-file icon.
                if ((drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null) == null) {
                    bitmapDrawable = null;
                } else {
                    bitmapDrawable = drawable;
                }
                if (bitmapDrawable == null) {
                    MainLayoutBinding mainLayoutBinding2 = exifEditorActivity.binding;
                    mainLayoutBinding2.imagePreview.setImageResource(R.drawable.ic_unknown_file_picker);
                }
                // The enter transition starts whether or not the fallback icon was set.
                exifEditorActivity.startEnterTransitionOnce();
                return;
            case 1:
                TagGroupFragment tagGroupFragment = (TagGroupFragment) this.target;
                Integer num = (Integer) value;
                FragmentTagGroupBinding tagGroupBinding = tagGroupFragment.binding;
                RecyclerView.Adapter currentAdapter = tagGroupBinding.recyclerView.getAdapter();
                // Only a TagListAdapter is notified; any other adapter, or no adapter, leaves the
                // list as it is.
                if (currentAdapter instanceof TagListAdapter) {
                    adapter = (TagListAdapter) currentAdapter;
                }
                if (adapter != null) {
                    adapter.notifyItemChanged(num.intValue());
                    return;
                }
                return;
            case 2:
                MapActivity mapActivity = (MapActivity) this.target;
                LatLng latLng = (LatLng) value;
                GoogleMap googleMap = mapActivity.googleMap;
                // Before the map is ready the location is dropped, not queued; otherwise the
                // camera animates to it at zoom level 16.
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
                    return;
                }
                return;
            case 3:
                ExifEditorActivity editorActivity = (ExifEditorActivity) this.target;
                String message = (String) value;
                // The editor's messages (exiftool's refusals, export results) show on a snackbar
                // that the user can dismiss.
                Snackbar snackbar = Snackbar.make(editorActivity.binding.coordinator, message, Snackbar.LENGTH_LONG);
                // The OK action dismisses through a SnackbarDismissListener bound to this same
                // snackbar.
                snackbar.setAction(android.R.string.ok, new SnackbarDismissListener(snackbar));
                snackbar.show();
                return;
            case 4:
                EraseJobFragment eraseJobFragment = (EraseJobFragment) this.target;
                String text = (String) value;
                FragmentEraseJobBinding eraseJobBinding = eraseJobFragment.getBinding();
                // The erase job's message has no action and disappears after the long duration.
                Snackbar.make(eraseJobBinding.getRoot(), text, Snackbar.LENGTH_LONG).show();
                return;
            default:
                FilePickerFragment refreshListFragment = (FilePickerFragment) this.target;
                // setRefreshing unboxes this value, so a null value throws NullPointerException.
                Boolean refreshing = (Boolean) value;
                FragmentFilePickerBinding swipeListBinding = refreshListFragment.getBinding();
                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) swipeListBinding.swipeRefreshLayout;
                swipeRefresh.setRefreshing(refreshing);
                return;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        MultiFileFragment multiFileFragment = (MultiFileFragment) this.target;
        // Only menuFiles navigates, to the batch-job destination with false as its argument; every
        // item, including unknown ones, is reported as handled by returning true.
        if (menuItem.getItemId() == R.id.menuFiles) {
            NavHostFragment.findNavController(multiFileFragment).navigate(new ActionMultiFileToBatchJob(false));
        }
        return true;
    }

    /**
     * The editor's speed dial (kind 0): each item works on the open file and the group of the
     * selected tab. Returning false closes the speed dial.
     */
    @Override
    public boolean onActionSelected(SpeedDialActionItem actionItem) {
        ExifEditorActivity activity = (ExifEditorActivity) this.target;
        ExifEditorViewModel viewModel = activity.getEditorViewModel();
        // The current group may be null, and then the wipe-segment list below stays empty.
        String group = viewModel.getCurrentGroup().getValue();
        switch (actionItem.getId()) {
            case R.id.menuGroupHelp: {
                // ExifTool's tag name page of the group; the index page when the group has none.
                String page = ExifToolUtils.INSTANCE.getTagNameHtmlPath(activity, group);
                if (page == null) {
                    page = ExifToolUtils.INSTANCE.getTagNameHtmlPath(activity, null);
                }
                WebActivity.Companion.start(activity, page);
                break;
            }
            case R.id.menuAddExif: {
                // The MIME type picks the tag lists of the picker, which opens once it is known.
                BuildersKt.launch(viewModel, viewModel.getWorkContext(), CoroutineStart.DEFAULT, new MimeTypeLoadJob(viewModel));
                break;
            }
            case R.id.menuUpdateLocation: {
                // A point picked on the map, or the location of a GPX track at the photo's time.
                MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
                dialog.title(R.string.fab_wipe_edit_location, null);
                List<CharSequence> options = Arrays.asList(
                        activity.getString(R.string.exif_editor_location_from_map),
                        activity.getString(R.string.exif_editor_location_from_gpx));
                // The dialog opens with the first option, the map, already selected.
                DialogSingleChoiceExtKt.listItemsSingleChoice(dialog, null, options, null, 0, false, -1, -1, null);
                // LocationSourceAction receives the dialog and the activity so it can act on the
                // choice when Apply is tapped.
                dialog.positiveButton(R.string.exif_editor_apply_button, null, new LocationSourceAction(dialog, activity));
                dialog.negativeButton(R.string.exif_editor_cancel_button, null, null);
                dialog.neutralButton(R.string.exif_editor_geotag_help, null, new GeotagPageOpener(activity));
                dialog.show();
                break;
            }
            case R.id.menuWipeSegment: {
                // The writable tags of the current group, each as GROUP:TAG so only that group's
                // tag is removed.
                List<CharSequence> items = new ArrayList<>();
                // A null group list also gives an empty dialog.
                List<GroupData> groups = viewModel.getGroups().getValue();
                if (groups != null) {
                    for (GroupData groupData : groups) {
                        if (group != null && group.equals(groupData.getGroupName())) {
                            for (TagData tag : groupData.getTags()) {
                                if (tag.isCanWritable()) {
                                    // The tag's own group name is used. For example, a writable
                                    // tag with group XMP and name Title becomes XMP:Title, and
                                    // read-only tags are left out.
                                    items.add(tag.getGroupName() + ":" + tag.getTagName());
                                }
                            }
                        }
                    }
                }
                MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
                dialog.title(R.string.fab_wipe_segment_tags, null);
                // The buttons close the dialog themselves, so "select all" can toggle in place.
                dialog.noAutoDismiss();
                // No item starts checked, and because of the true argument the selection goes to
                // WipeSelectedTagsAction when Apply is tapped.
                DialogMultiChoiceExtKt.listItemsMultiChoice(dialog, null, items, null, new int[0], true, false, new WipeSelectedTagsAction(activity, dialog));
                boolean keepBackup = PreferenceManager.getDefaultSharedPreferences(activity)
                        .getBoolean(activity.getString(R.string.pref_key_is_crete_back_up_file), false);
                DialogCheckboxExtKt.checkBoxPrompt(dialog, R.string.dialog_promt_keep_your_back_up_file, null, keepBackup, IgnoreBooleanAction.INSTANCE);
                dialog.positiveButton(R.string.exif_editor_apply_button, null, null);
                // With auto-dismiss off, Cancel needs DismissDialogAction to close the dialog.
                dialog.negativeButton(R.string.exif_editor_cancel_button, null, DismissDialogAction.INSTANCE);
                // A fresh BooleanRef, starting false, is made for each dialog and gives
                // ToggleSelectAllAction a flag that lasts across taps.
                dialog.neutralButton(R.string.exif_editor_select_all, null, new ToggleSelectAllAction(new Ref.BooleanRef()));
                dialog.show();
                break;
            }
            case R.id.menuWipeCurrent: {
                // false here and true for menuWipeAllData choose the two modes of
                // showBackupDialog; String.valueOf turns a null path into the text "null".
                activity.showBackupDialog(false, String.valueOf(viewModel.getFilePath().getValue()));
                break;
            }
            case R.id.menuWipeAllData: {
                activity.showBackupDialog(true, String.valueOf(viewModel.getFilePath().getValue()));
                break;
            }
            case R.id.menuExportData: {
                // The CSV goes into a folder the user picks (request 5810).
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // The read and write grants go with the folder the picker returns.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // When no app can handle the picker, a toast is shown instead of the app crashing.
                try {
                    activity.startActivityForResult(intent, 5810);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, activity.getString(R.string.no_app_support), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.menuCopyTo: {
                // The files to copy the metadata to (request 5811), several at once.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        .setType("*/*")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    activity.startActivityForResult(intent, 5811);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, activity.getString(R.string.no_app_support), Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
        // Ids that match no case also end here, so every selection closes the speed dial.
        return false;
    }
}
