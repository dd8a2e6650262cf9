/*
 * Replays one HomeScreensKt.HomeScreenItem call: the constructor stores its arguments, and invoke
 * passes them back with the given Composer, ignoring the integer argument of invoke.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.ralvonia.tv.data.home.HomeMetaItem;

import app.screens.HomeTab;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeScreenWrapperComposable implements Function2 {
    public final HomeTab itemState;
    public final Function1 onAction;
    public final boolean isSelected;
    public final HomeMetaItem item;
    public final long id;
    public final Function0 onPlay;
    public final Function0 onRemove;
    public final boolean isActive;
    public final Function0 onLongPress;
    /**
     * Changed mask of the captured call. Each invoke sets bit 1 and normalises it with
     * updateChangedFlags, so a stored 0 becomes updateChangedFlags(1).
     */
    public final int changedFlags;
    /**
     * Handed to HomeScreenItem as its last argument without change.
     */
    public final int flags;

    public HomeScreenWrapperComposable(HomeTab itemState, Function1 onAction, boolean isSelected, HomeMetaItem item, long id, Function0 onPlay, Function0 onRemove, boolean isActive, Function0 onLongPress, int changedFlags, int flags) {
        this.itemState = itemState;
        this.onAction = onAction;
        this.isSelected = isSelected;
        this.item = item;
        this.id = id;
        this.onPlay = onPlay;
        this.onRemove = onRemove;
        this.isActive = isActive;
        this.onLongPress = onLongPress;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        Function0 onLongPress = this.onLongPress;
        // Arguments go out in constructor order, with the Composer and the normalised mask
        // inserted before flags. The long id is passed through as is.
        HomeScreensKt.HomeScreenItem(this.itemState, this.onAction, this.isSelected, this.item, this.id, this.onPlay, this.onRemove, this.isActive, onLongPress, composer, updateChangedFlags, this.flags);
        return Unit.INSTANCE;
    }
}
