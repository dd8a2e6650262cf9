/*
 * Recomposition callback that redraws either an auth secondary button or an overview section from
 * the text, action and enabled flag captured at creation. Kind 0 calls
 * ProfileScreens.authSecondaryButton. Every other kind calls VideoDetailsContent.OverviewSection
 * with the same arguments. The five-argument constructor takes the kind from the caller, while the
 * four-argument one always sets kind 0.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenContentComposable implements Function2 {
    public final int kind;
    public final String $text;
    public final Function0 $onAction;
    public final boolean $enabled;
    public final int $changed;

    public ScreenContentComposable(String text, Function0 onAction, boolean enabled, int changed, int kind) {
        this.kind = kind;
        this.$text = text;
        this.$onAction = onAction;
        this.$enabled = enabled;
        this.$changed = changed;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer;
        switch (kind) {
            case 0:
                composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // The captured mask gets its lowest, force bit set and is passed through
                // updateChangedFlags. The caller's changed argument is unboxed and ignored.
                ProfileScreens.authSecondaryButton(
                        RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1),
                        this.$onAction,
                        composer,
                        this.$text,
                        this.$enabled
                );
                break;
            // Kind 1 and the default branch run identical code, so any kind except 0 draws the
            // overview section.
            case 1:
                composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                VideoDetailsContent.OverviewSection(
                        RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1),
                        this.$onAction,
                        composer,
                        this.$text,
                        this.$enabled
                );
                break;
            default:
                composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                VideoDetailsContent.OverviewSection(
                        RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1),
                        this.$onAction,
                        composer,
                        this.$text,
                        this.$enabled
                );
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Takes enabled before onAction, the reverse of the main constructor, and fixes kind to 0, so
     * a call in this order always draws the auth secondary button.
     */
    public ScreenContentComposable(String text, boolean enabled, Function0 onAction, int changed) {
        this.kind = 0;
        this.$text = text;
        this.$enabled = enabled;
        this.$onAction = onAction;
        this.$changed = changed;
    }
}
