/*
 * Describes one video or audio stream by URL, codec, bitrate, size and byte ranges, and turns it
 * into a one-representation DASH manifest. streamUrlBytes writes MPD XML from the fields, escaping
 * text through xml, and parses it with Media3's DashManifestParser. Audio channel count and sample
 * rate are not stored; the fixed values 2 and 44100 appear in hashCode, toString and the manifest
 * alike.
 */
package app.stream;

import android.net.Uri;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.dash.manifest.DashManifestParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class YoutubeFormat {
    public final String audioTrackDisplayName;
    public final String audioTrackId;
    public final String codecs;
    public final int bitrate;
    public final boolean isVideo;
    public final int height;
    /**
     * Total length in milliseconds; it becomes the manifest duration in seconds.
     */
    public final long durationMs;
    public final int width;
    public final boolean audioIsDefault;
    public final String mimeType;
    /**
     * initStart/initEnd and indexStart/indexEnd are byte offsets into the resource at url, written
     * into the manifest as start-end pairs.
     */
    public final int initStart;
    public final int initEnd;
    public final int indexStart;
    public final int indexEnd;
    public final String url;
    public final int itag;

    /**
     * Arguments are positional and their order differs from the field declarations, so callers
     * must follow this list.
     */
    public YoutubeFormat(
            String url,
            int itag,
            String mimeType,
            String codecs,
            int bitrate,
            int width,
            int height,
            int initStart,
            int initEnd,
            int indexStart,
            int indexEnd,
            long durationMs,
            boolean isVideo,
            String audioTrackId,
            String audioTrackDisplayName,
            boolean audioIsDefault
    ) {
        this.url = url;
        this.itag = itag;
        this.mimeType = mimeType;
        this.codecs = codecs;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.initStart = initStart;
        this.initEnd = initEnd;
        this.indexStart = indexStart;
        this.indexEnd = indexEnd;
        this.durationMs = durationMs;
        this.isVideo = isVideo;
        this.audioTrackId = audioTrackId;
        this.audioTrackDisplayName = audioTrackDisplayName;
        this.audioIsDefault = audioIsDefault;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YoutubeFormat)) return false;
        YoutubeFormat other = (YoutubeFormat) o;
        // All sixteen fields are compared. The fixed channel count and sample rate are the same
        // for every instance and so need no check.
        return this.url.equals(other.url) &&
            this.itag == other.itag &&
            this.mimeType.equals(other.mimeType) &&
            this.codecs.equals(other.codecs) &&
            this.bitrate == other.bitrate &&
            this.width == other.width &&
            this.height == other.height &&
            this.initStart == other.initStart &&
            this.initEnd == other.initEnd &&
            this.indexStart == other.indexStart &&
            this.indexEnd == other.indexEnd &&
            this.durationMs == other.durationMs &&
            this.isVideo == other.isVideo &&
            this.audioTrackId.equals(other.audioTrackId) &&
            this.audioTrackDisplayName.equals(other.audioTrackDisplayName) &&
            this.audioIsDefault == other.audioIsDefault;
    }

    @Override
    public final int hashCode() {
        int result = url.hashCode() * 31;
        result = (result + Integer.hashCode(itag)) * 31;
        result = (result + mimeType.hashCode()) * 31;
        result = (result + codecs.hashCode()) * 31;
        result = (result + Integer.hashCode(bitrate)) * 31;
        result = (result + Integer.hashCode(width)) * 31;
        result = (result + Integer.hashCode(height)) * 31;
        result = (result + Integer.hashCode(initStart)) * 31;
        result = (result + Integer.hashCode(initEnd)) * 31;
        result = (result + Integer.hashCode(indexStart)) * 31;
        result = (result + Integer.hashCode(indexEnd)) * 31;
        result = (result + Long.hashCode(durationMs)) * 31;
        result = (result + Boolean.hashCode(isVideo)) * 31;
        // The constants 2 and 44100 are hashed as if they were fields. Because they are equal for
        // every instance, hashCode stays consistent with equals.
        result = (result + Integer.hashCode(2)) * 31;
        result = (result + Integer.hashCode(44100)) * 31;
        result = (result + audioTrackId.hashCode()) * 31;
        result = (result + audioTrackDisplayName.hashCode()) * 31;
        return Boolean.hashCode(audioIsDefault) + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("YoutubeFormat(url=").append(url)
                .append(", itag=").append(itag)
                .append(", mimeType=").append(mimeType)
                .append(", codecs=").append(codecs)
                .append(", bitrate=").append(bitrate)
                .append(", width=").append(width)
                .append(", height=").append(height)
                .append(", initStart=").append(initStart)
                .append(", initEnd=").append(initEnd)
                .append(", indexStart=").append(indexStart)
                .append(", indexEnd=").append(indexEnd)
                .append(", durationMs=").append(durationMs)
                .append(", isVideo=").append(isVideo)
                .append(", audioChannels=2, sampleRate=44100, audioTrackId=").append(audioTrackId)
                .append(", audioTrackDisplayName=").append(audioTrackDisplayName)
                .append(", audioIsDefault=")
            .append(audioIsDefault).append(")").toString();
    }

    /**
     * A one-representation DASH manifest for this format (SegmentBase addressing over the init and
     * index byte ranges), so DashMediaSource can play the single adaptive stream; audio formats
     * carry the fixed 2 channels and 44100 Hz.
     */
    public final DashManifest streamUrlBytes() {
        // Drops any parameters after ';', so "video/mp4; codecs=..." becomes "video/mp4"; the
        // codecs go in their own attribute.
        String baseMime = mimeType.contains(";") ? mimeType.substring(0, mimeType.indexOf(';')).trim() : mimeType.trim();
        // Locale.ROOT keeps '.' as the decimal separator. Example: 123456 ms gives PT123.456S, and
        // 0 gives PT0.000S.
        String duration = String.format(Locale.ROOT, "PT%.3fS", durationMs / 1000.0);
        StringBuilder mpd = new StringBuilder()
            .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
            .append("<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" minBufferTime=\"PT1.5S\"")
            .append(" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\" mediaPresentationDuration=\"").append(duration).append("\">")
            .append("<Period duration=\"").append(duration).append("\">")
            .append("<AdaptationSet mimeType=\"").append(xml(baseMime)).append("\" subsegmentAlignment=\"true\">")
            .append("<Representation id=\"").append(itag).append("\" codecs=\"").append(xml(codecs))
            .append("\" bandwidth=\"").append(bitrate).append("\"");
        // Each branch closes the Representation start tag. The audio branch also adds a
        // channel-configuration child with value 2.
        if (isVideo) {
            mpd.append(" width=\"").append(width).append("\" height=\"").append(height).append("\">");
        } else {
            mpd.append(" audioSamplingRate=\"44100\">")
                .append("<AudioChannelConfiguration schemeIdUri=\"urn:mpeg:dash:23003:3:audio_channel_configuration:2011\" value=\"2\"/>");
        }
        // Example: initStart 0, initEnd 740, indexStart 741, indexEnd 1200 give
        // indexRange="741-1200" and range="0-740".
        mpd.append("<BaseURL>").append(xml(url)).append("</BaseURL>")
            .append("<SegmentBase indexRange=\"").append(indexStart).append('-').append(indexEnd).append("\">")
            .append("<Initialization range=\"").append(initStart).append('-').append(initEnd).append("\"/>")
            .append("</SegmentBase></Representation></AdaptationSet></Period></MPD>");
        try {
            // The stream URL is also passed as the manifest's base URI.
            return new DashManifestParser().parse(
                Uri.parse(url),
                new ByteArrayInputStream(mpd.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (IOException e) {
            // A parse failure surfaces as an unchecked exception that names the itag.
            throw new IllegalStateException("Bad DASH manifest for itag " + itag, e);
        }
    }

    private static String xml(String text) {
        // '&' is replaced first so the entities added by the later replacements are not escaped
        // again; e.g. a<b&c becomes a&lt;b&amp;c. Single quotes stay as they are, since every
        // attribute uses double quotes.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
