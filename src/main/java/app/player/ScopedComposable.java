/*
 * Restart callback for a composable. Compose calls it with a composer and an Integer, and it calls
 * one of two screen composables again with the captured view model, title and click action. Mode 0
 * calls VideoPlayerScreenBody in app.player; any other mode calls videoPlayerScreen in app.json.
 */
package app.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralvonia.tv.PlayerViewModel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScopedComposable implements Function2<Object, Object, Object> {
    public final int flags;
    public final PlayerViewModel viewModel;
    public final String title;
    public final Function0 onClick;
    public final int mode;

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        switch (mode) {
            case 0: {
                Composer composer = (Composer) p1;
                ((Integer) p2).intValue();
                // The incoming Integer is ignored and the captured flags are used instead. Bit 0x1
                // is set before updateChangedFlags adjusts the flags for the call, and the other
                // branch does the same.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 0x1);
                VideoPlayerScreenKt.VideoPlayerScreenBody(viewModel, title, onClick, composer, updatedFlags);

                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) p1;
                ((Integer) p2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 0x1);
                String string = this.title;
                Function0 clickAction = this.onClick;
                app.json.VideoPlayerScreenKt.videoPlayerScreen(viewModel, string, clickAction, composer2, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }

    public ScopedComposable(final PlayerViewModel viewModel, final String title, final Function0 onClick, final int flags, final int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
        this.title = title;
        this.onClick = onClick;
        this.flags = flags;
    }
}
