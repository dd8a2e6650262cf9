/*
 * Turns an image URL into a colour for display. A null or blank URL yields a fixed placeholder
 * colour at once; otherwise the work moves to Dispatchers.Default through ImageColorLambda.
 * placeholderOrLoad calls loadImage with the placeholder colour and the option mask 96.
 */
package app.imageload;

import android.content.Context;

import coil.Coil;
import coil.ImageLoader;
import coil.size.Size;
import coil.size._Sizes;



import androidx.compose.ui.graphics.ColorKt;
import p0.u_2;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public abstract class ImageDefaults {
    public static final int imageFlags;
    public static final long placeholderColor;

    static {
        imageFlags = 0;
        placeholderColor = ColorKt.Color(4279242768L);
    }

    public static final Object placeholderOrLoad(final Continuation continuation, final Context context, final String s) {
        final long color = ImageDefaults.placeholderColor;
        if (s != null && !StringsKt.isBlank(s)) {
            // 96 is 0x60, so bits 0x4, 0x8 and 0x10 are all clear. The fallback therefore stays
            // the passed placeholderColor, the fraction is 0.28 and enabled is true.
            return loadImage(context, s, color, continuation, 96);
        }
        return u_2.box(color);
    }

    // Bits of i: 0x4 uses the default placeholder colour, 0x8 picks 0.42 instead of 0.28, 0x10 clears the flag.
    public static final Object loadImage(final Context context, final String str, final long color, final Continuation $completion, final int i) {
        final long fallbackColor = ((i & 0x4) != 0x0) ? placeholderColor : color;
        final float fraction = ((i & 0x8) != 0x0) ? 0.42f : 0.28f;
        final boolean enabled = (i & 0x10) == 0x0;
        final Size size = _Sizes.Size(320, 180);
        // The loader is fetched before the blank check, so it is obtained even when the method
        // returns only the fallback colour.
        final ImageLoader imageLoader = Coil.imageLoader(context);
        if (StringsKt.isBlank(str)) {
            return u_2.box(fallbackColor);
        }
        // ImageColorLambda receives the fallback, URL, the 320 by 180 size, the loader, the
        // enabled flag and the fraction, and runs on the default dispatcher.
        return BuildersKt.withContext(Dispatchers.getDefault(), new ImageColorLambda(fallbackColor, context, str, size, imageLoader, enabled, fraction, null), $completion);
    }
}
