/*
 * Parses release JSON into a ReleaseInfo and picks the APK best suited to this device's ABIs.
 * Every rejection is thrown as IllegalStateException. The shared OkHttpClient carries connect and
 * read timeouts for network calls.
 */
package app.update

import android.os.Build
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class ReleaseFetcher {

    val httpClient: OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()

    companion object {
        fun parseLatestRelease(root: JSONObject): ReleaseInfo {
            // Draft and prerelease entries are rejected outright rather than skipped.
            if (root.optBoolean("draft") || root.optBoolean("prerelease")) {
                throw IllegalStateException("Latest release is draft/prerelease")
            }

            // The tag falls back to the release name, and an error is thrown when both are blank.
            val tagName = root.optString("tag_name").takeIf { it.isNotBlank() }
                ?: root.optString("name").takeIf { it.isNotBlank() }
                ?: throw IllegalStateException("Release has no tag/name")

            val assetsJson = root.optJSONArray("assets") ?: JSONArray()
            val apkAssets = ArrayList<app.update.GitHubApkAsset>()
            for (i in 0 until assetsJson.length()) {
                val a = assetsJson.optJSONObject(i) ?: continue
                val name = a.optString("name")
                if (!name.endsWith(".apk", ignoreCase = true)) continue
                // Assets with a blank download URL are skipped.
                val url = a.optString("browser_download_url").ifBlank { null } ?: continue
                // optLong returns 0 for a missing size, which is stored as null.
                val size = a.optLong("size").takeIf { it > 0L }
                apkAssets.add(app.update.GitHubApkAsset(name = name, browserDownloadUrl = url, size = size))
            }

            val chosen = selectAsset(apkAssets) ?: throw IllegalStateException("No APK asset found in release")

            return ReleaseInfo(
                tagName = tagName,
                name = root.optString("name").takeIf { it.isNotBlank() } ?: tagName,
                changelog = root.optString("body"),
                htmlUrl = root.optString("html_url").takeIf { it.isNotBlank() },
                assetName = chosen.name,
                downloadUrl = chosen.browserDownloadUrl,
                sizeBytes = chosen.size,
            )
        }

        // The choice runs in a fixed order: a single asset, then a device ABI match, then a
        // universal build, then a non-ABI build, then the first asset.
        private fun selectAsset(assets: List<app.update.GitHubApkAsset>): app.update.GitHubApkAsset? {
            if (assets.isEmpty()) return null
            if (assets.size == 1) return assets.first()

            val supportedAbis: List<String> = Build.SUPPORTED_ABIS?.toList() ?: emptyList()

            // Prefer ABI match (best for device).
            for (abi in supportedAbis) {
                // SUPPORTED_ABIS is in device preference order, so the most preferred ABI with any
                // matching asset wins.
                assets.firstOrNull { a -> a.name.contains(abi, ignoreCase = true) }?.let { return it }
            }

            // Then universal.
            assets.firstOrNull { a ->
                val n = a.name.lowercase()
                n.contains("universal") || n.contains("all")
            }?.let { return it }

            // Avoid picking an ABI-specific APK for the wrong device if we can.
            val abiNames = app.update.SupportedAbis.supportedAbis
            // This picks an asset whose name mentions none of the listed ABIs, and falls back to
            // the first asset.
            return assets.firstOrNull { a -> abiNames.none { abi -> a.name.contains(abi, ignoreCase = true) } }
                ?: assets.first()
        }
    }
}
