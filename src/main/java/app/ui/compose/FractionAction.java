package app.ui.compose;

public final class FractionAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final androidx.compose.ui.unit.Density density;
    public final androidx.compose.foundation.lazy.LazyListState listState;

    public FractionAction(androidx.compose.ui.unit.Density density, androidx.compose.foundation.lazy.LazyListState listState, int i) {
        this.kind = i;
        this.density = density;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        // 1 while scrolled past the first item, otherwise fades in over the first 220 units of scroll
        return Float.valueOf(switch (this.kind) {
                    case 0 -> {
                        // Both kinds compute the same value. If 220 dp is 220 px and the scroll offset is 55,
                        // the result is 1 - clamp(0.75) = 0.25. An offset of 0 gives 0, and one at or
                        // past 220 gives 1.
                        float threshold = h1.c_2.Y(this.density, 220);
                        androidx.compose.foundation.lazy.LazyListState state = this.listState;
                        yield state.getFirstVisibleItemIndex() == 0 ? 1.0F - kotlin.ranges.RangesKt.coerceIn(1.0F - state.getFirstVisibleItemScrollOffset() / threshold, 0.0F, 1.0F) : 1.0F;
                    }
                    default -> {
                        float threshold = h1.c_2.Y(this.density, 220);
                        androidx.compose.foundation.lazy.LazyListState state = this.listState;
                        yield state.getFirstVisibleItemIndex() == 0 ? 1.0F - kotlin.ranges.RangesKt.coerceIn(1.0F - state.getFirstVisibleItemScrollOffset() / threshold, 0.0F, 1.0F) : 1.0F;
                    }
                }
        );
    }
}
