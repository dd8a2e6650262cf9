package app.stream;

// Maps trailer client types (ClientType, named ScreenMode in the shrunk build) to switch branch numbers
public abstract class ScreenModeSwitchMap {
    public static final int[] $SwitchMap$app$stream$ScreenMode;

    static {
        int[] mapping = new int[ClientType.values().length];
        try {
            ClientType mode = ClientType.Full;
            // Only slot 0 gets branch 1; every other slot stays 0, the default branch.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$stream$ScreenMode = mapping;
    }
}
