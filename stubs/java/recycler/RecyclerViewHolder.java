// Stands in for recyclerview's ViewHolder as its own adapter-update code reads it (those members are
// not public): the item view, its adapter position and its state flags.
package recycler;

import android.view.View;

public class RecyclerViewHolder {
    public static final int FLAG_INVALID = 4;
    public static final int FLAG_IGNORE = 128;
    public final View itemView;
    public int position;
    public int flags;

    public RecyclerViewHolder(View itemView, int position) {
        this.itemView = itemView;
        this.position = position;
        RecyclerView.holders.put(itemView, this);
    }

    public boolean isInvalid() {
        return (this.flags & FLAG_INVALID) != 0;
    }

    public boolean shouldIgnore() {
        return (this.flags & FLAG_IGNORE) != 0;
    }

    public void addFlags(int flags) {
        this.flags |= flags;
    }

    public void offsetPosition(int offset, boolean applyToPreLayout) {
        this.position += offset;
    }
}
