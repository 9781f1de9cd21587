/*
 * Declares three fixed int arrays as public static fields and nothing else. The abstract class is
 * only read through them, and each value's index is set by its place in its array.
 */
package app.styleables;

public abstract class StyleableIds {
    public static final int[] themeAttrs = {
            16843173,
            16843551,
            16844359,
            2130968626,
            2130969101
    };
    public static final int[] customAttrs = {
            2130969002,
            2130969003,
            2130969004,
            2130969005,
            2130969006,
            2130969007,
            2130969008
    };
    public static final int[] layoutAttrs = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969000,
            2130969009,
            2130969010,
            2130969011,
            2130969635
    };
}
