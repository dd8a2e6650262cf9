/*
 * Mutable box for a single float offset, starting at 0.
 */
package app.screens;

public final class OffsetHolder {
   public float offset;
}
