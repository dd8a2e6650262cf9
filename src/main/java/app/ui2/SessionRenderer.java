/*
 * Holds the inputs needed to build a D3.d_2 renderer and rebuilds it in update, combining the
 * theme with each new source.
 */
package app.ui2;

import java.util.List;

public final class SessionRenderer {
    /**
     * Null until the first update; afterwards it is replaced rather than changed in place.
     */
    public D3.d_2 renderer;
    /**
     * Compared by reference, so an equal but distinct source still forces a rebuild.
     */
    public h1.m_2 lastSource;
    public final T0.g_2 store;
    public final T0.O_2 theme;
    public final int maxItems;
    public final int minItems;
    public final boolean enabled;
    public final int pageSize;
    public final h1.c_2 layout;
    public final X0.u_2 scheduler;
    public final List items;

    public SessionRenderer(T0.g_2 store, T0.O_2 theme, boolean enabled, h1.c_2 layout, X0.u_2 scheduler, int flags) {
        super();
        this.store = store;
        this.theme = theme;
        this.maxItems = Integer.MAX_VALUE;
        this.minItems = 1;
        this.enabled = enabled;
        this.pageSize = 1;
        this.layout = layout;
        this.scheduler = scheduler;
        // The item list, the limits and the page size are fixed here rather than taken from the
        // constructor arguments.
        this.items = J4.z_2.a;
    }

    public final void update(final h1.m_2 source) {
        // Rebuilt when missing, when the source changed, or when the current one reports itself stale.
        if (this.renderer == null || source != this.lastSource || this.renderer.a()) {
            this.lastSource = source;
            this.renderer = new D3.d_2(
                    this.store,
                    android.support.v4.media.session.b_2.W(this.theme, source),
                    this.items,
                    this.layout,
                    this.scheduler
            );
        }
    }
}
