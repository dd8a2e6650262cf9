package app.stream;

// Maps screen modes to switch branch numbers
public abstract class ScreenModeSwitchMap {
    public static final int[] $SwitchMap$app$stream$ScreenMode;

    static {
        int[] mapping = new int[ScreenMode.values().length];
        try {
            ScreenMode mode = ScreenMode.Full;
            // Only slot 0 gets branch 1; every other slot stays 0, the default branch.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$stream$ScreenMode = mapping;
    }
}
