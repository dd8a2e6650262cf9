/*
 * Function0 that calls $first and then $second and returns Unit; variant decides whether a null
 * $first is allowed.
 */
package app.autoplay;

public final class InvokeBoth implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function0 $first;
    public final kotlin.jvm.functions.Function0 $second;
    public final int variant;

    public InvokeBoth(kotlin.jvm.functions.Function0 first, kotlin.jvm.functions.Function0 second, int variant) {
        this.variant = variant;
        this.$first = first;
        this.$second = second;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0: {
                kotlin.jvm.functions.Function0 first = this.$first;
                // Variant 0 skips a null first and still calls second. The default branch calls
                // first without a check, so it needs a non-null first.
                if (first != null) first.invoke();
                this.$second.invoke();
                return kotlin.Unit.INSTANCE;
            }
            default: {
                this.$first.invoke();
                this.$second.invoke();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
