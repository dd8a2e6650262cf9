package app.ui.compose;

import app.screens.HomeTab;

// The when-table of HomeTab (named PlaybackState in the shrunk build).
public abstract class PlayerStateSwitchMap {
    /**
     * Only index 0 is ever set to 1; other ordinals stay 0 and match no case.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[HomeTab.values().length];
        try {
            HomeTab state = HomeTab.Main;
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
