/*
 * Computes one of three values from player-related Compose state, chosen by mode. Mode 0 gives a
 * progress ratio, mode 1 says whether the position lies inside a time range, and mode 2 copies one
 * Boolean state into another. Mode 2 is the only mode that writes state; the other modes only read
 * and return a boxed value.
 */
package app.player;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.json.MathUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;



public final class PlaybackStateProvider implements Function0 {
    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                MutableState mutableState = this.stateHolder;
                final State latestTime = this.sourceState;
                // For example, a total of 200000 ms and a position of 50000 ms give 0.25. A
                // position past the total clamps to 1.0, and a total of zero or less yields 0
                // without dividing.
                long totalMs = PlaybackUtils.readLongState(mutableState);

                // Convert playback position into a ratio of the total.
                float ratio = totalMs > 0L ? MathUtils.clamp((float) ((Number) latestTime.getValue()).longValue() / ((Number) mutableState.getValue()).longValue(), 0.0F, 1.0F) : 0.0F;

                return ratio;
            }
            case 1: {
                final State latestTime2 = this.sourceState;
                TimeRange timeRange = (TimeRange) this.stateHolder.getValue();
                boolean insideRange;
                long candidate;

                // The range is half-open: with start 1000 and end 5000, position 1000 is inside
                // and 5000 is not. A null range is never inside.
                if (timeRange != null && (candidate = ((Number) latestTime2.getValue()).longValue()) >= timeRange.start && candidate < timeRange.end) {
                    insideRange = true;
                } else {
                    insideRange = false;
                }

                return insideRange;
            }
            default: {
                Boolean value = (Boolean) this.sourceState.getValue();
                // Unboxing first means a null source value throws before anything is written.
                value.booleanValue();
                this.stateHolder.setValue(value);
                return Unit.INSTANCE;
            }
        }
    }

    public PlaybackStateProvider(final int mode, final MutableState stateHolder, final State sourceState) {
        this.mode = mode;
        this.stateHolder = stateHolder;
        this.sourceState = sourceState;
    }

    public PlaybackStateProvider(final State sourceState, final MutableState stateHolder) {
        this.mode = 2;
        this.sourceState = sourceState;
        this.stateHolder = stateHolder;
    }

    public final State sourceState;
    public final MutableState stateHolder;
    public final int mode;
}
