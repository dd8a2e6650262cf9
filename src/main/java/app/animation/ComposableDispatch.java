package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import app.player.PlaybackUtils;

/**
 * Restart lambda for one of two composables. The constructor used fixes kind, and kind decides how
 * the untyped state, label and content fields are cast in invoke().
 */
public final class ComposableDispatch implements V4.e_2 {

    // Selects which composable invoke() restarts
    public final int kind;
    public final V4.a_2 action;
    public final Object state;
    public final boolean enabled;
    public final Object label;
    public final Object content;
    public final int changed;
    public final int changed1;

    public ComposableDispatch(V4.a_2 action, i0.p_2 state, boolean enabled, PageStatus label, ComposableLambda content, int changed, int changed1) {
        this.kind = 0;
        this.action = action;
        this.state = state;
        this.enabled = enabled;
        this.label = label;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    public ComposableDispatch(v0.f_2 state, String label, V4.a_2 action, i0.s_2 content, boolean enabled, int changed, int changed1) {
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
        // Each branch casts to the types its own constructor accepted. Any kind other than 0 takes
        // the default branch and its BottomControlButton casts.
        switch (this.kind) {
            case 0:
                Composer p02 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // Bit 0 is ORed into the first mask only, so the restarted call recomposes instead
                // of skipping. changed1 is forwarded as stored.
                int _updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Widgets.button(this.action, (i0.p_2) this.state, this.enabled, (PageStatus) this.label, (ComposableLambda) this.content, p02, _updateChangedFlags, this.changed1);
                return I4.B_2.a;
            default:
                Composer p03 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                int _updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PlaybackUtils.BottomControlButton((v0.f_2) this.state, (String) this.label, this.action, (i0.s_2) this.content, this.enabled, p03, _updateChangedFlags2, this.changed1);
                return I4.B_2.a;
        }
    }
}
