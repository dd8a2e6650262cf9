/*
 * Keeps the arguments of one PasswordVisibilityCallback.text call and makes that call again when
 * invoked with a Composer, then returns Unit. The fifteen values pass in field order, so several
 * names mark positions rather than types: style holds a Modifier, fontStyle a FontFamily,
 * fontFamily a TextAlign, textAlign an int and selection a TextStyle.
 */
package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.text.font.FontFamily;

public final class TextFieldComposable implements Function2 {

    public final String text;
    public final Modifier style;
    public final long color;
    public final long background;
    public final FontWeight fontWeight;
    public final FontFamily fontStyle;
    public final long letterSpacing;
    public final TextAlign fontFamily;
    public final long baselineShift;
    public final int textAlign;
    public final boolean softWrap;
    public final int maxLines;
    public final int minLines;
    public final Function1 onTextLayout;
    public final TextStyle selection;
    public final int changed;
    public final int changed1;
    public final int changed2;

    /**
     * The constructor only copies values and checks none of them. Null or out-of-range inputs,
     * such as a minLines above maxLines, reach text exactly as given.
     */
    public TextFieldComposable(String text, Modifier style, long color, long background, FontWeight fontWeight, FontFamily fontStyle, long letterSpacing, TextAlign fontFamily, long baselineShift, int textAlign, boolean softWrap, int maxLines, int minLines, Function1 onTextLayout, TextStyle selection, int changed, int changed1, int changed2) {
        this.text = text;
        this.style = style;
        this.color = color;
        this.background = background;
        this.fontWeight = fontWeight;
        this.fontStyle = fontStyle;
        this.letterSpacing = letterSpacing;
        this.fontFamily = fontFamily;
        this.baselineShift = baselineShift;
        this.textAlign = textAlign;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.onTextLayout = onTextLayout;
        this.selection = selection;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer p0 = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Three masks follow the Composer. changed gets its low bit set, changed1 is adjusted by
        // updateChangedFlags, and changed2 is passed as stored, the same pattern as the panel
        // call.
        int _updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int _updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        PasswordVisibilityCallback.text(this.text, this.style, this.color, this.background, this.fontWeight, this.fontStyle, this.letterSpacing, this.fontFamily, this.baselineShift, this.textAlign, this.softWrap, this.maxLines, this.minLines, this.onTextLayout, this.selection, p0, _updateChangedFlags, _updateChangedFlags2, this.changed2);
        return Unit.INSTANCE;
    }
}
