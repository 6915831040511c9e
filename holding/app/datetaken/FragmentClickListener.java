package app.datetaken;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrito.free.R;
import com.norrito.free.ui.multifile.datetaken.DateTakenFragment;
import com.norrito.free.ui.multifile.erase.ZenreBexFragment;

import app.dialog2.h0_2;

import d4.a_2;

import g4.c_2;

import java.util.List;

import of.d_2;

import ta.u0_2;

import w3.e_2;

import ui.base.ViewModelFragment;

/**
 * type 0 opens the metadata-field choice dialog for a DateTakenFragment. Any other value calls
 * u0_2.j(fragment).m() on an ZenreBexFragment.
 */
public final class FragmentClickListener implements View.OnClickListener {
    // Selects which fragment's click handling onClick performs.
    public final int type;
    public final Object fragment;

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0: {
                DateTakenFragment fragment = (DateTakenFragment) this.fragment;
                int defaultIndex = DateTakenFragment.DEFAULT_INDEX;
                c_2.h(fragment, "this$0");
                Context requireContext = fragment.requireContext();
                c_2.g(requireContext, "requireContext()");
                e_2 dialog = new e_2(requireContext, null, 2);
                e_2.h(dialog, R.string.date_taken_metadata_title, null, 2);
                e_2.c(dialog, R.string.date_taken_metadata_description, null, null, 6);
                // The stored preference is matched against these exact strings by indexOf, so a
                // saved value must equal an array entry.
                String[] stringArray = fragment.getResources().getStringArray(R.array.date_taken_metadata_array);
                c_2.g(stringArray, "resources.getStringArray\u2026ate_taken_metadata_array)");
                List<String> items = d_2.H(stringArray);
                e_2.f(dialog, R.string.date_taken_metadata_apply, null, null, 6);
                // Choosing an item is handled by SaveMetadataConfigCallback.
                a4.e_2.j(dialog, null, items, null, 0, false, 0, 0, new SaveMetadataConfigCallback(fragment), 125);
                Context context = fragment.requireContext();
                c_2.g(context, "requireContext()");
                SharedPreferences preferences = androidx.preference.e_2.a(context);
                String string = preferences.getString(context.getString(R.string.pref_key_is_metadata_config), null);
                // With no saved preference, "ModifyDate" is used. If that is not in the array,
                // indexOf gives -1 and nothing is preselected.
                if (string == null) {
                    string = "ModifyDate";
                }
                int indexOf = items.indexOf(string);
                if (indexOf != -1) {
                    // Preselection only works with an a_2 adapter. Any other adapter throws before
                    // show(), so the dialog never appears.
                    RecyclerView.e_2 adapter = h0_2.g(dialog);
                    if (adapter instanceof a_2) {
                        ((a_2) adapter).e(new int[]{indexOf});
                    } else {
                        throw new UnsupportedOperationException("Can't check item on adapter: "
                                + (adapter != null ? adapter.getClass().getName() : "null"));
                    }
                }
                // Shown only after preselection, so the dialog opens with the saved choice
                // checked.
                dialog.show();
                return;
            }
            default: {
                ZenreBexFragment fragment = (ZenreBexFragment) this.fragment;
                int defaultIndex = ZenreBexFragment.DEFAULT_INDEX;
                c_2.h(fragment, "this$0");
                u0_2.j(fragment).m();
                return;
            }
        }
    }

    public FragmentClickListener(ViewModelFragment viewModelFragment, int type) {
        this.type = type;
        this.fragment = viewModelFragment;
    }
}
