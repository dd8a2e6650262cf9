/*
 * Restart lambda that a composable stores so Compose can run it again with the same captured
 * arguments. invoke forces the call and passes every field by position, so the field order in each
 * branch must match the target's parameter order.
 */
package app.toast;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.screens.SettingsSections;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda: kind 0 calls ActionModalRowButton, kind 1 calls SettingsSections.toggleCard.
 * onToggle holds a Function0 or a Function1, checkedState a MutableState or a FocusRequester, depending
 * on kind.
 */
public final class ToggleContent implements Function2 {
	
	public final int kind;
	/**
	 * Parameter names don't match their roles: options is the text, buttonText is the state,
	 * selectedState and itemModifier are the fifth and sixth booleans, and pressedState is the
	 * modifier.
	 */
	public ToggleContent(String options, Function0 action, MutableState buttonText, boolean enabled, boolean selectedState, boolean itemModifier, androidx.compose.ui.Modifier pressedState, int $toast) {
		this.kind = 0;
		this.text = options;
		this.onToggle = action;
		this.checkedState = buttonText;
		this.enabled = enabled;
		this.focusable = selectedState;
		this.readOnly = itemModifier;
		this.style = pressedState;
		this.changedFlags = $toast;
	}
	
	public final String text;
	public final Function onToggle;
	public final Object checkedState;
	public final boolean enabled;
	public final boolean focusable;
	public final boolean readOnly;
	public final androidx.compose.ui.Modifier style;
	public final int changedFlags;
	
	/**
	 * Parameter names are swapped: checkedState is the callback, onToggle is the modifier and
	 * style is the FocusRequester, each stored in a field with a different name.
	 */
	public ToggleContent(String $toast, boolean enabled, Function1 checkedState, androidx.compose.ui.Modifier onToggle, androidx.compose.ui.focus.FocusRequester style, boolean $changed, boolean $button_R_int, int s) {
		this.kind = 1;
		this.text = $toast;
		this.enabled = enabled;
		this.onToggle = checkedState;
		this.style = onToggle;
		this.checkedState = style;
		this.focusable = $changed;
		this.readOnly = $button_R_int;
		this.changedFlags = s;
	}
	
	@Override
	public final Object invoke(final Object p1, final Object p2) {
		switch (this.kind) {
			case 0: {
				Composer composer = (Composer)p1;
				((Number)p2).intValue();
				// OR-ing 1 into the saved flags forces the restarted call to recompose rather than
				// skip.
				int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
				ActionModalKt.ActionModalRowButton(this.text, (Function0)this.onToggle, (MutableState)this.checkedState, this.enabled, this.focusable, this.readOnly, this.style, composer, flags);
				return Unit.INSTANCE;
			} default: {
				Composer $composer = (Composer)p1;
				
				((Number)p2).intValue();
				int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
				SettingsSections.toggleCard(this.text, this.enabled, (Function1)this.onToggle, this.style, (androidx.compose.ui.focus.FocusRequester)this.checkedState, this.focusable, this.readOnly, $composer, flags);
				
				return Unit.INSTANCE;
			}
		}
	}
}
