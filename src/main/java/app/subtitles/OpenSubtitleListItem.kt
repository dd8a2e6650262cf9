/*
 * Holds one OpenSubtitles search hit as built by parseSubtitles: the release name, the file id
 * that the download request posts, and a language code.
 */
package app.subtitles

class OpenSubtitleListItem(val releaseName: String, val fileId: String, val languageCode: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OpenSubtitleListItem) {
            return false
        }
        if (this.releaseName != other.releaseName) {
            return false
        }
        if (this.fileId != other.fileId) {
            return false
        }
        if (this.languageCode != other.languageCode) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Folds the three hashes with the usual 31 multiplier in declaration order, which keeps it
        // consistent with equals, since equals compares the same three fields.
        return this.languageCode.hashCode() + (this.releaseName.hashCode() * 31 + this.fileId.hashCode()) * 31
    }

    override fun toString(): String {
        val sb = StringBuilder("OpenSubtitleListItem(releaseName=")
        sb.append(this.releaseName)
        sb.append(", fileId=")
        sb.append(this.fileId)
        sb.append(", languageCode=")
        sb.append(this.languageCode)
        sb.append(")")
        return sb.toString()
    }
}
