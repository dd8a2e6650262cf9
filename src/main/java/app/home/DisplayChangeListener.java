/*
 * Watches display events for an AppRestartController. When display 0 enters a sleeping state, or a
 * display is removed, it marks the controller stopped. Any other change asks the controller to
 * restart the app if stale, but only while isDisplayListening is set.
 */
package app.home;

import android.hardware.display.DisplayManager;
import android.view.Display;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final AppRestartController owner;

    public DisplayChangeListener(AppRestartController controller) {
        this.owner = controller;
    }

    @Override
    public final void onDisplayAdded(int i) {
    }

    @Override
    public final void onDisplayChanged(int i) {
        AppRestartController controller = this.owner;
        DisplayManager displayManager = controller.displayManager;
        if (displayManager != null) {
            // Display 0 is checked whatever id the event names; if the manager or display is null
            // the state test is skipped and control falls through to the restart check.
            Display display = displayManager.getDisplay(0);
            if (display != null) {
                int state = display.getState();
                // off, doze, doze-suspend or on-suspend
                if (state == 1 || state == 6 || state == 3 || state == 4) {
                    controller.markStopped();
                    return;
                }
            }
        }
        if (controller.isDisplayListening) {
            controller.restartAppIfStale();
        }
    }

    @Override
    public final void onDisplayRemoved(int i) {
        this.owner.markStopped();
    }
}
