package app.screens;

public final class ProgressFractionLambda implements V4.a_2 {

    public final boolean enabled;

    public final float threshold;

    public final D.J_2 listState;

    public ProgressFractionLambda(boolean enabled, float threshold, D.J_2 listState) {
        this.enabled = enabled;
        this.threshold = threshold;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        float fraction = 0.0f;
        // A disabled state or a non-positive threshold gives 0, which also avoids dividing by
        // zero.
        if (this.enabled && !(this.threshold <= 0.0f)) {
            D.J_2 listState = this.listState;
            if (listState.g() <= 0) {
                if (listState.g() < 0) {
                    fraction = 1.0f;
                } else {
                    // Example: threshold 200 and h() 50 give 1 - 50/200 = 0.75 before the 0 to 1
                    // bounds are applied.
                    fraction = X.d_2.B(1.0f - (listState.h() / this.threshold), 0.0f, 1.0f);
                }
            }
        }
        return Float.valueOf(fraction);
    }
}
