/*
 * Restart lambda that calls g0.c or g0.d again with its captured pair and forced changed flags.
 */
package app.ui2;

import K.g0;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableAdapter implements Function2 {
	
	public final int kind;
	/**
	 * kind comes from the caller's last argument rather than a fixed value: 0 selects g0.c and any
	 * other value selects g0.d.
	 */
	public ComposableAdapter(V.i0_2 overlay, ComposableLambda block, int $changed, int $button) {
		this.kind = $button;
		this.modifier = overlay;
		this.content = block;
		this.changedFlags = $changed;
	}
	
	public final V.i0_2 modifier;
	public final ComposableLambda content;
	public final int changedFlags;
	
	@Override
	public final Object invoke(final Object p1, final Object p2) {
		switch (this.kind) {
			case 0: {
				Composer composer = (Composer)p1;
				((Number)p2).intValue();
				// OR-ing 1 into the stored flags forces the restarted call to recompose.
				int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
				g0.c(this.modifier, this.content, composer, flags);
				return Unit.INSTANCE;
			} default: {
				Composer composer = (Composer)p1;
				((Number)p2).intValue();
				int flags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
				g0.d(this.modifier, this.content, composer, flags);
				return Unit.INSTANCE;
			}
		}
	}
}
