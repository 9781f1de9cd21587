package f0;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the R8 name of RecyclerView.Adapter that the app's adapters extend: a() is getItemCount,
 * d() onBindViewHolder and e() onCreateViewHolder.
 */
public abstract class C_2 extends RecyclerView.Adapter<Z_2> {
    public abstract int a();

    public abstract void d(Z_2 holder, int position);

    public abstract Z_2 e(ViewGroup parent);

    @Override
    public final int getItemCount() {
        return a();
    }

    @Override
    public final void onBindViewHolder(Z_2 holder, int position) {
        d(holder, position);
    }

    @Override
    public final Z_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return e(parent);
    }
}
