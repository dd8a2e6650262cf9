/*
 * Builds an int table sized to HomeTab's constant count and sets entries 0, 1 and 2 to 1, 2 and 3.
 * Each write sits in a try block that ignores NoSuchFieldError.
 */
package app.ui.compose;

import app.screens.HomeTab;

public abstract class MediaTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[HomeTab.values().length];
        try {
            HomeTab tab = HomeTab.Main;
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            HomeTab tab = HomeTab.Main;
            iArr[1] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            HomeTab tab = HomeTab.Main;
            iArr[2] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
