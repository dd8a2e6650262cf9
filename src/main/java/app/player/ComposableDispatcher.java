/*
 * Restart callback for seven parameterless composables, chosen by kind. Values 0 through 5 each
 * map to one composable, and any other value goes to ConfirmDialog. Compose calls invoke with the
 * composer and an Integer. The stored changedFlags are passed to updateChangedFlags with the
 * lowest bit set, so the target redraws from the same flag value each time.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.json.ComposeJsonHelpers;
import app.json.DialogScreens;
import app.screens.OpenCardUi;
import app.screens.ProfileScreens;
import app.screens.SettingsSections;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableDispatcher implements Function2<Object, Object, Object> {
    public final int kind;        // 0 = PlaybackUtils
    public final int changedFlags;

    public ComposableDispatcher(int changedFlags, int kind) {
        this.kind = kind;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int kind = this.kind;
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        switch (kind) {
            case 0:
                PlaybackUtils.VideoPlayerDoubleBackExitHintCard(composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                ProfileScreens.SplashScreen(composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                ProfileScreens.animatedSplashLogo(composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                SettingsSections.AboutSettingsSection(composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 4:
                OpenCardUi.viewMorePoster(composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 5:
                ComposeJsonHelpers.AboutUpdateCheckRow(composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            // Every kind outside 0 to 5, negative values included, lands here, so an unexpected
            // kind shows the confirm dialog instead of failing.
            default:
                DialogScreens.ConfirmDialog(composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
