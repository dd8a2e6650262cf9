/*
 * Cached user record pairing a uid with whether the user is pro.
 */
package app.home

data class UserCacheEntry(val uid: String, val isPro: Boolean)
