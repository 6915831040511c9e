// Stand-in for yshrsmz LicenseAdapter used under Robolectric: lists each library with its author, licence and link.
package net.yslibrary.licenseadapter;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class LicenseAdapter extends RecyclerView.Adapter<LicenseAdapter.ViewHolder> {
    private final List<LicenseEntry> entries;

    public LicenseAdapter(List<LicenseEntry> entries) {
        this.entries = entries;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    /**
     * Every row is bound the same way and nothing can be expanded; the real adapter lets a row
     * open to show the licence text it loads.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LicenseEntry entry = entries.get(position);
        holder.name.setText(entry.name);
        holder.author.setText(entry.licenseName == null ? entry.author : entry.author + " - " + entry.licenseName);
        holder.link.setText(entry.link);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView author;
        final TextView link;

        ViewHolder(LinearLayout row) {
            super(row);
            name = new TextView(row.getContext());
            name.setTypeface(Typeface.DEFAULT_BOLD);
            author = new TextView(row.getContext());
            link = new TextView(row.getContext());
            row.addView(name);
            row.addView(author);
            row.addView(link);
        }
    }
}
