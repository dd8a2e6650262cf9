/*
 * Maps an integer kind to one of many small callbacks that share this one class: settings toggles,
 * FeatureFlags edits, animation transitions and vector converters, a grid span, entry accessors,
 * authenticated sync request builders and a playback-entry formatter. Each branch casts input to
 * the type it expects, so pairing a kind with the wrong input throws. The class holds only kind,
 * fixed at construction, so branches share no state between calls.
 */
package app.screens

import androidx.compose.runtime.snapshots.SnapshotStateObserver
import app.net.NetworkConfig
import app.settings.FeatureFlags
import app.settings.SettingsStore
import app.settings.SettingsUpdate
import app.ixrivo.IxrivoEntry
import app.ixrivo.buildIxrivoUrl
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Request
import okio.internal.ResourceFileSystem
import okio.internal.ZipEntry
import okio.internal.ZipFilesKt
import org.json.JSONObject
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset

// Shared function object; kind selects which callback runs.
class FunctionDispatcher(@JvmField val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(input: Any?): Any? {
        // Used only by kinds 14 to 16, when NetworkConfig.userAgent is null.
        val defaultUserAgent = "MediaCenter/3.0.0"
        return when (kind) {
            0 -> {
                // Kinds 0 to 3 throw unless input is a Boolean; they differ only in the numeric
                // ids passed to the update.
                val enabled = input as Boolean
                SettingsStore.update(SettingsUpdate(7, ToggleSetting(enabled, 1)))
                Unit
            }
            1 -> {
                val enabled = input as Boolean
                SettingsStore.update(SettingsUpdate(2, ToggleSetting(enabled, 2)))
                Unit
            }
            2 -> {
                val enabled = input as Boolean
                SettingsStore.update(SettingsUpdate(5, ToggleSetting(enabled, 0)))
                Unit
            }
            3 -> {
                val enabled = input as Boolean
                SettingsStore.update(SettingsUpdate(5, ToggleOption(enabled, 29)))
                Unit
            }
            4 -> {
                // Turns the fifth feature flag on
                val features = input as FeatureFlags
                features.copy(features.component1(), features.component2(), features.component3(), features.component4(), true)
            }
            5 -> {
                // Turns the fifth feature flag off
                val features = input as FeatureFlags
                features.copy(features.component1(), features.component2(), features.component3(), features.component4(), false)
            }
            6 -> {
                // Turns the first feature flag on
                val features = input as FeatureFlags
                features.copy(true)
            }
            // Kinds 7 and 10 build the same transition: fade in over 180 ms combined with fade out
            // over 140 ms.
            7 -> fadeIn(tween(180)) togetherWith fadeOut(tween(140))
            // maxLineSpan makes the item take the whole row of the grid.
            8 -> GridItemSpan((input as LazyGridItemSpanScope).maxLineSpan)
            // Returns the same string whatever the input.
            9 -> "tile"
            10 -> fadeIn(tween(180)) togetherWith fadeOut(tween(140))
            // A null entry yields null instead of throwing.
            11 -> (input as ListEntry?)?.content
            12 -> (input as IxrivoEntry).first
            13 -> (input as IxrivoEntry).second
            14 -> {
                // Kinds 14 to 16 build the same authenticated request and differ only in path and
                // query parameters; the token is sent as a Bearer credential.
                val token = input as String
                val builder = Request.Builder()
                builder.a = buildIxrivoUrl("/sync/playback", mapOf("hide_watched" to "true"))
                builder.a("User-Agent", NetworkConfig.userAgent ?: defaultUserAgent)
                builder.a("Authorization", "Bearer $token")
                builder.d()
                builder.b()
            }
            15 -> {
                val token = input as String
                val builder = Request.Builder()
                builder.a = buildIxrivoUrl("/sync/activities", emptyMap())
                builder.a("User-Agent", NetworkConfig.userAgent ?: defaultUserAgent)
                builder.a("Authorization", "Bearer $token")
                builder.d()
                builder.b()
            }
            16 -> {
                val token = input as String
                val builder = Request.Builder()
                builder.a = buildIxrivoUrl("/sync/all-items", mapOf("extended" to "ixrivo_ids_only"))
                builder.a("User-Agent", NetworkConfig.userAgent ?: defaultUserAgent)
                builder.a("Authorization", "Bearer $token")
                builder.d()
                builder.b()
            }
            17 -> {
                // Describes one playback entry, keyed by its id
                val entry = input as Map.Entry<*, *>
                // The key must be a Number, or the cast throws.
                val id = (entry.key as Number).toInt()
                val item = entry.value as JSONObject
                val show = item.optJSONObject("show")
                val episode = item.optJSONObject("episode")
                // A missing show or episode leaves these null, and they print as "null" in the
                // result.
                val title = show?.optString("title")
                val season = episode?.optInt("season")
                val number = episode?.optInt("number")
                // optDouble gives NaN when progress is absent, and NaN.toInt() is 0; 42.7 becomes
                // 42.
                val progress = item.optDouble("progress").toInt()
                // optString gives an empty string when paused_at is absent.
                val pausedAt = item.optString("paused_at")
                "tv:$id $title S${season}E$number $progress% paused=$pausedAt"
            }
            // Each call returns a new, empty concurrent set.
            18 -> ConcurrentHashMap.newKeySet<Any>()
            19 -> ResourceFileSystem.b(input as ZipEntry)
            20 -> ZipFilesKt.a(input as ZipEntry)
            21 -> Unit
            22 -> {
                val state = input as q.j0_2
                // f is read before and after observeReads runs g on state; the branches below run
                // only when the two reads differ.
                val previousDuration = state.f
                ((q.D0_2.b as Lazy<*>).value as SnapshotStateObserver).observeReads(state, q.D0_2.a, state.g)
                val duration = state.f
                if (previousDuration != duration) {
                    val animation = state.n
                    if (animation != null) {
                        if (animation.a > duration) {
                            state.s()
                        } else {
                            animation.g = duration
                            if (animation.b == null) {
                                animation.h = X4.a_2.a0((1.0 - animation.e.a(0)) * state.f)
                            }
                        }
                    } else if (duration != 0L) {
                        state.v()
                    }
                }
                Unit
            }
            23 -> {
                (input as Function0<*>).invoke()
                Unit
            }
            24 -> AnimationVector1D(input as Float)
            25 -> AnimationVector1D((input as Int).toFloat())
            // Truncates toward zero: 2.9 gives 2 and -1.5 gives -1.
            26 -> (input as AnimationVector1D).value.toInt()
            27 -> AnimationVector1D((input as Dp).value)
            28 -> Dp((input as AnimationVector1D).value)
            else -> {
                val packed = (input as DpOffset).packedValue
                // The high 32 bits hold the x float's bits and the low 32 bits hold y's, so each
                // half is converted back with Float.fromBits.
                AnimationVector2D(Float.fromBits((packed shr 32).toInt()), Float.fromBits((packed and 0xffffffffL).toInt()))
            }
        }
    }
}
