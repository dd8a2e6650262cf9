package app.screens

/**
 * The lock a profile is protected by, as the profile lock choice stores it (PinStateAction sets
 * Pin). Pin is the only lock the code names.
 */
enum class LockType { Pin }
