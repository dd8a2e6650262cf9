/*
 * Bundles a StreamLauncher with two other objects and offers a static launch that nulls chosen
 * arguments before it invokes the launcher.
 */
package app.autoplay;

import app.playback.MultiActionFunction;
import app.screens.BackgroundLoadLambda;

public final class StreamLauncherHolder {

    public final MultiActionFunction api;
    public final D.f_2 dialogs;
    public final StreamLauncher launcher;

    public StreamLauncherHolder(
            MultiActionFunction api,
            D.f_2 dialogs,
            StreamLauncher launcher
    ) {
        this.api = api;
        this.dialogs = dialogs;
        this.launcher = launcher;
    }

    // Bit 1 of defaults drops the position, bit 8 drops the callback
    public static void launch(
            StreamLauncherHolder holder,
            Long position,
            Integer season,
            Integer episode,
            BackgroundLoadLambda callback,
            int defaults
    ) {
        // Example: defaults 9 passes null for both position and callback, while defaults 1 nulls
        // only the position. Season and episode are always passed as given.
        Long positionArg = (defaults & 1) != 0 ? null : position;
        BackgroundLoadLambda callbackArg = (defaults & 8) != 0 ? null : callback;
        holder.launcher.invoke(positionArg, season, episode, callbackArg);
    }
}
