// Stands in for cardview's CardViewDelegate (CardView's own, not public): cardBackground is the card's
// background drawable, cardView the card; setShadowPadding sets the padding its shadow needs.
package cardview;

public abstract class CardViewDelegate {
    public Object cardBackground;
    public Object cardView;

    public abstract void setShadowPadding(int left, int top, int right, int bottom);
}
