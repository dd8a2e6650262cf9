/*
 * Restart lambda that calls a composable again with the arguments it captured: kind 0 calls
 * ActionModalKt.ActionModal and kind 1 calls PlaybackUtils.seekProgressSlider. The shared Object
 * fields hold different types per kind and are cast back in invoke, so each constructor's field
 * assignments must match the casts in its branch.
 */
package app.toast;

import app.animation.k1_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.player.PlaybackUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LabelledContent implements Function2 {
	
	public final int kind;
	/**
	 * Parameter names don't match their roles: message is the item list, placeholder is the
	 * modifier and $toast is the label string.
	 */
	public LabelledContent(Function0 action, List message, androidx.compose.ui.Modifier placeholder, float value, float brush, String $toast, int changed) {
		this.kind = 0;
		this.onClick = action;
		this.items = message;
		this.style = placeholder;
		this.width = value;
		this.height = brush;
		this.label = $toast;
		this.changedFlags = changed;
	}
	
	public final Function0 onClick;
	public final Object items;
	public final Object style;
	public final float width;
	public final float height;
	public final Object label;
	public final int changedFlags;
	
	/**
	 * Here onSeekChange goes into items, brush into style, and barColor, an interaction source,
	 * into label.
	 */
	public LabelledContent(Function0 progress, Function1 onSeekChange, k1_2 brush, androidx.compose.foundation.interaction.MutableInteractionSource barColor, float width, float text, int $toast) {
		this.kind = 1;
		this.onClick = progress;
		this.items = onSeekChange;
		this.style = brush;
		this.label = barColor;
		this.width = width;
		this.height = text;
		this.changedFlags = $toast;
	}
	
	@Override
	public final Object invoke(final Object p1, final Object p2) {
		switch (this.kind) {
			case 0: {
				Composer composer = (Composer)p1;
				((Number)p2).intValue();
				// OR-ing 1 into the saved changed flags forces the restarted call to recompose
				// instead of skipping; the incoming int is only cast and not used.
				int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
				ActionModalKt.ActionModal(this.onClick, (List)this.items, (androidx.compose.ui.Modifier)this.style, this.width, this.height, (String)this.label, composer, flags);
				return Unit.INSTANCE;
			} default: {
				Composer $composer = (Composer)p1;
				
				((Number)p2).intValue();
				int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
				PlaybackUtils.seekProgressSlider(this.onClick, (Function1)this.items, (k1_2)this.style, (androidx.compose.foundation.interaction.MutableInteractionSource)this.label, this.width, this.height, $composer, flags);
				
				return Unit.INSTANCE;
			}
		}
	}
}
