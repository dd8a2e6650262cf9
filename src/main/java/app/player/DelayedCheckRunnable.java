/*
 * Runnable that, unless cancelled, tests delayMs with the predicate and updates two states. A true
 * result clears the visible flag through setFlagState. A false result first stores the default
 * panel style in pending and then raises the flag. Setting cancelled before run executes turns the
 * run into a no-op.
 */
package app.player;

import androidx.compose.runtime.MutableState;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

public final class DelayedCheckRunnable implements Runnable {
    public final AtomicBoolean cancelled;
    public final Function1 predicate;
    public final long delayMs;
    public final MutableState visible;
    public final MutableState pending;

    public DelayedCheckRunnable(AtomicBoolean cancelled,
            Function1 predicate,
            long delayMs,
            MutableState visible,
            MutableState pending) {
        this.cancelled = cancelled;
        this.predicate = predicate;
        this.delayMs = delayMs;
        this.visible = visible;
        this.pending = pending;
    }

    @Override
    public final void run() {
        if (cancelled.get()) {
            return;
        }
        boolean valid = (Boolean) ((Function1) predicate).invoke(delayMs);
        MutableState visible = this.visible;
        if (valid) {
            PlaybackUtils.setFlagState(visible, false);
        } else {
            ErrorCopy errorCopy = PlaybackUtils.defaultPanelStyle;
            // pending is written before visible is raised, so anything reacting to the flag
            // already finds the panel style in place.
            pending.setValue(errorCopy);
            PlaybackUtils.setFlagState(visible, true);
        }
    }
}
