/*
 * Lifecycle observer that records and pauses or resumes an ExoPlayer as the host lifecycle
 * changes, in one of two roles chosen by the constructor. Branch 0 reacts to ON_PAUSE; branch 1
 * reacts to the events that the StateSwitchMaps table maps to 1 or 2. Both branches read the
 * current player and source URL from Compose state, report position and play intent to the view
 * model, and hand off to PlaybackUtils.handleBackExit when keep-playing, fullscreen or Dolby
 * Vision applies. The resumeFlag written in branch 0 is read and reset in branch 1.
 */
package app.player;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.ralvonia.tv.PlayerViewModel;

import app.text.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayerLifecycleObserver implements LifecycleEventObserver {
    public final MutableState<Boolean> visibleState;
    public final State<ExoPlayer> playerState;

    @Override
    public final void onStateChanged(final LifecycleOwner source, final Lifecycle.Event event) {
        switch (branch) {
            case 0: {
                if (event == Lifecycle.Event.ON_PAUSE) {
                    // With no player yet there is nothing to record or pause.
                    ExoPlayer exoPlayer = (ExoPlayer) playerState.getValue();
                    if (exoPlayer == null) {
                        return;
                    }

                    Object sourceUrl = sourceUrlState.getValue();
                    // A blank URL is treated as no source, so nothing is recorded for it.
                    String playVideoUrl = StringUtils.isBlank((String) sourceUrl) ? null : (String) sourceUrl;

                    if (playVideoUrl == null) {
                        return;
                    }

                    // The play intent is stored before any pause, so branch 1 can later restart
                    // playback only if it was set to play.
                    boolean shouldResumeAfterPause = exoPlayer.getPlayWhenReady();
                    resumeFlag.set(shouldResumeAfterPause);
                    long positionMs = exoPlayer.getCurrentPosition();
                    boolean wasPlaying = exoPlayer.getPlayWhenReady();
                    viewModel.updatePlaybackCheckpoint(positionMs, wasPlaying, playVideoUrl);
                    // Keep-playing, fullscreen or a Dolby Vision video format each route to
                    // handleBackExit, but only while online. When offline, the code falls through
                    // and pauses as usual.
                    boolean z = keepPlayingFlag.get() || fullscreenFlag.get() || PlaybackUtils.isDolbyVision(exoPlayer.getVideoFormat());

                    if (z) {
                        if (ConnectivityUtils.isOnline(context)) {
                            AudioCallbackFactory playerActionsFactory = new AudioCallbackFactory(3);
                            PlaybackUtils.handleBackExit(context, pendingFlag, visibleState, keepPlayingFlag, fullscreenFlag, optionsState, menuState, timeState, playerActionsFactory);
                            // Returning here skips the pause below, so playWhenReady is left
                            // unchanged when the exit handler runs.
                            return;
                        }
                    }

                    exoPlayer.setPlayWhenReady(false);
                }
                return;
            }
            default: {
                if (StateSwitchMaps.lifecycleEventSwitchMap[event.ordinal()] == 1) {
                    // A set visible flag is only cleared on this event, and playback is not
                    // resumed in the same pass.
                    if (PlaybackUtils.unwrapToggle(visibleState)) {
                        visibleState.setValue(false);
                    } else if (resumeFlag.compareAndSet(true, false)) {
                        final Player exoPlayer2 = (ExoPlayer) playerState.getValue();
                        if (exoPlayer2 != null) {
                            exoPlayer2.setPlayWhenReady(true);
                        } else {
                            return;
                        }
                    }
                } else if (StateSwitchMaps.lifecycleEventSwitchMap[event.ordinal()] == 2) {
                    ExoPlayer exoPlayer3 = (ExoPlayer) playerState.getValue();
                    Object sourceUrl2 = sourceUrlState.getValue();
                    String playVideoUrl2 = StringUtils.isBlank((String) sourceUrl2) ? null : (String) sourceUrl2;
                    if (exoPlayer3 != null && playVideoUrl2 != null) {
                        final long positionMs2 = exoPlayer3.getCurrentPosition();
                        // A player that is already paused but still flagged to resume is recorded
                        // as playing.
                        final boolean wasPlaying2 = resumeFlag.get() || exoPlayer3.getPlayWhenReady();
                        viewModel.updatePlaybackCheckpoint(positionMs2, wasPlaying2, playVideoUrl2);
                        // Saving runs only when both the player and the URL exist; the exit check
                        // below runs in every case.
                        PlaybackUtils.savePlaybackPosition(viewModel, context, exoPlayer3, "lifecycle_on_stop");
                    }
                    // Unlike branch 0, this check has no connectivity test and still runs with a
                    // null player, passing a null format to isDolbyVision.
                    if (keepPlayingFlag.get() || fullscreenFlag.get() || PlaybackUtils.isDolbyVision(exoPlayer3 != null ? exoPlayer3.getVideoFormat() : null)) {
                        AudioCallbackFactory playerActionsFactory2 = new AudioCallbackFactory(3);
                        PlaybackUtils.handleBackExit(context, pendingFlag, visibleState, keepPlayingFlag, fullscreenFlag, optionsState, menuState, timeState, playerActionsFactory2);
                    }
                }
                return;
            }
        }
    }

    // Android Lifecycle observer wired to single player lifecycle flow.
    public PlayerLifecycleObserver(final State<ExoPlayer> playerState, final State<String> sourceUrlState, final AtomicBoolean resumeFlag, final PlayerViewModel viewModel, final AtomicBoolean keepPlayingFlag, final AtomicBoolean fullscreenFlag, final Context context, final AtomicBoolean pendingFlag, final MutableState<Boolean> visibleState, final MutableState optionsState, final MutableState menuState, final MutableState timeState) {
        this.playerState = playerState;
        this.sourceUrlState = sourceUrlState;
        this.resumeFlag = resumeFlag;
        this.viewModel = viewModel;
        this.keepPlayingFlag = keepPlayingFlag;
        this.fullscreenFlag = fullscreenFlag;
        this.context = context;
        this.pendingFlag = pendingFlag;
        this.visibleState = visibleState;
        this.optionsState = optionsState;
        this.menuState = menuState;
        this.timeState = timeState;
        this.branch = 0;
    }

    /**
     * Takes the same fields as the other constructor in a different parameter order, and it
     * selects branch 1.
     */
    public PlayerLifecycleObserver(final AtomicBoolean resumeFlag, final State<ExoPlayer> playerState, final State<String> sourceUrlState, final PlayerViewModel viewModel, final AtomicBoolean keepPlayingFlag, final AtomicBoolean fullscreenFlag, final MutableState<Boolean> visibleState, final Context context, final AtomicBoolean pendingFlag, final MutableState optionsState, final MutableState menuState, final MutableState timeState) {
        this.resumeFlag = resumeFlag;
        this.playerState = playerState;
        this.sourceUrlState = sourceUrlState;
        this.viewModel = viewModel;
        this.keepPlayingFlag = keepPlayingFlag;
        this.fullscreenFlag = fullscreenFlag;
        this.visibleState = visibleState;
        this.context = context;
        this.pendingFlag = pendingFlag;
        this.optionsState = optionsState;
        this.menuState = menuState;
        this.timeState = timeState;
        this.branch = 1;
    }

    public final AtomicBoolean resumeFlag;
    public final State<String> sourceUrlState;
    public final PlayerViewModel viewModel;
    public final AtomicBoolean keepPlayingFlag;
    public final AtomicBoolean fullscreenFlag;
    public final Context context;
    public final AtomicBoolean pendingFlag;
    public final MutableState optionsState;
    public final MutableState menuState;
    public final MutableState timeState;
    // 0 handles ON_PAUSE, 1 handles the events mapped by the switch table.
    public final int branch;
}
