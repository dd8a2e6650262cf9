package app.autoplay;

/**
 * Runs two callbacks in order. Variant 0 allows a null first callback; the default variant needs
 * both.
 */
public final class InvokeBoth implements V4.a_2 {
    public final V4.a_2 $first;
    public final V4.a_2 $second;
    public final int variant;

    public InvokeBoth(V4.a_2 first, V4.a_2 second, int variant) {
        this.variant = variant;
        this.$first = first;
        this.$second = second;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0: {
                V4.a_2 first = this.$first;
                if (first != null) first.invoke();
                // If the first callback throws, the second never runs.
                this.$second.invoke();
                return I4.B_2.a;
            }
            default: {
                this.$first.invoke();
                this.$second.invoke();
                return I4.B_2.a;
            }
        }
    }
}
