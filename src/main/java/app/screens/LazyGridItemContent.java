/*
 * Item content for a lazy grid of avatar tiles. For each grid index it maps the index to an avatar
 * key, finds that tile's FocusRequester in itemsMap and draws an EditAvatarTile for it. A tile
 * whose id has no FocusRequester draws nothing. A tile is marked selected when its key equals
 * selectedIndex. Its select and click actions are remembered across recompositions, so they are
 * rebuilt only when their inputs change.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import app.ui.compose.SelectionCallback;

import java.util.List;
import java.util.Map;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.ui.focus.FocusRequester;

public final class LazyGridItemContent implements Function4 {
    public final TvAvatarLane state;
    public final List itemKeys;
    public final Map itemsMap;
    public final Function1 onItemClick;
    public final Integer selectedIndex;
    public final MutableState pendingState;

    public LazyGridItemContent(List itemKeys, TvAvatarLane state, Map itemsMap, Integer selectedIndex, Function1 onItemClick, MutableState pendingState) {
        this.itemKeys = itemKeys;
        this.state = state;
        this.itemsMap = itemsMap;
        this.selectedIndex = selectedIndex;
        this.onItemClick = onItemClick;
        this.pendingState = pendingState;
    }

    @Override
    public final Object invoke(Object scope, Object index, Object composerArg, Object changedArg) {
        Function0 selectAction;
        LazyGridItemScope itemScope = (LazyGridItemScope) scope;
        int itemIndex = ((Number) index).intValue();
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Bits 1-2 describe the scope argument. When the caller left them unset, composer.changed
        // decides: 4 if the scope differs from last time, 2 if it does not.
        if ((changed & 6) == 0) {
            changed |= composer.changed(itemScope) ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            changed |= composer.changed(itemIndex) ? 32 : 16;
        }
        // The body is skipped only when the masked bits equal 146. For example, unchanged scope
        // and index alone give 2|16 = 18, and 18 is not 146, so the body still runs.
        if (composer.shouldExecute((changed & 147) != 146, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1117249557, changed, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:539)");
            }
            int avatarKey = ((Number) this.itemKeys.get(itemIndex)).intValue();
            composer.startReplaceGroup(-1697745955);
            // The tile id is built from this lane's id and the avatar key, and serves both as the
            // itemsMap lookup key and as the remember key for the select action.
            TvAvatarTileId tileId = new TvAvatarTileId(this.state.laneId, avatarKey);
            FocusRequester tileEntry = (FocusRequester) this.itemsMap.get(tileId);
            if (tileEntry == null) {
                // Both branches end the group opened above, which keeps start and end calls
                // balanced.
                composer.endReplaceGroup();
            } else {
                Integer selected = this.selectedIndex;
                boolean isSelected = selected != null && avatarKey == selected;
                composer.startReplaceGroup(637982776);
                boolean tileChanged = composer.changed(tileId);
                Object rememberedSelect = composer.rememberedValue();
                // Rebuilt when the tile id differs from the last composition or when nothing is
                // remembered yet.
                if (tileChanged || rememberedSelect == Composer.Companion.getEmpty()) {
                    selectAction = new SelectionCallback(8, tileId, this.pendingState);
                    composer.updateRememberedValue(selectAction);
                } else {
                    selectAction = (Function0) rememberedSelect;
                }
                composer.endReplaceGroup();
                composer.startReplaceGroup(637984833);
                // The non-short-circuit | makes both changed() calls run every time. Each call
                // reads and records a slot, so skipping one would shift the later slots.
                boolean clickChanged = composer.changed(this.onItemClick) | composer.changed(avatarKey);
                Object rememberedClick = composer.rememberedValue();
                if (clickChanged || rememberedClick == Composer.Companion.getEmpty()) {
                    rememberedClick = new IntStateAction(avatarKey, this.onItemClick);
                    composer.updateRememberedValue(rememberedClick);
                }
                composer.endReplaceGroup();
                TvCinematicProfileEditKt.EditAvatarTile(avatarKey, isSelected, tileEntry, selectAction, (Function0) rememberedClick, composer, 0);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
