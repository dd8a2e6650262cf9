package app.player;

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
     * continuation and clears the state, so a repeat dispose does nothing.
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
                CatalogFetchContinuation catalogFetchContinuation = (CatalogFetchContinuation) mutableState.getValue();
                if (catalogFetchContinuation != null) {
                    catalogFetchContinuation.release();
                }
                mutableState.setValue(null);
                break;
        }
    }
}
