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
    public String selected;

    public SpecialtyAdapter(ArrayList arrayList, SelectionListener selectionListener, String str) {
        items = arrayList;
        listener = selectionListener;
        selected = str;
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        return items.size();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        SpecialtyViewHolder specialtyViewHolder = (SpecialtyViewHolder) holder;
        String str = (String) items.get(i);
        TextView textView = specialtyViewHolder.label;
        textView.setText(str);
        // The selected entry is matched case-insensitively and drawn in its own color. selected
        // must be non-null.
        if (selected.equalsIgnoreCase(str)) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), 2131099752));
        } else {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), 2131099691));
        }
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(2131492945, parent, false);
        SpecialtyViewHolder specialtyViewHolder = new SpecialtyViewHolder(inflate);
        specialtyViewHolder.label = (TextView) inflate.findViewById(R.id.text_profession);
        specialtyViewHolder.adapter = this;
        // Only the label is clickable, with the holder itself as listener.
        specialtyViewHolder.label.setOnClickListener(specialtyViewHolder);
        return specialtyViewHolder;
    }
}
