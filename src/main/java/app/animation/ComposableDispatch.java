/*
 * Captures the arguments of either a Widgets.button call (kind 0) or a
 * PlaybackUtils.BottomControlButton call (kind 1) and makes that call again when invoked with a
 * Composer. The constructor chosen fixes kind and decides which types sit in the Object slots
 * state, label and content. invoke casts them back, so each slot's contents only make sense for
 * the kind that set it.
 */
package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import app.player.PlaybackUtils;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableDispatch implements Function2 {

    // Selects which composable invoke() restarts
    public final int kind;
    public final Function0 action;
    public final Object state;
    public final boolean enabled;
    public final Object label;
    public final Object content;
    public final int changed;
    public final int changed1;

    /**
     * Kind 0 puts a Modifier.Companion in state, a PageStatus in label and a ComposableLambda in
     * content. button receives them after action and around enabled.
     */
    public ComposableDispatch(Function0 action, Modifier.Companion state, boolean enabled, PageStatus label, ComposableLambda content, int changed, int changed1) {
        this.kind = 0;
        this.action = action;
        this.state = state;
        this.enabled = enabled;
        this.label = label;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Kind 1 puts an ImageVector in state, a String in label and a Modifier in content.
     * BottomControlButton receives enabled last, after the Modifier, not third as in kind 0.
     */
    public ComposableDispatch(ImageVector state, String label, Function0 action, Modifier content, boolean enabled, int changed, int changed1) {
        this.kind = 1;
        this.state = state;
        this.label = label;
        this.action = action;
        this.content = content;
        this.enabled = enabled;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer p02 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // Both branches set the low bit of changed before updateChangedFlags, and both
                // pass changed1 as stored.
                int _updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Widgets.button(this.action, (Modifier.Companion) this.state, this.enabled, (PageStatus) this.label, (ComposableLambda) this.content, p02, _updateChangedFlags, this.changed1);
                return Unit.INSTANCE;
            // Every kind other than 0 reaches this branch and is cast as BottomControlButton
            // arguments, so only the constructor that sets kind 1 should lead here.
            default:
                Composer p03 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                int _updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PlaybackUtils.BottomControlButton((ImageVector) this.state, (String) this.label, this.action, (Modifier) this.content, this.enabled, p03, _updateChangedFlags2, this.changed1);
                return Unit.INSTANCE;
        }
    }
}
