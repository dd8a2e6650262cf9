package app.screens

import app.home.Profile

/**
 * Invokes action(profile.id, value) and returns its result.
 */
class PinActionHandler<V, R>(
    private val action: (String, V) -> R,
    private val profile: Profile
) {
    operator fun invoke(value: V): R {
        // The profile is fixed at construction; callers supply only the value.
        return action(profile.id, value)
    }
}
