/*
 * Builds a shaded image from the red pixels of a source bitmap and shows it in the activity's
 * indicator image. Every pixel with full red gets a level from its strongest gain-weighted
 * closeness to seven fixed points, and that level picks a row in the middle column of the
 * activity's own sourceBitmap, whose colour is written to outputBitmap. Other pixels are cleared,
 * except those on the seven points, which are marked in red. The finished image is mirrored unless
 * side is "Left", and the result layouts replace the start layout. Slot 0 of the caller's colors
 * and redValues arrays is rewritten for every pixel.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.view.View;

import com.example.BRITERO.ConnectionBLEActivity;

public final class ThermalImageRenderer implements Runnable {

    public final ConnectionBLEActivity activity;
    public final int width;
    public final int height;
    public final Bitmap sourceBitmap;
    public final String side;
    public final Bitmap outputBitmap;
    public final Color[] colors;
    public final float[] redValues;
    public final double gainA;
    public final double gainB;
    public final double gainC;
    public final double gainD;
    public final double gainE;
    public final double gainF;

    /**
     * width and height set the scan area and must lie within both bitmaps; outputBitmap must be
     * mutable, since setPixel on an immutable bitmap throws IllegalStateException. gainA to gainE
     * scale points one to five, and gainF scales points six and seven.
     */
    public ThermalImageRenderer(ConnectionBLEActivity activity, int width, int height, Color[] colors, Bitmap sourceBitmap, float[] redValues, double gainA, double gainB, double gainC, double gainD, double gainE, double gainF, Bitmap outputBitmap, String side) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.colors = colors;
        this.sourceBitmap = sourceBitmap;
        this.redValues = redValues;
        this.gainA = gainA;
        this.gainB = gainB;
        this.gainC = gainC;
        this.gainD = gainD;
        this.gainE = gainE;
        this.gainF = gainF;
        this.outputBitmap = outputBitmap;
        this.side = side;
    }

    @Override
    public final void run() {
        for (int x = 0; x < this.width; x++) {
            for (int y = 0; y < this.height; y++) {
                int sdk = Build.VERSION.SDK_INT;
                // Bitmap.getColor is only available from API 29; older versions wrap the packed
                // int from getPixel instead.
                if (sdk >= Build.VERSION_CODES.Q) {
                    this.colors[0] = this.sourceBitmap.getColor(x, y);
                } else {
                    this.colors[0] = Color.valueOf(this.sourceBitmap.getPixel(x, y));
                }
                float red = this.colors[0].red();
                this.redValues[0] = red;
                // Only pixels whose red channel is exactly 1.0, that is 255 in 8 bits, are shaded,
                // whatever their green and blue.
                if (red == 1.0f) {
                    // distance from the pixel to each of the seven reference points
                    double distance1 = Math.sqrt(Math.pow(y - 70, 2.0d) + Math.pow(x - 345, 2.0d));
                    double distance2 = Math.sqrt(Math.pow(y - 200, 2.0d) + Math.pow(x - 245, 2.0d));
                    double distance3 = Math.sqrt(Math.pow(y - 165, 2.0d) + Math.pow(x - 175, 2.0d));
                    double distance4 = Math.sqrt(Math.pow(y - 180, 2.0d) + Math.pow(x - 94, 2.0d));
                    double distance5 = Math.sqrt(Math.pow(y - 320, 2.0d) + Math.pow(x - 101, 2.0d));
                    double distance6 = Math.sqrt(Math.pow(y - 450, 2.0d) + Math.pow(x - 151, 2.0d));
                    double distance7 = Math.sqrt(Math.pow(y - 430, 2.0d) + Math.pow(x - 135, 2.0d));
                    // weight falls off with the square of the distance
                    double weight1 = Math.pow(1.0d / (Math.pow(distance1 * 0.01d, 2.0d) + 1.0d), 1.0d);
                    // Example: distance 0 gives weight 1, distance 100 gives 1 / (1 + 1) = 0.5 and
                    // distance 300 gives 0.1; raising to the power 1 leaves the value unchanged.
                    double weight2 = Math.pow(1.0d / (Math.pow(distance2 * 0.01d, 2.0d) + 1.0d), 1.0d);
                    double weight3 = Math.pow(1.0d / (Math.pow(0.01d * distance3, 2.0d) + 1.0d), 1.0d);
                    double weight4 = Math.pow(1.0d / (Math.pow(0.01d * distance4, 2.0d) + 1.0d), 1.0d);
                    double weight5 = Math.pow(1.0d / (Math.pow(0.01d * distance5, 2.0d) + 1.0d), 1.0d);
                    double weight6 = Math.pow(1.0d / (Math.pow(0.01d * distance6, 2.0d) + 1.0d), 1.0d);
                    double weight7 = Math.pow(1.0d / (Math.pow(0.01d * distance7, 2.0d) + 1.0d), 1.0d);
                    // The largest gain-weighted closeness wins. Example: at point one itself the
                    // weight is 1, so with gainA 0.8 the level is at least 0.8.
                    double strongest = Math.max(Math.max(Math.max(Math.max(weight1 * this.gainA, weight2 * this.gainB), this.gainC * weight3), this.gainD * weight4), this.gainE * weight5);
                    double level = Math.max(Math.max(strongest, weight6 * this.gainF), weight7 * this.gainF);
                    // The negated test also catches NaN, so any level not above 0.3 becomes 0.3
                    // and every shaded pixel uses at least that row.
                    if (!(level > 0.3d)) {
                        level = 0.3d;
                    }
                    // Example: level 1.0 gives scaled 4; with stripHeight 250 the offset is 8 and
                    // row 242 is sampled.
                    double scaled = level / 0.25d;
                    // Colours are always sampled from the middle column of the activity's
                    // sourceBitmap, at stripWidth / 2.
                    int scaleX = this.activity.stripWidth / 2;
                    int scaleHeight = this.activity.stripHeight;
                    // stripHeight / 100 is integer division. With stripHeight 250 and level 0.3, scaled
                    // is 1.2 and offset is (int)(2 * 1.2) = 2. The clamp keeps offset below
                    // stripHeight, so scaleY is at least 1. A higher level selects a row nearer the
                    // top.
                    int offset = (int) (scaleHeight / 100 * scaled);
                    if (offset >= scaleHeight) {
                        offset = scaleHeight - 1;
                    }
                    int scaleY = scaleHeight - offset;
                    if (sdk >= Build.VERSION_CODES.Q) {
                        this.outputBitmap.setPixel(x, y, Color.valueOf(this.activity.sourceBitmap.getPixel(scaleX, scaleY)).toArgb());
                    } else {
                        this.outputBitmap.setPixel(x, y, Color.valueOf(this.activity.sourceBitmap.getPixel(scaleX, scaleY)).toArgb());
                    }
                } else if ((x == 345 && y == 70) || ((x == 245 && y == 200) || ((x == 175 && y == 165) || ((x == 94 && y == 180) || ((x == 101 && y == 320) || ((x == 151 && y == 450) || (x == 135 && y == 430))))))) {
                    this.outputBitmap.setPixel(x, y, Color.rgb(Math.round(red * 255.0f), 0, 0));
                } else {
                    // Zero is transparent black in ARGB.
                    this.outputBitmap.setPixel(x, y, 0);
                }
            }
        }
        // preScale(-1, 1) flips horizontally; createBitmap with this matrix returns a mirrored
        // copy, filtered because the last argument is true.
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        // The comparison ignores case, so "left" also skips the mirror; any other side value is
        // mirrored.
        if (this.side.equalsIgnoreCase("Left")) {
            this.activity.indicatorImage.setImageBitmap(this.outputBitmap);
        } else {
            this.activity.indicatorImage.setImageBitmap(Bitmap.createBitmap(this.outputBitmap, 0, 0, this.outputBitmap.getWidth(), this.outputBitmap.getHeight(), matrix, true));
        }
        // setImageBitmap and these visibility changes touch views, so run() has to execute on the
        // UI thread.
        this.activity.startLayout.setVisibility(View.INVISIBLE);
        this.activity.resultLayoutA.setVisibility(View.INVISIBLE);
        this.activity.resultLayout.setVisibility(View.VISIBLE);
        this.activity.resultLayoutB.setVisibility(View.VISIBLE);
    }
}
