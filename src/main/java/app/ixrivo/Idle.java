/*
 * Two RedirectResult singletons, IDLE and BUSY, told apart only by identity.
 */
package app.ixrivo;

public final class Idle extends RedirectResult {
    public static final Idle IDLE = new Idle();
    public static final Idle BUSY = new Idle();
}
