/*
 * Composable body that builds three remembered callbacks and draws one
 * HomeScreensKt.HomeScreenItem with them. The play and toggle callbacks are rebuilt when the
 * inputs they are keyed on change, while the third callback is created once per slot. The toggle
 * is a MetaItemToggleAction in its first mode, so pressing it flips stateC and launches a check
 * coroutine in scope.
 */
package app.ui.compose;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.ralvonia.tv.data.home.HomeMetaItem;

import app.compose.helpers.ComposeHelpers;
import app.playback.MultiActionFunction;
import app.screens.HomeTab;
import app.ui2.RemoveItemAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MobileHomeShellComposable implements Function2 {
    public final HomeTab itemState;
    public final Function1 onAction;
    public final boolean isSelected;
    public final HomeMetaItem item;
    public final long id;
    public final Function1 onPlay;
    public final boolean isLoading;
    public final CoroutineScope scope;
    public final Context context;
    public final boolean hasFooter;
    public final State stateA;
    public final State stateB;
    public final boolean isExpanded;
    public final MutableState stateC;
    public final MutableState stateD;

    public MobileHomeShellComposable(HomeTab itemState, Function1 onAction, boolean isSelected, HomeMetaItem item, long id, Function1 onPlay, boolean isLoading, CoroutineScope scope, Context context, boolean hasFooter, State stateA, State stateB, boolean isExpanded, MutableState stateC, MutableState stateD) {
        this.itemState = itemState;
        this.onAction = onAction;
        this.isSelected = isSelected;
        this.item = item;
        this.id = id;
        this.onPlay = onPlay;
        this.isLoading = isLoading;
        this.scope = scope;
        this.context = context;
        this.hasFooter = hasFooter;
        this.stateA = stateA;
        this.stateB = stateB;
        this.isExpanded = isExpanded;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // The body runs unless the low two bits of the changed mask are 2 and the composer is
        // skipping. In that case it jumps to the group end.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1467641040, intValue, -1, "com.ralvonia.mobile.MobileHomeShell.<anonymous> (MobileBottomTab.kt:652)");
                }
                composer.startReplaceGroup(1383943800);
                // The bitwise | rather than || makes every changed call run and record its value
                // on each pass, even after an earlier one has returned true.
                boolean playChanged = composer.changedInstance(this.item) | composer.changed(this.onPlay);
                Object rememberedPlay = composer.rememberedValue();
                if (playChanged || rememberedPlay == Composer.Companion.getEmpty()) {
                    // MultiActionFunction is built with the number 7, the item and onPlay. It is
                    // recreated when either the item instance or onPlay changes.
                    rememberedPlay = new MultiActionFunction(7, this.item, this.onPlay);
                    composer.updateRememberedValue(rememberedPlay);
                }
                Function0 onPlayAction = (Function0) rememberedPlay;
                composer.endReplaceGroup();
                composer.startReplaceGroup(1383947552);
                // The toggle is keyed on item, isLoading, scope, context, hasFooter, stateA and
                // stateB. stateC is captured but is not part of the key, so replacing only stateC
                // keeps the old callback.
                boolean toggleChanged = composer.changedInstance(this.item) | composer.changed(this.isLoading) | composer.changedInstance(this.scope) | composer.changedInstance(this.context) | composer.changed(this.hasFooter);
                State state = this.stateA;
                boolean toggleChangedWithA = toggleChanged | composer.changed(state);
                State state2 = this.stateB;
                boolean toggleChangedWithB = toggleChangedWithA | composer.changed(state2);
                Object rememberedToggle = composer.rememberedValue();
                if (toggleChangedWithB || rememberedToggle == Composer.Companion.getEmpty()) {
                    // isLoading becomes the toggle's isFavorite fallback, and hasFooter becomes
                    // its isEnabled value.
                    rememberedToggle = new MetaItemToggleAction(this.item, this.isLoading, this.scope, this.stateC, this.context, this.hasFooter, state, state2);
                    composer.updateRememberedValue(rememberedToggle);
                }
                Function0 onToggle = (Function0) rememberedToggle;
                // The RemoveItemAction is created only when the value returned by
                // ComposeHelpers.rememberedValueInGroup is the empty marker. It has no keys, so it
                // is reused for as long as that slot lives.
                Object rememberedRemove = ComposeHelpers.rememberedValueInGroup(composer, 1383998357);
                if (rememberedRemove == Composer.Companion.getEmpty()) {
                    rememberedRemove = new RemoveItemAction(this.stateD, 9);
                    composer.updateRememberedValue(rememberedRemove);
                }
                Function0 onRemove = (Function0) rememberedRemove;
                composer.endReplaceGroup();
                // onPlayAction, onToggle and onRemove fill the three Function0 positions that
                // HomeScreenWrapperComposable names onPlay, onRemove and onLongPress, in that
                // order.
                HomeScreensKt.HomeScreenItem(this.itemState, this.onAction, this.isSelected, this.item, this.id, onPlayAction, onToggle, this.isExpanded, onRemove, composer, 100663296, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
