/*
 * Restart lambda that re-runs one of four title composables with a captured String: kind 0 calls
 * sectionTitle, 1 CollectionHubHeader, 2 authHeaderTitle, and any other kind SettingsSectionTitle.
 * Each branch sets bit 0 on the captured changed flags and passes them through updateChangedFlags.
 * It then calls its target with the composer, the flags and the text, in that order. The incoming
 * int is unboxed and discarded.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.home.CollectionHubComposables;
import app.screens.ProfileScreens;
import app.screens.SettingsScreens;

public final class TitleRecomposer implements kotlin.jvm.functions.Function2 {

    public final int kind;
    public final String text;
    public final int changed;

    public TitleRecomposer(String text, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer $composer = (Composer) p1;
        ((Number) p2).intValue();
        // Kind is fixed at construction, so a given instance always re-runs the same composable.
        switch (kind) {
            case 0:
                int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MobileSettingsKt.sectionTitle($composer, $changed, this.text);
                return kotlin.Unit.INSTANCE;
            case 1:
                int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CollectionHubComposables.CollectionHubHeader($composer, $changed2, this.text);
                return kotlin.Unit.INSTANCE;
            case 2:
                int $changed3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ProfileScreens.authHeaderTitle($composer, $changed3, this.text);
                return kotlin.Unit.INSTANCE;
            default:
                int $changed4 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsScreens.SettingsSectionTitle($composer, $changed4, this.text);
                return kotlin.Unit.INSTANCE;
        }
    }
}
