/*
 * Regex accepting 6 to 64 letters, digits, underscores or hyphens and nothing else.
 */
package app.stream;

import kotlin.text.Regex;

public abstract class VideoIdPatterns {
    public static final Regex VIDEO_ID_PATTERN = new Regex("^[a-zA-Z0-9_-]{6,64}$");
}
