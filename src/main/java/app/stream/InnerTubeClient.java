/*
 * Field-less value type: every instance equals every other, hashCode returns one fixed number that
 * agrees with that, and toString returns a fixed description of client settings.
 */
package app.stream;

public final class InnerTubeClient {

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InnerTubeClient)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(34) - 2132063463;
    }

    @Override
    public final String toString() {
        return "InnerTubeClient(apiKey=YOUR_API_KEY, clientName=ANDROID, clientVersion=20.03.38, userAgent=com.google.android.youtube/20.03.38 (Linux; U; Android 14) gzip, clientNameHeader=3, androidSdkVersion=34)";
    }
}
