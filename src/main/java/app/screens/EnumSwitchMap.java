/*
 * Builds a static int table, sized by the number of ActiveBuffer constants, that stores the
 * numbers 1 to 4 in slots 0 to 3. The table is filled once, when the class is initialized.
 */
package app.screens;

public abstract class EnumSwitchMap {
    public static final int[] $SwitchMap$ui$ActiveBuffer;

    static {
        int[] iArr = new int[ActiveBuffer.values().length];
        // Each write sits in its own try block, so a NoSuchFieldError from resolving
        // ActiveBuffer.Main skips only that slot and leaves it at 0.
        try {
            ActiveBuffer entry = ActiveBuffer.Main;
            iArr[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ActiveBuffer entry = ActiveBuffer.Main;
            iArr[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ActiveBuffer entry = ActiveBuffer.Main;
            iArr[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ActiveBuffer entry = ActiveBuffer.Main;
            iArr[3] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$ui$ActiveBuffer = iArr;
    }
}
