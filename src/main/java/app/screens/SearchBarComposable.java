/*
 * Recomposition callback that redraws an input field through ProfileScreens.authInputField with
 * every argument captured at creation. Only the first changed mask is adjusted before the call;
 * everything else passes through as stored.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.text.KeyboardOptions;

public final class SearchBarComposable implements Function2 {
    public final String $text;
    public final Function1 $onTextChange;
    public final String $label;
    public final boolean $isError;
    public final Modifier $modifier;
    public final boolean $singleLine;
    public final int $type;
    public final KeyboardOptions $options;
    /**
     * First changed mask. Its lowest, force bit is set and the result is passed through
     * updateChangedFlags.
     */
    public final int $changed;
    /**
     * Second mask, passed on unchanged as authInputField's last argument.
     */
    public final int $changed1;

    public SearchBarComposable(
            String text,
            Function1 onTextChange,
            String label,
            boolean isError,
            Modifier modifier,
            boolean singleLine,
            int type,
            KeyboardOptions options,
            int changed,
            int changed1
    ) {
        this.$text = text;
        this.$onTextChange = onTextChange;
        this.$label = label;
        this.$isError = isError;
        this.$modifier = modifier;
        this.$singleLine = singleLine;
        this.$type = type;
        this.$options = options;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The order must match authInputField's parameters: the eight values, then the composer,
        // then the two masks.
        ProfileScreens.authInputField(
                this.$text,
                this.$onTextChange,
                this.$label,
                this.$isError,
                this.$modifier,
                this.$singleLine,
                this.$type,
                this.$options,
                composer,
                RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1),
                this.$changed1
        );
        return Unit.INSTANCE;
    }
}
