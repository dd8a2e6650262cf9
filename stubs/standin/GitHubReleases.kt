// Stand-in for api.github.com (GET /repos/{owner}/{repo}/releases/latest, the app's update check) and
// github.com (the release asset download it then makes). The release is DataSet.latestVersion, newer than
// the app's versionName 1.0.0; its APK assets are small zip files made here and served with their size.
package standin

import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object GitHubReleases {
    private val tag get() = "v${DataSet.latestVersion}"

    private fun assetName(abi: String) = "ralvonia-tv-${DataSet.latestVersion}-$abi.apk"

    /** A small zip with a manifest-like text entry naming the version and the ABI (not installable). */
    private fun apk(abi: String): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { z ->
            z.putNextEntry(ZipEntry("META-INF/MANIFEST.MF"))
            z.write("Manifest-Version: 1.0\nCreated-By: stand-in\n".toByteArray())
            z.closeEntry()
            z.putNextEntry(ZipEntry("stand-in.txt"))
            z.write("RalvoNia TV stand-in release ${DataSet.latestVersion} for $abi\n".toByteArray())
            z.closeEntry()
        }
        return out.toByteArray()
    }

    fun handle(req: Req): Resp {
        val seg = req.path.trim('/').split('/')
        if (req.host == "api.github.com") {
            // repos/{owner}/{repo}/releases/latest
            if (seg.size == 5 && seg[0] == "repos" && seg[3] == "releases" && seg[4] == "latest") {
                return Resp.json(release(seg[1], seg[2]))
            }
            return Resp.json(mapOf("message" to "Not Found", "documentation_url" to "https://docs.github.com/rest"), 404)
        }
        // github.com/{owner}/{repo}/releases/download/{tag}/{name}
        if (seg.size == 6 && seg[2] == "releases" && seg[3] == "download" && seg[4] == tag) {
            val abi = DataSet.apkAbis.firstOrNull { assetName(it) == seg[5] } ?: return Resp.notFound()
            return Resp(200, apk(abi), "application/vnd.android.package-archive",
                mapOf("Content-Disposition" to "attachment; filename=${seg[5]}"))
        }
        return Resp.notFound()
    }

    private fun release(owner: String, repo: String) = linkedMapOf(
        "url" to "https://api.github.com/repos/$owner/$repo/releases/1",
        "html_url" to "https://github.com/$owner/$repo/releases/tag/$tag",
        "id" to 1,
        "tag_name" to tag,
        "name" to "RalvoNia TV ${DataSet.latestVersion}",
        "body" to DataSet.releaseNotes,
        "draft" to false,
        "prerelease" to false,
        "created_at" to "2026-12-01T10:00:00Z",
        "published_at" to "2026-12-01T10:05:00Z",
        "assets" to DataSet.apkAbis.mapIndexed { i, abi ->
            linkedMapOf(
                "id" to i + 1,
                "name" to assetName(abi),
                "content_type" to "application/vnd.android.package-archive",
                "state" to "uploaded",
                "size" to apk(abi).size,
                "browser_download_url" to "https://github.com/$owner/$repo/releases/download/$tag/${assetName(abi)}",
            )
        },
    )
}
