/*
 * Each invocation passes the stored values to ManualBellebexLinksOverlay in constructor order,
 * followed by the composer and two flag masks. The composer arrives as the first argument. The
 * Integer second argument is unboxed and discarded, so redraws don't depend on it.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralvonia.tv.PlayerViewModel;

import app.home.OpenSubtitlesPlaybackContext;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for PlaybackUtils.ManualBellebexLinksOverlay. It captures every argument so Compose
 * can redraw the overlay with the same inputs.
 */
public final class PlayerPanelLambda implements Function2<Object, Object, Object> {
    public final List items;
    public final boolean enabled;
    public final String title;
    public final int index;
    public final int count;
    public final boolean visible;
    public final OpenSubtitlesPlaybackContext navigator;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final boolean flagD;
    public final PlayerViewModel viewModel;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final int changedFlags;
    public final int extraFlags;

    public PlayerPanelLambda(List items, boolean enabled, String title, int index, int count,
                              boolean visible, OpenSubtitlesPlaybackContext navigator,
                              boolean flagA, boolean flagB, boolean flagC, boolean flagD,
                              PlayerViewModel viewModel,
                              Function0 onFirst, Function0 onSecond,
                              int changedFlags, int extraFlags) {
        this.items = items;
        this.enabled = enabled;
        this.title = title;
        this.index = index;
        this.count = count;
        this.visible = visible;
        this.navigator = navigator;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.flagD = flagD;
        this.viewModel = viewModel;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).intValue();
        // Only changedFlags gets the lowest bit set before updateChangedFlags, while extraFlags
        // goes through updateChangedFlags as stored. The two masks are therefore treated
        // differently and must not be swapped.
        int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        int extra = RecomposeScopeImplKt.updateChangedFlags(extraFlags);
        PlaybackUtils.ManualBellebexLinksOverlay(
                items, enabled, title, index, count, visible, navigator,
                flagA, flagB, flagC, flagD, viewModel, onFirst, onSecond,
                composer, changed, extra
        );
        return Unit.INSTANCE;
    }
}
