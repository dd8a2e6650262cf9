package app.screens;

import androidx.compose.ui.focus.FocusProperties;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The settings screens' one-argument lambdas, picked by kind. Kind 16 is the compact switch's focus
 * properties: the switch takes no focus of its own, its row does.
 */
public final class ToggleCallbackFactory implements Function1 {
    public final int kind;

    public ToggleCallbackFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        ((FocusProperties) arg).setCanFocus(false);
        return Unit.INSTANCE;
    }
}
