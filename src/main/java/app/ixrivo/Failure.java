/*
 * RedirectResult variant that carries a text reason for the failure.
 */
package app.ixrivo;

public final class Failure extends RedirectResult {
    public final String reason;

    public Failure(String str) {
        this.reason = str;
    }
}
