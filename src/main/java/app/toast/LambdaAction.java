/*
 * Wraps a Function0 and, depending on kind, either runs it for its side effect or maps its numeric
 * result.
 */
package app.toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LambdaAction implements Function0 {
	
	/**
	 * Kinds 0, 1, 6 and 7 behave the same; values above 7 fall through to the default, which
	 * accepts a null action.
	 */
	public final int kind;
	public final Function0 action;
	
	public LambdaAction(Function0 action, int least) {
		this.kind = least;
		this.action = action;
	}
	
	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0: {
				this.action.invoke();
				
				return Unit.INSTANCE;
			} case 1: {
				this.action.invoke();
				
				return Unit.INSTANCE;
			} case 2: {
				// The result goes through the top-title alpha easing curve.
				return androidx.compose.material3.AppBarKt.getTopTitleAlphaEasing().transform(((Number)this.action.invoke()).floatValue());
			} case 3: {
				// Complement of the value, e.g. 0.25 gives 0.75.
				return (float) (1.0F - ((Number)this.action.invoke()).floatValue());
			} case 4: {
				// Boxed Boolean: true below one half, so 0.5 itself gives false.
				return ((Number)this.action.invoke()).floatValue() < 0.5f;
			} case 5: {
				float value = ((Number)this.action.invoke()).floatValue();
				
				// clamped to 0..1
				if (value < 0.0f) return 0.0f;
				// For example, 1.4 gives 1.0 and 0.3 stays 0.3.
				return (value > 1.0f) ? 1.0f : value;
			} case 6: {
				this.action.invoke();
				
				return Unit.INSTANCE;
			} case 7: {
				this.action.invoke();
				
				return Unit.INSTANCE;
			} default: {
				final Function0 it = this.action;
				if (it != null) {
					it.invoke();
				}
				return Unit.INSTANCE;
			}
		}
	}
}
