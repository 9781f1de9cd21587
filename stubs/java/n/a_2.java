// Stands in for cardview's rounded shadow drawable under its R8 name (not public): a the corner
// radius, e the shadow size, f and g the card's compat-padding and corner-overlap flags; b rebuilds
// the shadow for new bounds (null: the current ones).
package n;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class a_2 extends Drawable {
    public float a;
    public float e;
    public boolean f;
    public boolean g;

    public abstract void b(Rect bounds);
}
