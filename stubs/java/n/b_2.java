// Stands in for cardview's shadow padding helpers under their R8 name: the room a shadow of the
// given size needs beside (a) and above/below (b) a card, plus what a rounded corner cuts off when
// the card keeps its content clear of the corners.
package n;

public final class b_2 {
    static final double CORNER_INSET = 1 - Math.cos(Math.toRadians(45));

    public static float a(float shadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return addPaddingForCorners ? (float) (shadowSize + CORNER_INSET * cornerRadius) : shadowSize;
    }

    public static float b(float shadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return a(shadowSize, cornerRadius, addPaddingForCorners);
    }
}
