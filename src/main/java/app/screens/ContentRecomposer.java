/*
 * Re-invokes ProfileScreens.profilePickerButton with a profile, three booleans and two callbacks
 * captured at construction, and passes along the composer the runtime supplies. Every captured
 * value is final, so each call draws the button from the same inputs. A new instance is needed to
 * change any of them.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.home.Profile;

public final class ContentRecomposer implements Function2 {
    public final Profile uiState;
    public final boolean isSelected;
    public final boolean isExpanded;
    public final boolean isEnabled;
    public final Function0 onClick;
    public final Function1 onItemClick;
    public final int changedFlags;

    public ContentRecomposer(Profile uiState, boolean isSelected, boolean isExpanded, boolean isEnabled, Function0 onClick, Function1 onItemClick, int changedFlags) {
        this.uiState = uiState;
        this.isSelected = isSelected;
        this.isExpanded = isExpanded;
        this.isEnabled = isEnabled;
        this.onClick = onClick;
        this.onItemClick = onItemClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj,Object flagsObj){
        Composer composer = (Composer) composerObj;
        ((Integer) flagsObj).intValue();

        // profilePickerButton receives the stored changedFlags with bit 1 forced on and then
        // passed through updateChangedFlags; e.g. 0x10 goes in as 0x11.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        Profile uiState = this.uiState;
        boolean isSelected = this.isSelected;
        boolean isExpanded = this.isExpanded;
        boolean isEnabled = this.isEnabled;
        Function0 onClick = this.onClick;
        Function1 onItemClick = this.onItemClick;

        ProfileScreens.profilePickerButton(uiState, isSelected, isExpanded, isEnabled, onClick, onItemClick, composer, flags);
        return Unit.INSTANCE;
    }
}
