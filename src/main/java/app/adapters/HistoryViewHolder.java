package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import f0.Z_2;

/**
 * Row views for HistoryAdapter. The adapter fills these fields after construction.
 */
public final class HistoryViewHolder extends Z_2 {
    public TextView indexText;
    public TextView titleText;
    public TextView dateText;
    public CardView cardView;

    public HistoryViewHolder(View view) {
        super(view);
    }
}
