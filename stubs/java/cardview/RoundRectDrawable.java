// Stands in for cardview's RoundRectDrawable (not public): radius is the corner radius, padding the
// shadow size, insetForPadding and insetForRadius the card's compat-padding and corner-overlap flags;
// updateBounds rebuilds the shape for new bounds (null: the current ones).
package cardview;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class RoundRectDrawable extends Drawable {
    public float radius;
    public float padding;
    public boolean insetForPadding;
    public boolean insetForRadius;

    public abstract void updateBounds(Rect bounds);
}
