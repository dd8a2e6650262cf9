/*
 * Holds one static AtomicLong, starting at zero, shared process-wide without any instance.
 */
package app.player;

import java.util.concurrent.atomic.AtomicLong;

public abstract class IdCounter {
    public static final AtomicLong counter = new AtomicLong(0);
}
