package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import app.json.ComposeJsonHelpers;
import app.screens.ProfileAvatarsKt;
import app.screens.SettingsSections;

/**
 * Restart lambda shared by four composables. Each constructor fixes kind, and the same untyped
 * slots hold different types per kind, so invoke() casts differently in every case.
 */
public final class ChoiceComposable implements V4.e_2 {

    // Selects which composable invoke() restarts
    public final int kind;
    public final V4.a_2 onClick;
    public final Object valueOne;
    public final boolean enabled;
    public final Object valueTwo;
    public final Object valueThree;
    public final Object content;
    public final int changed;
    public final int changed1;

    public ChoiceComposable(V4.a_2 onClick, i0.s_2 valueOne, boolean enabled, PageStatus valueTwo, p0.X_2 valueThree, ComposableLambda content, int changed, int changed1) {
        this.kind = 0;
        this.onClick = onClick;
        this.valueOne = valueOne;
        this.enabled = enabled;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Kind 1's two strings sit in valueTwo and valueThree and reach PickerMenuButton first, ahead
     * of enabled.
     */
    public ChoiceComposable(String valueTwo, String valueThree, boolean enabled, ComposableLambda content, V4.a_2 onClick, i0.s_2 valueOne, int changed, int changed1) {
        this.kind = 1;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.enabled = enabled;
        this.content = content;
        this.onClick = onClick;
        this.valueOne = valueOne;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A cast that disagrees with its constructor throws ClassCastException when the scope
        // restarts, not when the object is built.
        switch (this.kind) {
            case 0:
                Composer p02 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                int _updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Widgets.shapedButton(this.onClick, (i0.s_2) this.valueOne, this.enabled, (PageStatus) this.valueTwo, (p0.X_2) this.valueThree, (ComposableLambda) this.content, p02, _updateChangedFlags, this.changed1);
                return I4.B_2.a;
            case 1:
                Composer p03 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                int _updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposeJsonHelpers.PickerMenuButton((String) this.valueTwo, (String) this.valueThree, this.enabled, (ComposableLambda) this.content, this.onClick, (i0.s_2) this.valueOne, p03, _updateChangedFlags2, this.changed1);
                return I4.B_2.a;
            // In kind 2 the int fields swap roles. changed holds a plain argument passed first to
            // AvatarPickerTile, and changed1 is the mask that gets bit 0.
            case 2:
                Composer p04 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                int _updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed1 | 1);
                ProfileAvatarsKt.AvatarPickerTile(this.changed, this.enabled, this.onClick, (n0.x_2) this.valueOne, (n0.x_2) this.valueTwo, (n0.x_2) this.valueThree, (n0.x_2) this.content, p04, _updateChangedFlags3);
                return I4.B_2.a;
            // Serves kind 3, and would also catch any kind value without its own case.
            default:
                Composer p05 = (Composer) obj;
                int intValue4 = ((Number) obj2).intValue();
                int _updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.AccountSection((String) this.valueOne, this.enabled, (String) this.valueTwo, (String) this.valueThree, this.onClick, (V4.a_2) this.content, p05, _updateChangedFlags4, this.changed1);
                return I4.B_2.a;
        }
    }

    /**
     * Kind 2 keeps four n0.x_2 values in the object slots and its leading int in changed, not in a
     * mask.
     */
    public ChoiceComposable(int changed, boolean enabled, V4.a_2 onClick, n0.x_2 valueOne, n0.x_2 valueTwo, n0.x_2 valueThree, n0.x_2 content, int changed1) {
        this.kind = 2;
        this.changed = changed;
        this.enabled = enabled;
        this.onClick = onClick;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.content = content;
        this.changed1 = changed1;
    }

    public ChoiceComposable(String valueOne, boolean enabled, String valueTwo, String valueThree, V4.a_2 onClick, V4.a_2 content, int changed, int changed1) {
        this.kind = 3;
        this.valueOne = valueOne;
        this.enabled = enabled;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.onClick = onClick;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }
}
