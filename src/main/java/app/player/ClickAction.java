/*
 * Click handler whose behaviour is picked by kind. With kind 0 it applies a track override on the
 * player for the list item at position and then sets the state flag to false. Any other kind
 * prepares a poster restore on the view model for the item and then passes the item to the
 * callback. The fields are typed Object so one class serves both paths, and the casts in invoke
 * throw if the stored types don't match kind.
 */
package app.player;

import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

import com.ralvonia.tv.data.home.HomeMetaItem;
import com.ralvonia.tv.screens.SearchRecommendationsViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClickAction implements Function0 {
    public final int position;
    public final int kind;        // 0 = PlaybackUtils, otherwise SearchRecommendationsViewModel
    public final Object player;  // ExoPlayer (0) or SearchRecommendationsViewModel (otherwise)
    public final Object item;    // List (0) or HomeMetaItem (otherwise)
    public final Object state;   // MutableState<Boolean> (0) or Function1 (otherwise)

    public ClickAction(int position, int kind, Object player, Object item, Object state) {
        this.kind = kind;
        this.player = player;
        this.item = item;
        this.position = position;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Object ref = this.player;
                // The flag is reset only after applyTrackOverride returns, so an exception from
                // the override leaves the flag unchanged.
                PlaybackUtils.applyTrackOverride(
                        (ExoPlayer) ref, (List) item, position, 1);
                ((MutableState) state).setValue(false);
                return Unit.INSTANCE;
            }
            default: {
                ((SearchRecommendationsViewModel) player).preparePosterRestoreForNavigation((HomeMetaItem) item, position);
                ((Function1) state).invoke(item);
                return Unit.INSTANCE;
            }
        }
    }
}
