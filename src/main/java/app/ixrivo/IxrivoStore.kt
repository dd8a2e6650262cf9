/*
 * Keeps one profile's tokens and cached sync payloads in secure shared preferences, plus a JSON
 * library cache file under the app's files directory. Each file read, write or clear holds the
 * companion fileLock, which every instance shares, so two stores for the same profile cannot
 * interleave on one file. Writes go to a sibling .tmp file first and then replace the real file.
 * Each new store also publishes its preferences to the companion store field.
 */
package app.ixrivo

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import app.ixrivo.ProfilePrefs.profileKey
import app.json.MediaUtils
import java.io.File
import java.net.URLEncoder
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.Files
import java.nio.file.StandardCopyOption

/**
 * Per-profile Ixrivo tokens and cached payloads. Every preference key is scoped through
 * profileKey(profileKey, ...).
 */
class IxrivoStore(context: Context, profile: String) {
        /**
         * A blank or whitespace-only profile becomes "main"; otherwise surrounding spaces are
         * dropped, so " kids " and "kids" share the same keys and file.
         */
        val profileKey: String = run {
            val trimmed = profile.trim()
            if (trimmed.isBlank()) "main" else trimmed
        }

        /**
         * Only the application context is kept, so a long-lived store does not hold onto an
         * activity.
         */
        private val context = context.applicationContext
        /**
         * Each construction overwrites the companion store, so it always points at the most
         * recently created instance's preferences.
         */
        val prefs: SharedPreferences = MediaUtils.getSecurePrefs(this.context).also { store = it }

        fun getAccessToken(): String? = prefs.getString(profileKey(profileKey, "access"), null)

        fun getContinueWatchingPayload(): String? = prefs.getString(profileKey(profileKey, "continue_watching_payload"), null)

        /**
         * commit writes synchronously, so the tokens and the enabled flag are on disk before
         * ProfileRegistry.updateProfile runs; a null token is stored as a removal of that key.
         */
        fun saveTokens(expiresAtMs: Long, accessToken: String?, refreshToken: String?) {
            prefs.edit()
                .putString(profileKey(profileKey, "access"), accessToken)
                .putString(profileKey(profileKey, "refresh"), refreshToken)
                .putLong(profileKey(profileKey, "expires"), expiresAtMs)
                .putBoolean(profileKey(profileKey, "enabled"), true)
                .commit()
            ProfileRegistry.updateProfile(profileKey)
        }

        /**
         * Removes the cache file and every sync payload key, but leaves tokens and the enabled
         * flag in place; apply persists the removals asynchronously.
         */
        fun clearCache() {
            synchronized(fileLock) {
                deleteCacheFile()
                prefs.edit()
                    .remove(profileKey(profileKey, "last_sync"))
                    .remove(profileKey(profileKey, "last_activities"))
                    .remove(profileKey(profileKey, "playback_payload"))
                    .remove(profileKey(profileKey, "continue_watching_sync_time"))
                    .remove(profileKey(profileKey, "continue_watching_payload"))
                    .remove(profileKey(profileKey, "watchlist_sync_time"))
                    .remove(profileKey(profileKey, "watchlist_payload"))
                    .remove(profileKey(profileKey, "history_movie_payload"))
                    .remove(profileKey(profileKey, "history_show_payload"))
                    .apply()
            }
        }

        /**
         * Takes no lock itself and ignores delete failures; clearCache calls it while holding
         * fileLock.
         */
        fun deleteCacheFile() {
            val cacheFile = cacheFile()
            cacheFile.delete()
            File(cacheFile.parentFile, "${cacheFile.name}.tmp").delete()
        }

        fun getWatchlistPayload(): String? = prefs.getString(profileKey(profileKey, "watchlist_payload"), null)

        fun getPlaybackPayload(): String? = prefs.getString(profileKey(profileKey, "playback_payload"), null)

        /**
         * Returns null when the file is missing, cannot be read or holds only whitespace, so
         * callers treat all three as no cache.
         */
        fun readCache(): String? = synchronized(fileLock) {
            val file = cacheFile()
            if (!file.isFile) {
                null
            } else {
                runCatching { file.readText(Charsets.UTF_8) }.getOrNull().takeUnless { it.isNullOrBlank() }
            }
        }

        fun writeCache(payload: String) = synchronized(fileLock) {
            writeFileAtomic(payload)
        }

        /**
         * URL-encoding turns each profile key into a single file name; "+" is swapped for "%20",
         * so "my kids" becomes my%20kids.json.
         */
        fun cacheFile(): File {
            val directory = File(context.filesDir, "ixrivo_library")
            val profileFilename = URLEncoder.encode(profileKey, Charsets.UTF_8.name())
                .replace("+", "%20")
            return File(directory, "$profileFilename.json")
        }

        /**
         * Does no locking of its own; writeCache wraps it in fileLock.
         */
        fun writeFileAtomic(payload: String) {
            val cacheFile = cacheFile()
            cacheFile.parentFile?.mkdirs()
            val tempFile = File(cacheFile.parentFile, "${cacheFile.name}.tmp")
            tempFile.writeText(payload, Charsets.UTF_8)

            // From API 26 the temp file is renamed over the target, so readers see either the old
            // or the new content, never a partial write.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Files.move(
                        tempFile.toPath(),
                        cacheFile.toPath(),
                        StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE
                    )
                } catch (_: AtomicMoveNotSupportedException) {
                    // When an atomic rename is not supported, the replace still happens but
                    // without that guarantee.
                    Files.move(
                        tempFile.toPath(),
                        cacheFile.toPath(),
                        StandardCopyOption.REPLACE_EXISTING
                    )
                }
            } else {
                // Before API 26: write the final file directly, then drop the temp file.
                cacheFile.writeText(payload, Charsets.UTF_8)
                // On older versions the temp copy served no purpose once the direct write
                // finished, so it is removed.
                tempFile.delete()
            }
        }

        companion object {
            private val lock = Any()

            // Shared across all instances to guard the cache file.
            @JvmField
            val fileLock = Any()

            /**
             * The secure preferences of the last store created; ProfileRegistry reads the
             * per-profile flags from it, and it stays null until a store exists.
             */
            @JvmField
            @Volatile
            var store: SharedPreferences? = null
        }
    }
