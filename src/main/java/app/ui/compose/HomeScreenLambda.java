package app.ui.compose;

import app.screens.HomeTab;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.ralvonia.tv.HomeViewModel;

/**
 * A two-argument callback that either restarts the mobile home shell or forwards to a wrapped
 * composable lambda.
 */
public final class HomeScreenLambda implements kotlin.jvm.functions.Function2 {
    // 0 recomposes the mobile home shell; any other value forwards to the wrapped composable lambda.
    public final int kind;
    public final Object target;
    public final Object title;
    public final Object options;
    public final Object onItemClick;
    public final Object onRefresh;
    public final Object onDismiss;
    public final Object onAction;
    public final Object content;
    /**
     * Flags captured at construction and reused on every invoke, so each call passes the same
     * flags rather than fresh ones.
     */
    public final int changedFlags;

    public HomeScreenLambda(Object target, Object title, Object options, Object onItemClick, Object onRefresh, Object onDismiss, Object onAction, Object content, int changedFlags, int kind) {
        this.kind = kind;
        this.target = target;
        this.title = title;
        this.options = options;
        this.onItemClick = onItemClick;
        this.onRefresh = onRefresh;
        this.onDismiss = onDismiss;
        this.onAction = onAction;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The kind fixes what the fields must hold. Kind 0 expects a HomeViewModel, a String, a
        // HomeTab, three kotlin.jvm.functions.Function1, a kotlin.jvm.functions.Function0 and a kotlin.jvm.functions.Function2. Any other kind expects a
        // ComposableLambdaImpl as target and passes the rest unchanged.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 is OR-ed into the stored flags before updateChangedFlags. The caller's
                // obj2 is cast but not used for the flags. The shell's onOpenCollection (default
                // mask bit 8) takes its default.
                MobileBottomTabKt.MobileHomeShell((HomeViewModel) this.target, (String) this.title, (HomeTab) this.options, (kotlin.jvm.functions.Function1) this.onItemClick, (kotlin.jvm.functions.Function1) this.onRefresh, (kotlin.jvm.functions.Function1) this.onDismiss, (kotlin.jvm.functions.Function0) this.onAction, (kotlin.jvm.functions.Function2) this.content, null, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), 256);
                return kotlin.Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                // Unboxing obj2 here throws if it is null.
                int intValue = (Integer) obj2;
                // The eight stored values and the stored flags go to ComposableLambdaImpl.q,
                // followed by the composer and the caller's flags.
                return ComposableLambdaImpl.q((ComposableLambdaImpl) this.target, this.title, this.options, this.onItemClick, this.onRefresh, this.onDismiss, this.onAction, this.content, this.changedFlags, composer2, intValue);
        }
    }
}
