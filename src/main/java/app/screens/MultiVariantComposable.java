/*
 * Function2 that re-invokes one of three SettingsSections buttons. Each gets the captured onClick
 * callback, focus requester and changed flags with bit 0 set. Variant 0 picks ChangeProfileButton,
 * 1 picks RemoveAddonButton, and any other value picks GoProButton.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;
import kotlin.Unit;
public final class MultiVariantComposable implements kotlin.jvm.functions.Function2 {

    public final int variant;

    public final kotlin.jvm.functions.Function0 onClick;

    public final FocusRequester handle;

    public final int changed;

    public MultiVariantComposable(kotlin.jvm.functions.Function0 onClick, FocusRequester handle, int changed, int variant) {
        this.variant = variant;
        this.onClick = onClick;
        this.handle = handle;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Composer composer = (Composer) obj;
        // A null second argument throws here; its value is never used.
        obj2.getClass();
        switch(variant) {
            case 0:
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.ChangeProfileButton(this.onClick, this.handle, composer, changedFlags);
                return Unit.INSTANCE;
            case 1:
                int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.RemoveAddonButton(this.onClick, this.handle, composer, changedFlags2);
                return Unit.INSTANCE;

            // Every variant that is neither 0 nor 1, for example 2 or -1, lands on GoProButton.
            default:
                int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.GoProButton(this.onClick, this.handle, composer, changedFlags3);
                return Unit.INSTANCE;
        }
    }

}
