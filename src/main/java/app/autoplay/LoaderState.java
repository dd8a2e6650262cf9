package app.autoplay;

import h5.C0_2;

/**
 * Shared by StreamLauncher and IsStaleRequest. job is the load to cancel, and generation numbers
 * requests, starting at 0.
 */
public final class LoaderState {
    public C0_2 job;
    public int generation;
}
