package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.Job;

public final class StateJobDisposable implements DisposableEffectResult {
    public final int kind;
    public final MutableState jobState;

    public StateJobDisposable(MutableState mutableState, int i) {
        this.kind = i;
        this.jobState = mutableState;
    }

    /**
     * Kind 0 cancels the job held in jobState but leaves it set. Any other kind releases the
     * player and clears the state, so a repeat dispose does nothing.
     */
    @Override
    public final void dispose() {
        switch (kind) {
            case 0:
                Job job = (Job) this.jobState.getValue();
                if (job != null) {
                    job.cancel(null);
                    break;
                }
                break;
            default:
                MutableState mutableState = this.jobState;
                ExoPlayer player = (ExoPlayer) mutableState.getValue();
                if (player != null) {
                    player.release();
                }
                mutableState.setValue(null);
                break;
        }
    }
}
