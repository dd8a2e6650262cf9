package app.ixrivo

/**
 * The outcome of the Ixrivo redirect lookup of a title: Idle.IDLE (nothing found), Idle.BUSY
 * (no readable answer) or Failure, which carries the slug the redirect pointed at.
 */
abstract class RedirectResult
