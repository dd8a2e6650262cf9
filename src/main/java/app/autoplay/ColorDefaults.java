/*
 * Two Compose colors stored as packed long values; only the secondary color has a getter.
 */
package app.autoplay;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorDefaults {
    public static final long primaryColor = ColorKt.Color(4279539966L);
    public static final long secondaryColor = ColorKt.Color(4076863487L);

    public static final long getSecondaryColor() {
        return secondaryColor;
    }
}
