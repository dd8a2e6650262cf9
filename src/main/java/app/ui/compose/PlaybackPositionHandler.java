/*
 * Three-argument callback that turns a position, season and episode into a launch request on the
 * stream launcher.
 */
package app.ui.compose;

import app.autoplay.StreamLauncherHolder;

public final class PlaybackPositionHandler implements kotlin.jvm.functions.Function3 {
   public final int variant;
   public final StreamLauncherHolder launcher;

   public PlaybackPositionHandler(StreamLauncherHolder launcher, int variant) {
      this.variant = variant;
      this.launcher = launcher;
   }

   @Override
   public final Object invoke(Object positionArg, Object seasonArg, Object episodeArg) {
      switch (this.variant) {
         case 0: {
            Long position = (Long)positionArg;
            Integer season = (Integer)seasonArg;
            Integer episode = (Integer)episodeArg;
            // Arguments must be a Long, an Integer and an Integer, or null, otherwise the casts
            // throw ClassCastException, and null values pass straight to launch. The last two
            // arguments are fixed at null and 8, and both variants make the identical call.
            StreamLauncherHolder.launch(this.launcher, position, season, episode, null, 8);
            return kotlin.Unit.INSTANCE;
         }
         default: {
            Long position = (Long)positionArg;
            Integer season = (Integer)seasonArg;
            Integer episode = (Integer)episodeArg;
            StreamLauncherHolder.launch(this.launcher, position, season, episode, null, 8);
            return kotlin.Unit.INSTANCE;
         }
      }
   }
}
