package f0;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for the R8 name of RecyclerView.ViewHolder that the app's holders extend: b() is the adapter position. */
public abstract class Z_2 extends RecyclerView.ViewHolder {
    public Z_2(View itemView) {
        super(itemView);
    }

    public final int b() {
        return getAdapterPosition();
    }
}
