package app.stream;

import app.compose.helpers.ComposeHelpers;

import util.ContentLayout;

/**
 * Immutable description of one stream format, compared and hashed over every field.
 */
public final class YoutubeFormat {
    public final String audioTrackDisplayName;
    public final String audioTrackId;
    public final String codecs;
    public final int bitrate;
    public final boolean isVideo;
    public final int height;
    public final long durationMs;
    public final int width;
    public final boolean audioIsDefault;
    public final String mimeType;
    public final int initStart;
    public final int initEnd;
    public final int indexStart;
    public final int indexEnd;
    public final String url;
    public final int itag;

    /**
     * Nothing is validated; offsets, sizes and strings are stored as given.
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
        // Calls equals on this object's strings, so a null url, mimeType, codecs, audioTrackId or
        // audioTrackDisplayName throws NullPointerException.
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
        // Rolling hash with multiplier 31. Field order matters: reordering the steps changes every
        // hash value. A null url throws here.
        int result = url.hashCode() * 31;
        result = ContentLayout.combineHashInt(itag, result, 31);
        result = ContentLayout.combineHashString(result, 31, mimeType);
        result = ContentLayout.combineHashString(result, 31, codecs);
        result = ContentLayout.combineHashInt(bitrate, result, 31);
        result = ContentLayout.combineHashInt(width, result, 31);
        result = ContentLayout.combineHashInt(height, result, 31);
        result = ContentLayout.combineHashInt(initStart, result, 31);
        result = ContentLayout.combineHashInt(initEnd, result, 31);
        result = ContentLayout.combineHashInt(indexStart, result, 31);
        result = ContentLayout.combineHashInt(indexEnd, result, 31);
        result = ContentLayout.combineHashLong(result, 31, durationMs);
        result = ContentLayout.combineHashBoolean(result, 31, isVideo);
        // The constants 2 and 44100, printed as audioChannels and sampleRate by toString, are
        // mixed into every hash. They never tell two formats apart, and equals does not check
        // them.
        result = ContentLayout.combineHashInt(2, result, 31);
        result = ContentLayout.combineHashInt(44100, result, 31);
        result = ContentLayout.combineHashString(result, 31, audioTrackId);
        result = ContentLayout.combineHashString(result, 31, audioTrackDisplayName);
        // The last field is added without another multiply by 31.
        return Boolean.hashCode(audioIsDefault) + result;
    }

    @Override
    public final String toString() {
        // audioChannels=2 and sampleRate=44100 are fixed text here, not fields.
        return ComposeHelpers.appendBooleanAndString(
            new StringBuilder("YoutubeFormat(url=").append(url)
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
                .append(", audioIsDefault="),
            audioIsDefault, ")");
    }
}
