/*
 * Binds history entries to RecyclerView rows, showing a 1-based index, the entry's name and the
 * part of its test date before the first T. Card taps go to a HistoryClickListener, and binding
 * the last position calls the listener's onListEnd.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.R;
import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.HistoryPojo;

import app.version.SettingsStore;
import base.BaseActivity;
import app.ui2.HistoryClickListener;

import java.util.ArrayList;
import java.util.List;

public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List items;
    public final boolean showDividers;
    public final BaseActivity listener;
    /**
     * Read once at construction from the settings' getCno value and not refreshed afterwards.
     */
    public String unitSystem;
    public final String reportType;

    /**
     * The listener must also be a BaseActivity, or the cast below throws.
     */
    public HistoryAdapter(ArrayList items, OnListEndListener listener, boolean showDividers, String reportType) {
        this.items = items;
        this.listener = (BaseActivity) listener;
        this.showDividers = showDividers;
        this.reportType = reportType;
        unitSystem = SettingsStore.getInstance(BriteroApp.instance).getCno();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
        TextView textView = viewHolder.titleText;
        List list = this.items;
        String title = ((HistoryPojo) list.get(position)).getName();
        textView.setText(title);
        // Position 0 shows "1." and position 4 shows "5.".
        viewHolder.indexText.setText(position + 1 + ".");
        String testDate = ((HistoryPojo) list.get(position)).getTestDate();
        // Keeps the text before the first T, so "abcTdef" becomes "abc"; a value with no T is
        // shown whole.
        String date = testDate.split("T")[0];
        viewHolder.dateText.setText(date);
        viewHolder.cardView.setOnClickListener(new HistoryClickListener(this, 3, viewHolder));
        // Fires on every bind of the last position, so scrolling back to the end calls onListEnd
        // again.
        if (!list.isEmpty() && list.size() - 1 == position) {
            ((OnListEndListener) listener).onListEnd();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        HistoryViewHolder viewHolder = new HistoryViewHolder(itemView);
        viewHolder.indexText = itemView.findViewById(R.id.tv_index);
        viewHolder.titleText = itemView.findViewById(R.id.tv_name);
        viewHolder.dateText = itemView.findViewById(R.id.tv_date);
        viewHolder.cardView = itemView.findViewById(R.id.card_item);
        return viewHolder;
    }
}
