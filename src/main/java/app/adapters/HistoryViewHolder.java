/*
 * Holds a history row's views. HistoryAdapter fills the fields right after construction, so they
 * are null until then.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView indexText;
    public TextView titleText;
    public TextView dateText;
    public CardView cardView;

    public HistoryViewHolder(View view) {
        super(view);
    }
}
