/*
 * Filters subtitle cues and shows them on a SubtitleView attached to a PlayerView. onCues drops
 * cues that contain unsupported-format notices. When hasPendingFilter is set, it also rewrites cue
 * text through CueTextRewriter, then hands the list to applyCues. applyCues updates the view only
 * when the content differs from the last applied list, and it keeps the view as the last child of
 * its parent. applyStyle turns a Bundle into a caption style and a pixel bottom offset, and the
 * layout callback converts that offset to a fraction of the view height. attachPlayer and
 * detachPlayer move playerListener between players and clear cue state and any queued relayout.
 */
package app.player

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import app.json.MathUtils
import java.util.Locale
import kotlin.math.max

class SubtitleRenderer(
    val host: PlayerHolder,
    val playerView: PlayerView,
    val subtitleView: SubtitleView,
) {
    /**
     * The player that playerListener is currently registered on; attachPlayer compares new players
     * against it by identity.
     */
    var player: ExoPlayer? = null
    var filterEnabled: Boolean = false
    /**
     * When true, onCues passes each cue's text through CueTextRewriter.
     */
    var hasPendingFilter: Boolean = false
    var pendingCues: List<Cue>? = null
    var layoutPending: Boolean = false
    /**
     * Physical pixels, never negative; 0 means no bottom padding fraction.
     */
    var bottomOffsetPx: Int = 0
    var styleBundle: Bundle? = null
    var rawCues: List<Cue> = PlaybackUtils.emptyList
    /**
     * Last list handed to applyCues, used as the baseline for change detection.
     */
    var cues: List<Cue> = PlaybackUtils.emptyList
    /**
     * All phrases are lowercase, because the matcher lowers only the cue text (ASCII A-Z) and
     * compares it with the phrase characters as written.
     */
    val unsupportedPhrases: Array<String> = arrayOf(
        "version of mpv",
        "display as original",
        "doesn't support the subtitle format",
        "does not support the subtitle format",
        "please use mpv",
    )
    /**
     * Length of the shortest phrase. Any text shorter than this cannot contain a phrase, so
     * removeUnsupportedCues skips the search for it. This reads index 0, so the array must not be
     * empty.
     */
    val minPhraseLength: Int = run {
        var m: Int = unsupportedPhrases[0].length
        var i: Int = 1
        val last: Int = unsupportedPhrases.size
        while (i < last) {
            val len: Int = unsupportedPhrases[i].length
            if (m > len) m = len
            i++
        }
        m
    }
    // Moves the subtitle view back to the top of its parent and clears the pending flag.
    val relayoutRunnable: Runnable = Runnable {
        // The flag is cleared first so that a later applyCues can queue another fix-up.
        layoutPending = false
        if (subtitleView.parent is ViewGroup) subtitleView.bringToFront()
    }
    /**
     * A single instance is kept so that removeListener finds the same object that addListener
     * registered.
     */
    val playerListener: Player.Listener = CueListener(this)

    init {
        // After each layout the bottom offset is turned into a fraction of the new height.
        val layoutCb: Runnable = Runnable {
            val viewHeight: Int = subtitleView.height
            // Height is 0 before the first layout; skipping that case avoids a division by zero.
            // For example, an offset of 48 px on a 960 px view gives a fraction of 0.05.
            if (viewHeight > 0) {
                val off: Int = bottomOffsetPx
                subtitleView.setBottomPaddingFraction(
                    if (off <= 0) 0f else MathUtils.clamp(off.toFloat() / viewHeight.toFloat(), 0f, 1f),
                )
            }
        }
        // The listener covers later size changes, and the post covers the first layout after
        // attachment.
        subtitleView.addOnLayoutChangeListener(LayoutChangeAdapter(layoutCb))
        subtitleView.post(layoutCb)
    }

    companion object {
        @JvmStatic
        fun cuesEqual(a: List<Cue>, b: List<Cue>): Boolean {
            if (a === b) return true
            if (a.size != b.size) return false
            val end: Int = a.size
            for (i in 0 until end) {
                val ca: Cue = a[i]
                val cb: Cue = b[i]
                if (ca === cb) continue
                if (ca.bitmap !== cb.bitmap) return false
                val ta: CharSequence? = ca.text
                val tb: CharSequence? = cb.text
                if (ta !== tb) {
                    if (ta == null || tb == null) return false
                    val same: Boolean = when (ta) {
                        is String -> ta.contentEquals(tb)
                        else -> ta.length == tb.length &&
                            ta.indices.all { ta[it] == tb[it] }
                    }
                    if (!same) return false
                }
                if (ca.textAlignment != cb.textAlignment) return false
                if (ca.multiRowAlignment != cb.multiRowAlignment) return false
                if (ca.line != cb.line) return false
                if (ca.lineType != cb.lineType) return false
                if (ca.lineAnchor != cb.lineAnchor) return false
                if (ca.position != cb.position) return false
                if (ca.positionAnchor != cb.positionAnchor) return false
                if (ca.size != cb.size) return false
                if (ca.bitmapHeight != cb.bitmapHeight) return false
                if (ca.windowColorSet != cb.windowColorSet) return false
                if (ca.windowColor != cb.windowColor) return false
                if (ca.textSizeType != cb.textSizeType) return false
                if (ca.textSize != cb.textSize) return false
                if (ca.verticalType != cb.verticalType) return false
                if (ca.shearDegrees != cb.shearDegrees) return false
            }
            return true
        }
    }

    fun applyCues(newCues: List<Cue>) {
        val unchanged: Boolean = cuesEqual(newCues, cues)
        if (unchanged) {
            // Stores the new list even when it is unchanged, so the next call can short-circuit on
            // identity.
            cues = newCues
            return
        }
        cues = newCues
        subtitleView.setCues(newCues)
        // The subtitle view must be the topmost child of its parent; if it is not, schedule a fix-up.
        val parent: android.view.ViewParent? = subtitleView.parent
        // No fix-up is needed when one is already queued, when the parent is not a ViewGroup, or
        // when the view is already the last child, which is drawn on top.
        val ordered: Boolean =
            layoutPending ||
                parent !is ViewGroup ||
                parent.indexOfChild(subtitleView) == parent.childCount - 1
        if (!ordered) {
            layoutPending = true
            subtitleView.post(relayoutRunnable)
        }
    }

    /**
     * Reads the keys textColor, backgroundColor, outlineStyle, fontSize and bottomOffset. The
     * outline edge is used only when outlineStyle equals "outline" in any case; anything else,
     * including a missing value, gives a drop shadow. The edge colour is always opaque black.
     */
    fun applyStyle(context: Context, style: Bundle) {
        styleBundle = style
        val textColor: Int = ConnectivityUtils.parseColor(style.getString("textColor"))
        val bgColor: Int = ConnectivityUtils.parseColor(style.getString("backgroundColor"))
        val outlineStyle: String? = style.getString("outlineStyle")
        val edgeType: Int =
            if (outlineStyle?.lowercase(Locale.ROOT) == "outline") CaptionStyleCompat.EDGE_TYPE_OUTLINE
            else CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW
        val fontSizeSp: Float =
            if (style.containsKey("fontSize")) {
                val v: Float = style.getDouble("fontSize", 20.0).toFloat()
                // A missing, zero or negative size falls back to 20 sp.
                if (v > 0f) v else 20f
            } else 20f
        // A parsed colour of 0 is replaced with opaque white.
        val fg: Int = if (textColor == 0) 0xFFFFFFFF.toInt() else textColor
        val captionStyle: CaptionStyleCompat = CaptionStyleCompat(fg, bgColor, 0, edgeType, 0xFF000000.toInt(), null)
        subtitleView.setStyle(captionStyle)
        subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeSp)
        // Padding is cleared so that the bottom gap comes only from the padding fraction.
        subtitleView.setPadding(0, 0, 0, 0)
        bottomOffsetPx = if (style.containsKey("bottomOffset")) {
            val raw: Double = style.getDouble("bottomOffset", 0.0)
            // The offset is in dp and is scaled by density; for example, 24 dp at density 2.0
            // gives 48 px. Negative results are clamped to 0.
            max((raw.toFloat() * context.resources.displayMetrics.density).toInt(), 0)
        } else 0
        val viewHeight: Int = subtitleView.height
        // If the view has not been laid out yet, the layout callback applies the fraction later.
        if (viewHeight > 0) {
            val off: Int = bottomOffsetPx
            val fraction: Float = if (off <= 0) 0f else MathUtils.clamp(off.toFloat() / viewHeight.toFloat(), 0f, 1f)
            subtitleView.setBottomPaddingFraction(fraction)
        }
    }

    /**
     * If the same player is passed again, only the views are rebound, and the listener and current
     * cues stay as they are. Otherwise the listener moves to the new player, cue state is cleared,
     * any queued relayout is cancelled and the view is emptied. Passing null leaves no listener
     * registered.
     */
    fun attachPlayer(newPlayer: ExoPlayer?) {
        val prev: ExoPlayer? = player
        if (prev === newPlayer) {
            playerView.player = newPlayer
            host.player = newPlayer
            return
        }
        prev?.removeListener(playerListener)
        player = newPlayer
        playerView.player = newPlayer
        host.player = newPlayer
        rawCues = PlaybackUtils.emptyList
        cues = rawCues
        pendingCues = null
        if (layoutPending) {
            subtitleView.removeCallbacks(relayoutRunnable)
            layoutPending = false
        }
        subtitleView.setCues(emptyList())
        newPlayer?.addListener(playerListener)
    }

    /**
     * Unregisters from the current player and resets all cue and relayout state, like attaching
     * null.
     */
    fun detachPlayer() {
        player?.removeListener(playerListener)
        player = null
        playerView.player = null
        host.player = null
        rawCues = PlaybackUtils.emptyList
        cues = rawCues
        pendingCues = null
        if (layoutPending) {
            subtitleView.removeCallbacks(relayoutRunnable)
            layoutPending = false
        }
        subtitleView.setCues(emptyList())
    }

    // Drops cues whose text contains one of the unsupported-format notices (ASCII case-insensitive).
    fun removeUnsupportedCues(cuesArg: List<Cue>): List<Cue> {
        // Copies on the first match: it returns the input list itself when no cue matches, and
        // builds a new list only from the first matching index. For example, ["Hello", "Please use
        // MPV now", "Bye"] gives ["Hello", "Bye"]. A cue with null text is always kept.
        val n: Int = cuesArg.size
        if (n == 0) return cuesArg
        val unsupported: Array<String> = unsupportedPhrases
        // The first character of each phrase, used to reject start positions before comparing the
        // rest.
        val phrHeads: CharArray = CharArray(unsupported.size) { unsupported[it][0] }
        var result: ArrayList<Cue>? = null
        val limit: Int = n
        for (idx in 0 until limit) {
            val cue: Cue = cuesArg[idx]
            val textCs: CharSequence? = cue.text
            val matched: Boolean = if (textCs == null || textCs.length < minPhraseLength) false else {
                val t: String = textCs.toString()
                val hayLen: Int = t.length
                var found: Boolean = false
                var pi: Int = 0
                while (pi < phrHeads.size) {
                    val phrase: String = unsupported[pi]
                    val phLen: Int = phrase.length
                    if (hayLen < phLen) {
                        pi++
                        continue
                    }
                    val head: Char = phrHeads[pi]
                    var i: Int = 0
                    // The last start index at which the phrase still fits within the text.
                    val endStart: Int = hayLen - phLen
                    while (i <= endStart) {
                        val ch: Char = t[i]
                        // Only ASCII A-Z is lowered (+32); other letters are compared as they are.
                        val c: Char = if (ch in 'A'..'Z') ch + 32 else ch
                        if (c == head) {
                            var j: Int = 1
                            var match: Boolean = true
                            while (j < phLen) {
                                val raw: Char = t[i + j]
                                val tc: Char = if (raw in 'A'..'Z') raw + 32 else raw
                                if (tc != phrase[j]) {
                                    match = false
                                    break
                                }
                                j++
                            }
                            if (match) {
                                found = true
                                break
                            }
                        }
                        i++
                    }
                    if (found) break
                    pi++
                }
                found
            }
            if (matched) {
                if (result == null) {
                    result = ArrayList(n)
                    for (k in 0 until idx) result.add(cuesArg[k])
                }
            } else {
                result?.add(cue)
            }
        }
        return if (result != null) result else cuesArg
    }

    fun onCues(rawCues: List<Cue>) {
        var working: List<Cue> = removeUnsupportedCues(rawCues)
        // Rewriting happens after the unsupported-notice removal, so it sees only the cues that
        // were kept.
        if (hasPendingFilter) {
            val n: Int = working.size
            if (n != 0) {
                // With a single cue, a null rewrite empties the list, a different String instance
                // rebuilds the cue with the new text, and the same instance keeps the cue
                // unchanged. Because of this, CueTextRewriter must return the very same String to
                // signal no change.
                if (n == 1) {
                    val cue: Cue = working[0]
                    val textCs: CharSequence? = cue.text
                    if (textCs != null) {
                        val original: String = textCs.toString()
                        val filtered: String? = CueTextRewriter.rewrite(original)
                        if (filtered == null) {
                            working = emptyList()
                        } else if (filtered !== original) {
                            working = listOf(
                                cue.buildUpon().setText(filtered).build(),
                            )
                        }
                    }
                } else {
                    // Same identity rules as the single-cue path, with copy-on-first-change. A
                    // null rewrite drops the cue, and cues with null text are kept.
                    var result: ArrayList<Cue>? = null
                    for (i in 0 until n) {
                        val cue: Cue = working[i]
                        val textCs: CharSequence? = cue.text
                        if (textCs == null) {
                            result?.add(cue)
                            continue
                        }
                        val original: String = textCs.toString()
                        val filtered: String? = CueTextRewriter.rewrite(original)
                        if (filtered === original) {
                            result?.add(cue)
                            continue
                        }
                        if (result == null) {
                            result = ArrayList(n)
                            for (k in 0 until i) result.add(working[k])
                        }
                        if (filtered != null) {
                            result.add(cue.buildUpon().setText(filtered).build())
                        }
                    }
                    if (result != null) working = result
                }
            }
        }
        // Change detection and the view update happen in applyCues.
        applyCues(working)
    }
}
