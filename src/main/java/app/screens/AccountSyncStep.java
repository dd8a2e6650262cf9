/*
 * Re-runs SyncUtils.DeviceAuthQrImage with the text, modifier and font size captured at
 * construction, using the composer passed in as the first argument. The changed flags given to
 * that call come from the stored changedFlags, not from the second argument.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.json.SyncUtils;

public final class AccountSyncStep implements Function2 {
    public final String text;
    public final Modifier modifier;
    public final float fontSize;
    public final int changedFlags;

    public AccountSyncStep(String text, Modifier modifier, float fontSize, int changedFlags) {
        this.text = text;
        this.modifier = modifier;
        this.fontSize = fontSize;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) flagsObj).getClass();

        // Bit 1 is OR-ed in before updateChangedFlags runs on the value; e.g. stored flags of 4 go
        // in as 5.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        Modifier modifier = this.modifier;
        float fontSize = this.fontSize;

        SyncUtils.DeviceAuthQrImage(text, modifier, fontSize, composer, flags);
        return Unit.INSTANCE;
    }
}
