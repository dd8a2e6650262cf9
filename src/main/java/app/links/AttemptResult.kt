/*
 * Pairs an attempt with its resolve outcome as a session event.
 */
package app.links

class AttemptResult(val attempt: Attempt, val outcome: ResolveOutcome) : SessionEvent
