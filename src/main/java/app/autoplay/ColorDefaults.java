package app.autoplay;

import app.graphics.Colors;

public abstract class ColorDefaults {
    /**
     * Packed ARGB constants converted once through Colors.fromArgb.
     */
    public static final long primaryColor = Colors.fromArgb(4279539966L);
    public static final long secondaryColor = Colors.fromArgb(4076863487L);

    public static final long getSecondaryColor() {
        return secondaryColor;
    }
}
