// Stands in for cardview's shadow padding helpers (not public): the room a shadow of the given size
// needs beside (horizontal) and above/below (vertical) a card, plus what a rounded corner cuts off when
// the card keeps its content clear of the corners.
package cardview;

public final class RoundRectDrawableWithShadow {
    static final double CORNER_INSET = 1 - Math.cos(Math.toRadians(45));

    public static float calculateHorizontalPadding(float shadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return addPaddingForCorners ? (float) (shadowSize + CORNER_INSET * cornerRadius) : shadowSize;
    }

    public static float calculateVerticalPadding(float shadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return calculateHorizontalPadding(shadowSize, cornerRadius, addPaddingForCorners);
    }
}
