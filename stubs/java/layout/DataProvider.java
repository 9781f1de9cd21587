// Stands in for RecyclerView's bounds-check callback (edges of the parent and of its children).
package layout;

import android.view.View;

public interface DataProvider {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);
}
