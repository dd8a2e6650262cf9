/*
 * Builds int arrays indexed by enum ordinal once, when the class loads. Each write sits in its own
 * try, so a missing enum constant (NoSuchFieldError) leaves that slot at 0 instead of failing
 * class setup.
 */
package app.player;

import androidx.lifecycle.Lifecycle;

// Switch tables that map enum ordinals to case numbers
public abstract class StateSwitchMaps {
    // holds the Lifecycle.Event table
    public static final int[] lifecycleEventSwitchMap;

    static {
        // The SourceType table is written at fixed positions 0 to 3, so it needs at least four
        // constants. Otherwise the store throws ArrayIndexOutOfBoundsException, which the catch
        // does not cover.
        int[] sourceTypeMap = new int[SourceType.values().length];
        try {
            sourceTypeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SourceType sourceType = SourceType.SDH;
            sourceTypeMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SourceType sourceType = SourceType.SDH;
            sourceTypeMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SourceType sourceType = SourceType.SDH;
            sourceTypeMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        int[] lifecycleEventMap = new int[Lifecycle.Event.values().length];
        try {
            // ON_START maps to 1 and ON_STOP to 2. Every other event stays 0, which lands in a
            // switch's default branch.
            lifecycleEventMap[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            lifecycleEventMap[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        lifecycleEventSwitchMap = lifecycleEventMap;
        // Slots are written by fixed positions 0 to 2, so DispatchTarget needs at least three
        // constants.
        int[] panelKindMap = new int[DispatchTarget.values().length];
        try {
            panelKindMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DispatchTarget panelKind = DispatchTarget.MAIN;
            panelKindMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DispatchTarget panelKind = DispatchTarget.MAIN;
            panelKindMap[2] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
