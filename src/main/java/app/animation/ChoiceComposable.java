/*
 * Packs the arguments of one of four composable calls into shared slots and makes that call again
 * when invoked with a Composer. Each constructor fixes kind, and invoke switches on it to cast the
 * Object slots back to that call's types. A slot's content is therefore only valid for the kind
 * that wrote it. Kind 0 calls Widgets.shapedButton, 1 calls ComposeJsonHelpers.PickerMenuButton, 2
 * calls ProfileAvatarsKt.AvatarPickerTile and 3 calls SettingsSections.AccountSection.
 */
package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import app.json.ComposeJsonHelpers;
import app.screens.ProfileAvatarsKt;
import app.screens.SettingsSections;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChoiceComposable implements Function2 {

    // Selects which composable invoke() restarts
    public final int kind;
    public final Function0 onClick;
    /**
     * valueOne holds a Modifier for kinds 0 and 1, a FocusRequester for kind 2 and a String for
     * kind 3, and invoke casts it to match.
     */
    public final Object valueOne;
    public final boolean enabled;
    public final Object valueTwo;
    public final Object valueThree;
    /**
     * content holds a ComposableLambda for kinds 0 and 1, a FocusRequester for kind 2 and a
     * Function0 for kind 3.
     */
    public final Object content;
    public final int changed;
    public final int changed1;

    /**
     * In kind 0, the Modifier, PageStatus and Shape go to valueOne, valueTwo and valueThree, and
     * the shapedButton branch reads them back in that order after onClick and before enabled's
     * successors.
     */
    public ChoiceComposable(Function0 onClick, Modifier valueOne, boolean enabled, PageStatus valueTwo, Shape valueThree, ComposableLambda content, int changed, int changed1) {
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
     * Kind 1 lists its two Strings first. invoke hands them to PickerMenuButton from valueTwo and
     * valueThree, ahead of enabled, content, onClick and the Modifier in valueOne.
     */
    public ChoiceComposable(String valueTwo, String valueThree, boolean enabled, ComposableLambda content, Function0 onClick, Modifier valueOne, int changed, int changed1) {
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
        // Any kind other than 0, 1 or 2 falls to the default branch, which serves kind 3 from the
        // last constructor. A new kind needs its own case before default, or it would be cast as
        // AccountSection arguments.
        switch (this.kind) {
            case 0:
                Composer p02 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                int _updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // A slot written with a different type fails here with ClassCastException, so the
                // kind 0 constructor's parameter types must match these casts.
                Widgets.shapedButton(this.onClick, (Modifier) this.valueOne, this.enabled, (PageStatus) this.valueTwo, (Shape) this.valueThree, (ComposableLambda) this.content, p02, _updateChangedFlags, this.changed1);
                return Unit.INSTANCE;
            case 1:
                Composer p03 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                int _updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposeJsonHelpers.PickerMenuButton((String) this.valueTwo, (String) this.valueThree, this.enabled, (ComposableLambda) this.content, this.onClick, (Modifier) this.valueOne, p03, _updateChangedFlags2, this.changed1);
                return Unit.INSTANCE;
            case 2:
                Composer p04 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                // Here the low bit goes into changed1, and changed1 is the only mask passed,
                // because changed is forwarded as AvatarPickerTile's first argument.
                int _updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed1 | 1);
                ProfileAvatarsKt.AvatarPickerTile(this.changed, this.enabled, this.onClick, (FocusRequester) this.valueOne, (FocusRequester) this.valueTwo, (FocusRequester) this.valueThree, (FocusRequester) this.content, p04, _updateChangedFlags3);
                return Unit.INSTANCE;
            default:
                Composer p05 = (Composer) obj;
                int intValue4 = ((Number) obj2).intValue();
                int _updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The default branch passes the String in valueOne first and the second callback
                // in content last, just before the Composer.
                SettingsSections.AccountSection((String) this.valueOne, this.enabled, (String) this.valueTwo, (String) this.valueThree, this.onClick, (Function0) this.content, p05, _updateChangedFlags4, this.changed1);
                return Unit.INSTANCE;
        }
    }

    /**
     * Kind 2 keeps four FocusRequester values in the object slots and its leading int in changed, not in a
     * mask.
     */
    public ChoiceComposable(int changed, boolean enabled, Function0 onClick, FocusRequester valueOne, FocusRequester valueTwo, FocusRequester valueThree, FocusRequester content, int changed1) {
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

    /**
     * Kind 3 keeps a second Function0 in content, which AccountSection receives right after
     * onClick.
     */
    public ChoiceComposable(String valueOne, boolean enabled, String valueTwo, String valueThree, Function0 onClick, Function0 content, int changed, int changed1) {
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
