/*
 * Shared by StreamLauncher's launches; it holds the current job and a launch counter.
 */
package app.autoplay;

import kotlinx.coroutines.Job;

public final class LoaderState {
    public Job job;
    public int generation;
}
