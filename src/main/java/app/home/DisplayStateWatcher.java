package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen on/off broadcasts for the restart controller: the screen going off marks it stopped, the
 * screen coming on checks whether the app has gone stale.
 */
public final class DisplayStateWatcher extends BroadcastReceiver {
    public final AppRestartController owner;

    public DisplayStateWatcher(AppRestartController controller) {
        this.owner = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            this.owner.markStopped();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            this.owner.restartAppIfStale();
        }
    }
}
