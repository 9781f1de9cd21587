// Stands in for cardview's CardViewDelegate under its R8 name (CardView's own, not public): c is the
// card's background drawable, d the card; y sets the padding its shadow needs.
package f0;

public abstract class q_2 {
    public Object c;
    public Object d;

    public abstract void y(int left, int top, int right, int bottom);
}
