package app.ui2;

import android.view.View;
import android.widget.TextView;

import f0.Z_2;

public final class SpecialtyViewHolder extends Z_2 implements View.OnClickListener {
    public TextView label;

    public SpecialtyViewHolder(View itemView) {
        super(itemView);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Reads the adapter's static list and listener, so the tap goes to whichever
        // SpecialtyAdapter was built last.
        if (SpecialtyAdapter.listener != null) {
            int position = b();
            SpecialtyAdapter.listener.onItemSelected((String) SpecialtyAdapter.items.get(position));
        }
    }
}
