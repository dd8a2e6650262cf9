package app.ui.compose;

public final class FractionAction implements V4.a_2 {
    public final int kind;
    public final h1.c_2 density;
    public final D.J_2 listState;

    public FractionAction(h1.c_2 density, D.J_2 listState, int i) {
        this.kind = i;
        this.density = density;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        // 1 while scrolled past the first item, otherwise fades in over the first 220 units of scroll
        return Float.valueOf(switch (this.kind) {
                    case 0 -> {
                        // Both kinds compute the same value. If Y(220) gives 220 and h() is 55,
                        // the result is 1 - clamp(0.75) = 0.25. h() of 0 gives 0, and h() at or
                        // past 220 gives 1.
                        float threshold = this.density.Y(220);
                        D.J_2 state = this.listState;
                        yield state.g() == 0 ? 1.0F - X.d_2.B(1.0F - state.h() / threshold, 0.0F, 1.0F) : 1.0F;
                    }
                    default -> {
                        float threshold = this.density.Y(220);
                        D.J_2 state = this.listState;
                        yield state.g() == 0 ? 1.0F - X.d_2.B(1.0F - state.h() / threshold, 0.0F, 1.0F) : 1.0F;
                    }
                }
        );
    }
}
