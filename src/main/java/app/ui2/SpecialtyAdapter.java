/*
 * Binds a list of strings to clickable rows. The entry equal to the current selection, ignoring
 * case, gets the highlight color, and all others get the normal profession color. Each new holder
 * is given this adapter and listens to its own label, so a tap reports that row's string to the
 * listener. The selection is set when the adapter is built, and nothing here changes it after a
 * tap.
 */
package app.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.R;

import java.util.ArrayList;

/**
 * Each adapter keeps its own list, listener and selection; its holders read them through their
 * adapter.
 */
public final class SpecialtyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList items;
    public SelectionListener listener;
    /**
     * Must not be null, because onBindViewHolder calls equalsIgnoreCase on it for every row.
     */
    public String selected;

    public SpecialtyAdapter(ArrayList entries, SelectionListener selectionListener, String selection) {
        items = entries;
        listener = selectionListener;
        selected = selection;
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return items.size();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpecialtyViewHolder specialtyViewHolder = (SpecialtyViewHolder) holder;
        String entry = (String) items.get(position);
        TextView label = specialtyViewHolder.label;
        label.setText(entry);
        if (selected.equalsIgnoreCase(entry)) {
            label.setTextColor(ContextCompat.getColor(label.getContext(), R.color.highlight_text));
        } else {
            label.setTextColor(ContextCompat.getColor(label.getContext(), R.color.profession_text));
        }
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profession, parent, false);
        SpecialtyViewHolder specialtyViewHolder = new SpecialtyViewHolder(row);
        specialtyViewHolder.label = (TextView) row.findViewById(R.id.text_profession);
        specialtyViewHolder.adapter = this;
        // Only the label gets the click listener, so taps elsewhere in the row report nothing.
        specialtyViewHolder.label.setOnClickListener(specialtyViewHolder);
        return specialtyViewHolder;
    }
}
