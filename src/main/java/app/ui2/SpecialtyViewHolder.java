package app.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SpecialtyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView label;
    public SpecialtyAdapter adapter;

    public SpecialtyViewHolder(View itemView) {
        super(itemView);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Reads the list and listener of the adapter that made this holder. A row being removed
        // has no position (NO_POSITION) and reports nothing.
        if (adapter.listener != null) {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                adapter.listener.onItemSelected((String) adapter.items.get(position));
            }
        }
    }
}
