/*
 * Table from Lifecycle.Event ordinal to switch branch number: ON_START gives 1, ON_STOP gives 2,
 * any other event 0.
 */
package app.stream;

import androidx.lifecycle.Lifecycle;

// Maps lifecycle events to switch branch numbers
public abstract class LifecycleEventSwitchMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] mapping = new int[Lifecycle.Event.values().length];
        try {
            mapping[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = mapping;
    }
}
