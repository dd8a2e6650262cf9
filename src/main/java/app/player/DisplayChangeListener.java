/*
 * Watches display changes and pauses playback when the default display turns off or goes into a
 * doze or suspend state. Only onDisplayChanged does any work; the add and remove callbacks are
 * empty. The constructor only stores the display manager and the player, source, view model and
 * context that the pause call needs.
 */
package app.player;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import androidx.compose.runtime.State;

import com.ralvonia.tv.PlayerViewModel;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final Context context;
    public final DisplayManager displayManager;
    public final State sourceState;
    public final PlayerViewModel viewModel;
    public final State playerState;

    @Override
    public final void onDisplayChanged(final int displayId) {
        // Display id 0 is Display.DEFAULT_DISPLAY, so changes on secondary displays never pause
        // playback.
        if (displayId != 0) return;

        final DisplayManager dm = this.displayManager;
        if (dm == null) return;

        final Display primary = dm.getDisplay(displayId);
        // getDisplay returns null for an id that is no longer present, and the check then ends
        // quietly.
        if (primary == null) return;

        int state = primary.getState();
        // STATE_OFF=1, STATE_ON_SUSPEND=6, STATE_DOZE=3, STATE_DOZE_SUSPEND=4
        if (state == 1 || state == 6 || state == 3 || state == 4) {
            PlaybackUtils.pauseOnScreenOff(playerState, sourceState, viewModel, context);
        }
    }

    @Override
    public final void onDisplayRemoved(final int i) {
    }

    @Override
    public final void onDisplayAdded(final int i) {
    }

    public DisplayChangeListener(final DisplayManager displayManager, final State playerState, final State sourceState, final PlayerViewModel viewModel, final Context context) {
        this.displayManager = displayManager;
        this.playerState = playerState;
        this.sourceState = sourceState;
        this.viewModel = viewModel;
        this.context = context;
    }
}
