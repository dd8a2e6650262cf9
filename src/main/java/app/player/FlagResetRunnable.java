/*
 * Runnable that writes a fixed Boolean into target unless its cancelled flag is set: kind 0 writes
 * false, and any other kind writes true. The flag is checked when run executes, so setting it
 * after posting but before execution skips the write.
 */
package app.player;

import androidx.compose.runtime.MutableState;

import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagResetRunnable implements Runnable {
    public final int kind;
    public final AtomicBoolean cancelled;
    public final MutableState target;

    public FlagResetRunnable(AtomicBoolean cancelled, MutableState target, int kind) {
        this.kind = kind;
        this.cancelled = cancelled;
        this.target = target;
    }

    @Override
    public final void run() {
        MutableState target = this.target;
        AtomicBoolean cancelled = this.cancelled;
        switch (kind) {
            case 0:
                if (!cancelled.get()) {
                    DateTimeFormatter formatter = PlaybackUtils.timeFormatter;
                    target.setValue(false);
                }
                return;
            // Any non-zero kind, negative included, writes true.
            default:
                if (!cancelled.get()) {
                    DateTimeFormatter formatter = PlaybackUtils.timeFormatter;
                    target.setValue(true);
                }
                return;
        }
    }
}
