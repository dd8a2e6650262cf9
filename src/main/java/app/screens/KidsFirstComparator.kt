/*
 * Orders profiles whose id is "kids" before all others and treats every other pair as equal, so a
 * stable sort keeps their order.
 */
package app.screens

import app.home.Profile

internal class KidsFirstComparator : Comparator<Profile> {
    override fun compare(
        first: Profile,
        second: Profile
    ): Int {
        // The arguments are swapped so that true sorts before false.
        return compareValues(
            second.id == "kids",
            first.id == "kids"
        )
    }
}
