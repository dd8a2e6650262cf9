package app.links

/**
 * What resolving one link gave: a playable download ([Playable]), a Real-Debrid infringing
 * rejection ([RdInfringing]) or a failure ([Failed]).
 */
sealed interface ResolveOutcome
