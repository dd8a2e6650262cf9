/*
 * Relaunches the app in a fresh task when restartAppIfStale runs long after markStopped, unless
 * the supplied playback check reports activity. markStopped records the first stop time on the
 * elapsed-realtime clock. restartAppIfStale compares the current time with that mark and either
 * clears the mark or starts the launch activity, finishes the activity group and ends the process.
 */
package app.home;

import android.content.ComponentName;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.activity.ComponentActivity;

public final class AppRestartController {
    public final ComponentActivity activity;
    public final DisplayChangeListener displayCallback;
    public final DisplayManager displayManager;
    public final DisplayStateWatcher displayListener;
    public boolean isDisplayListening;
    public final MainActivityProvider isPlaybackActive;
    public final Handler mainHandler;
    public boolean isRegistered;
    /**
     * Elapsed-realtime millis of the first markStopped since the last reset; 0 means no stop is
     * recorded.
     */
    public long stoppedAtMillis;

    public AppRestartController(ComponentActivity activity, MainActivityProvider isPlaybackActive) {
        this.activity = activity;
        this.isPlaybackActive = isPlaybackActive;
        this.mainHandler = new Handler(Looper.getMainLooper());
        Object systemService = activity.getSystemService(DisplayManager.class);
        this.displayManager = (DisplayManager) systemService;
        this.displayListener = new DisplayStateWatcher(this);
        this.displayCallback = new DisplayChangeListener(this);
    }

    public final void markStopped() {
        // Only the first stop counts; later calls keep the earlier time until restartAppIfStale
        // resets the mark to 0.
        if (this.stoppedAtMillis > 0) {
            return;
        }
        this.stoppedAtMillis = SystemClock.elapsedRealtime();
    }

    public final void restartAppIfStale() {
        long stoppedAt = this.stoppedAtMillis;
        // 5400000 ms = 90 minutes
        if (stoppedAt > 0 && SystemClock.elapsedRealtime() - stoppedAt >= 5400000) {
            // Active playback wins: the mark is cleared and no restart happens.
            if (((Boolean) this.isPlaybackActive.invoke()).booleanValue()) {
                this.stoppedAtMillis = 0L;
                return;
            }
            ComponentActivity activity = this.activity;
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            // With no launch intent or component the method returns with the mark still set, so
            // the next call tries again.
            if (launchIntent == null) {
                return;
            }
            ComponentName component = launchIntent.getComponent();
            if (component == null) {
                return;
            }
            // makeRestartActivityTask targets the launch component at the root of a cleared task;
            // finishAffinity and exit(0) then close this activity group and end the process.
            Intent restartIntent = Intent.makeRestartActivityTask(component);
            this.activity.startActivity(restartIntent);
            this.activity.finishAffinity();
            Runtime.getRuntime().exit(0);
            return;
        }
        // Reached when nothing was recorded or the gap is short: stopped at 1,000,000 and checked
        // at 3,000,000 gives 2,000,000 < 5,400,000, so the mark is simply cleared.
        this.stoppedAtMillis = 0L;
    }
}
