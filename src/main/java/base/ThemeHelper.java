package base;

import android.content.Context;
import android.util.TypedValue;

/**
 * Resolves the theme of a dialog built on a context.
 */
public final class ThemeHelper {

    /**
     * A resource id (package byte set) is returned as is; anything else gives the context theme's
     * alertDialogTheme.
     */
    public static int resolveTheme(Context context, int resid) {
        if (((resid >>> 24) & 0xff) >= 1) {
            return resid;
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }
}
