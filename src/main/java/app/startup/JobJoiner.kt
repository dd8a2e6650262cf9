/*
 * Suspends the caller until the given job completes, however it ends.
 */
package app.startup

import kotlinx.coroutines.Job

suspend fun JobJoiner(job: Job) { job.join() }
