package app.home;

/** Shared state flow and its read-only view. */
public abstract class AppScopes {

    public static final k5.b0_2 ioScope =
            k5.l.c(J4.z_2.a);

    /**
     * Declared after ioScope, so the scope is already assigned when this is built.
     */
    public static final app.cache.J_2 appFlow =
            new app.cache.J_2(AppScopes.ioScope);
}
