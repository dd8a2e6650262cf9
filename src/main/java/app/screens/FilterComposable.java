/*
 * Recomposition callback that redraws one of two labelled buttons from the arguments captured when
 * it was built. The first constructor sets kind 0, which calls ProfileScreens.authPrimaryButton.
 * The second sets kind 1, which calls SyncUtils2.updateDialogButton. Both constructors take the
 * same six values in a different order, so the order of the caller's arguments decides which
 * button is drawn.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.json.SyncUtils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class FilterComposable implements Function2 {
    public final int kind;
    public final String $label$inlined;
    public final Function0 $onClick;
    public final Modifier $modifier;
    public final boolean $enabled;
    public final int $changed;
    /**
     * Compose defaults bitmask naming the parameters that take their default values; it is passed
     * to the button unchanged.
     */
    public final int $default;

    /**
     * Order is label, enabled, onClick, modifier. Because the other constructor puts onClick
     * first, the compiler's overload choice fixes the kind.
     */
    public FilterComposable(String label, boolean enabled, Function0 onClick, Modifier modifier, int changed, int defaults) {
        kind = 0;
        this.$label$inlined = label;
        this.$enabled = enabled;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$changed = changed;
        this.$default = defaults;
    }

    public FilterComposable(String label, Function0 onClick, Modifier modifier, boolean enabled, int changed, int defaults) {
        kind = 1;
        this.$label$inlined = label;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$enabled = enabled;
        this.$changed = changed;
        this.$default = defaults;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer;
        int flags;
        switch (kind) {
            case 0:
                composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // ORing in 1 sets the lowest, force bit of the captured mask before
                // updateChangedFlags. The caller's changed argument above is only unboxed and then
                // ignored.
                flags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                String label = this.$label$inlined;
                ProfileScreens.authPrimaryButton(
                        flags,
                        this.$default,
                        this.$onClick,
                        composer,
                        this.$modifier,
                        label,
                        this.$enabled
                );
                break;
            // Any kind other than 0 takes this branch, but only 0 and 1 are ever set, and 1 only
            // by the second constructor.
            default:
                composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                flags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                String dialogLabel = this.$label$inlined;
                SyncUtils2.updateDialogButton(
                        flags,
                        this.$default,
                        this.$onClick,
                        composer,
                        this.$modifier,
                        dialogLabel,
                        this.$enabled
                );
        }

        return Unit.INSTANCE;
    }
}
