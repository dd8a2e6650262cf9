/*
 * Wraps a single MediaRuntime in a final field named stream.
 */
package app.scrape;

import app.media.match.MediaRuntime;

public final class StreamWrapper {
    public final MediaRuntime stream;

    public StreamWrapper(MediaRuntime mediaRuntime) {
        this.stream = mediaRuntime;
    }
}
