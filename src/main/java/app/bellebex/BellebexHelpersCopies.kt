/*
 * Static helpers grouped in one object: Android version branches for Bundle and EditorInfo,
 * tag-limited transport logging, a lenient "%s" formatter, Compose text selection and context-menu
 * wiring, packed text ranges, unsigned number conversions, DataStore migration and edit calls, and
 * a min-lines style cache. The text-range helpers share one layout, with start in the high 32 bits
 * and end in the low 32 bits: packTextRange builds it, while coerceTextRange and anchorOnBoundary
 * read it. The selection helpers work on a SelectableInfo's raw handle offsets and return
 * Selection anchors. The only shared state is MinLinesCache.last, which minLinesConstrainer reads
 * and replaces. The other helpers keep no state between calls.
 */
package app.bellebex

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.EditorInfo
import androidx.compose.animation.graphics.ExperimentalAnimationGraphicsApi
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.contextmenu.provider.LocalTextContextMenuDropdownProvider
import androidx.compose.foundation.text.contextmenu.provider.LocalTextContextMenuToolbarProvider
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import app.compat.BundleApi33
import app.compat.EditorInfoApi30
import app.compat.EditorInfoApi35
import app.compose.helpers.ComposeHelpers
import app.compose.internal.BoundaryFunction
import app.compose.internal.BoundsProvider
import app.compose.internal.BringIntoViewResponderNode
import app.compose.internal.ComposeSupport
import app.compose.internal.ContextMenuHost
import app.compose.internal.CrossStatus
import app.compose.internal.DropdownProviders
import app.compose.internal.DropdownStyles
import app.compose.internal.FieldSelectionManager
import app.compose.internal.HandleDragObserver
import app.compose.internal.HandlePositionProvider
import app.compose.internal.LazyLineLayout
import app.compose.internal.MeasuredLine
import app.compose.internal.MinLinesCache
import app.compose.internal.NodeErrors
import app.compose.internal.NodeTraversal
import app.compose.internal.PagerLayoutState
import app.compose.internal.PointerHandler
import app.compose.internal.Preconditions
import app.compose.internal.SelectableInfo
import app.compose.internal.SelectionLayout
import app.compose.internal.WordSnapInitializer
import app.datastore.EditTransform
import app.datastore.InitializerApi
import app.datastore.MigrationTransform
import app.bellebex.torbox.TorboxEntry
import app.lambda.FieldSelector
import app.media.match.TitleMatcher
import app.media.match.TitleQuery
import app.media.match.TitleTokens
import app.addons.normalizeTitle
import app.addons.stopWords
import app.addons.tokenize
import app.mobile.MobileLambda
import app.mobile.MobileTheme
import app.mobile.StateSetter
import app.model.CachedLinkResult
import app.model.CloudItem
import app.model.BellebexUserInfo
import app.model.DownloadLinkResult
import app.model.HttpClient
import app.model.HttpRequest
import app.playback.QueueNotifier
import app.screens.SearchScreen
import app.scrape.ErrorTrackingHttpClient
import app.scrape.SortComparator
import app.util.EnumEntryList
import bellebex.cache.BellebexCacheCheck
import java.net.URLEncoder
import java.time.Instant
import java.util.Locale
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.min
import kotlin.math.roundToLong
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONObject

/**
 * Library copies that stood in BellebexHelpers' companion beside the debrid clients (Bundle compat,
 * transport logging, lenientFormat, Compose text selection, pager, DataStore migrations, min-lines cache).
 * Moved here unchanged so the debrid program code can build; this file stays out of the build.
 */
object BellebexHelpersCopies {
    /**
     * Reads a typed Parcelable from a bundle. On SDK 34 and up the typed platform call is used;
     * below that the value is read untyped and returned only when it is an instance of clazz, so a
     * missing key or a value of another type both give null.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getParcelable(bundle: Bundle, key: String?, clazz: Class<T>): T? {
      if (Build.VERSION.SDK_INT >= 34) {
        return BundleApi33.getParcelable(bundle, key, clazz)
      }
      val parcelable = bundle.getParcelable<Parcelable>(key)
      if (clazz.isInstance(parcelable)) {
        return parcelable as T
      }
      return null
    }

    @JvmStatic
    fun transportLogTag(tag: String): String {
      if (Build.VERSION.SDK_INT < 26) {
        val fullTag = "TRuntime.$tag"
        // Below API 26 the tag is cut to 23 characters: "TRuntime." adds 9, so a 20-character tag
        // makes 29 and loses its last 6.
        return if (fullTag.length > 23) fullTag.substring(0, 23) else fullTag
      }
      return "TRuntime.$tag"
    }

    @JvmStatic
    fun logDebug(tag: String, format: String, arg: Any?) {
      val logTag = transportLogTag(tag)
      // Formats the message only when isLoggable allows level 3 for the tag, so a disabled tag
      // pays no formatting cost.
      if (Log.isLoggable(logTag, 3)) {
        Log.d(logTag, String.format(format, arg))
      }
    }

    @JvmStatic
    fun logError(e: Exception, tag: String, message: String) {
      val logTag = transportLogTag(tag)
      // Logs the exception with its stack trace only when isLoggable allows level 6 for the
      // computed tag.
      if (Log.isLoggable(logTag, 6)) {
        Log.e(logTag, message, e)
      }
    }

    /**
     * Replaces each "%s" in order with the next argument and appends any unused arguments in
     * brackets. For example "a %s b %s" with (1, 2, 3) gives "a 1 b 2 [3]". A null template prints
     * as "null", and surplus placeholders stay as literal text.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun lenientFormat(template: String?, vararg args: Any?): String {
      val text = template.toString()
      val values = args as Array<Any?>
      for (index in values.indices) {
        val arg = values[index]
        // The argument array is overwritten in place with each argument's string. A null becomes
        // "null", and a toString that throws becomes a marker naming the class, identity hash and
        // exception, so formatting itself never fails on a bad argument.
        values[index] = if (arg == null) {
          "null"
        } else {
          try {
            arg.toString()
          } catch (e: Exception) {
            val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
            Logger.getLogger("com.google.common.base.Strings")
              .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
            "<" + objectToString + " threw " + e.javaClass.name + ">"
          }
        }
      }
      // The capacity guess allows about 16 characters per argument on top of the template length.
      val builder = StringBuilder(values.size * 16 + text.length)
      var templateStart = 0
      var argIndex = 0
      while (argIndex < values.size) {
        val placeholderStart = text.indexOf("%s", templateStart)
        if (placeholderStart == -1) break
        builder.append(text, templateStart, placeholderStart)
        builder.append(values[argIndex])
        templateStart = placeholderStart + 2
        argIndex++
      }
      // Copies whatever template text follows the last filled placeholder, including any "%s" left
      // when arguments ran out.
      builder.append(text, templateStart, text.length)
      if (argIndex < values.size) {
        builder.append(" [")
        builder.append(values[argIndex])
        for (rest in argIndex + 1 until values.size) {
          builder.append(", ")
          builder.append(values[rest])
        }
        builder.append(']')
      }
      return builder.toString()
    }

    /**
     * Draws a small bold white label on a rounded, 72% opaque black background.
     */
    @Composable
    @JvmStatic
    fun ContinueWatchingSeTag(modifier: Modifier, label: String) {
      Text(
        text = label,
        modifier = modifier
          .background(Color.Black.copy(alpha = 0.72f), RoundedCornerShape(4))
          .padding(horizontal = 6.dp, vertical = 3.dp),
        color = Color.White,
        style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp, fontWeight = FontWeight.Bold, lineHeight = 12.sp),
      )
    }

    /**
     * Opens SearchScreen with history hidden and the mobile theme's accent colour.
     */
    @Composable
    @JvmStatic
    fun MobileSearch(onBack: () -> Unit, onOpenVideo: (String) -> Unit, focusSearch: Boolean) {
      SearchScreen(onBack, onOpenVideo, focusSearch, showHistory = false, accentColor = MobileTheme.colors.accent)
    }

    /**
     * Gives the input method the text around the cursor. On SDK 30 and up the platform call does
     * this; otherwise the text and selection are stored in the editor extras by
     * setSurroundingText.
     */
    @JvmStatic
    fun setInitialSurroundingText(info: EditorInfo, text: CharSequence) {
      val sdk = Build.VERSION.SDK_INT
      if (sdk >= 30) {
        EditorInfoApi30.setInitialSurroundingSubText(info, text)
        return
      }
      if (sdk >= 30) {
        EditorInfoApi30.setInitialSurroundingSubText(info, text)
        return
      }
      // The selection is normalised so start is never after end, whichever way the user selected.
      val selStart = info.initialSelStart
      val selEnd = info.initialSelEnd
      val start = if (selStart > selEnd) selEnd else selStart
      val end = if (selStart <= selEnd) selEnd else selStart
      val length = text.length
      if (start >= 0 && end <= length) {
        // For the three input-type variations listed here no text is shared: the branch below
        // stores a null text with a 0..0 selection.
        val variation = info.inputType and 0xfff
        if (variation != 129 && variation != 225 && variation != 18) {
          // Text of up to 2048 characters is passed whole, with the selection offsets unchanged.
          if (length <= 2048) {
            setSurroundingText(info, text, start, end)
            return
          }
          // Trim to 2048 chars around the selection, dropping long selections
          val selectionLength = end - start
          // A selection over 1024 characters is left out and only the text around it is kept.
          // Roughly 80% of the remaining budget may go before the selection, and the text after it
          // is taken first.
          val keptSelection = if (selectionLength > 1024) 0 else selectionLength
          val textAfterLength = text.length - end
          val remaining = 2048 - keptSelection
          // Example: length 5000, selection 3000..3010. kept=10, remaining=2038 and min(3000,
          // 1630)=1630, so after=min(1990, 408)=408. Then before=min(3000, 1630)=1630,
          // beforeStart=1370, newSelEnd=1640 and total=2048, so chars 1370..3418 are sent.
          var after = min(textAfterLength, remaining - min(start, (remaining * 0.8).toInt()))
          var before = min(start, remaining - after)
          var beforeStart = start - before
          // The window must not start on the second half of a surrogate pair, so it moves one
          // character right and the before count shrinks to match.
          if (Character.isLowSurrogate(text[beforeStart])) {
            beforeStart++
            before--
          }
          // The window must not end on the first half of a surrogate pair, so that character is
          // dropped.
          if (Character.isHighSurrogate(text[end + after - 1])) {
            after--
          }
          val newSelEnd = before + keptSelection
          val total = newSelEnd + after
          setSurroundingText(
            info,
            if (keptSelection != selectionLength) {
              // When the selection was dropped, the text before and after it is joined, so the
              // reported selection collapses to a cursor at offset before.
              TextUtils.concat(text.subSequence(beforeStart, beforeStart + before), text.subSequence(end, after + end))
            } else {
              text.subSequence(beforeStart, total + beforeStart)
            },
            before,
            newSelEnd,
          )
          return
        }
        // An excluded input variation shares no text at all.
        setSurroundingText(info, null, 0, 0)
        return
      }
      // A selection outside the text's bounds (negative start or end past the length) also clears
      // the surrounding text.
      setSurroundingText(info, null, 0, 0)
    }

    @OptIn(ExperimentalAnimationGraphicsApi::class)
    @Composable
    @JvmStatic
    fun PlayPauseMorphIcon(isPlaying: Boolean, contentDescription: String, modifier: Modifier, tint: Color) {
      // The animated vector resource is played forwards or backwards by
      // rememberAnimatedVectorPainter as isPlaying changes.
      val image = AnimatedImageVector.animatedVectorResource(2131165191)
      val painter = rememberAnimatedVectorPainter(image, isPlaying)
      // Color.Unspecified means no tint, so the drawable keeps its own colours.
      Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.Fit,
        colorFilter = if (tint == Color.Unspecified) null else ColorFilter.tint(tint),
      )
    }

    /**
     * On SDK 35 and up the platform flag is set as well; the compat extra is written on every SDK
     * so readers of either see the value.
     */
    @JvmStatic
    fun setStylusHandwritingEnabled(info: EditorInfo, enabled: Boolean) {
      if (Build.VERSION.SDK_INT >= 35) {
        EditorInfoApi35.setStylusHandwritingEnabled(info, enabled)
      }
      // Extras may be null on a fresh EditorInfo, so a Bundle is created before writing.
      if (info.extras == null) {
        info.extras = Bundle()
      }
      info.extras.putBoolean("androidx.core.view.inputmethod.EditorInfoCompat.STYLUS_HANDWRITING_ENABLED", enabled)
    }

    @Composable
    @JvmStatic
    fun ProvideBothDefaultProviders(modifier: Modifier, content: @Composable () -> Unit) {
      // neverEqualPolicy makes every write to the menu state recompose, even when the same value
      // is written again.
      val menuState: MutableState<Any?> = remember { mutableStateOf(null, neverEqualPolicy()) }
      val onDismiss = remember { StateSetter(menuState, 21) }
      val dropdownProvider = ComposeSupport.rememberDropdownProvider(DropdownStyles.DEFAULT)
      // Installs both the toolbar and the dropdown providers; the same onDismiss setter is given
      // to the toolbar provider and the host, so either can clear the menu state.
      CompositionLocalProvider(
        LocalTextContextMenuToolbarProvider provides ComposeHelpers.rememberToolbarProvider(onDismiss),
        LocalTextContextMenuDropdownProvider provides dropdownProvider,
      ) {
        ContextMenuHost(modifier, menuState, content, dropdownProvider, onDismiss)
      }
    }

    @JvmStatic
    fun setSurroundingText(info: EditorInfo, text: CharSequence?, selectionHead: Int, selectionEnd: Int) {
      if (info.extras == null) {
        info.extras = Bundle()
      }
      // The text is copied into a new SpannableStringBuilder before being stored, so later edits
      // to the caller's text do not change what the extras hold.
      val copy = if (text != null) SpannableStringBuilder(text) else null
      info.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", copy)
      info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead)
      info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd)
    }

    /**
     * Supplies only the context-menu providers the composition lacks: when both exist the content
     * is just wrapped in a Box, and when neither exists both are installed by
     * ProvideBothDefaultProviders.
     */
    @Composable
    @JvmStatic
    fun ProvideDefaultPlatformTextContextMenuProviders(modifier: Modifier, content: @Composable () -> Unit) {
      val hasDropdown = LocalTextContextMenuDropdownProvider.current != null
      val hasToolbar = LocalTextContextMenuToolbarProvider.current != null
      if (hasDropdown && hasToolbar) {
        Box(modifier = modifier, propagateMinConstraints = true) {
          content()
        }
      } else if (hasDropdown) {
        ComposeHelpers.ProvideDefaultToolbar(modifier, content)
      } else if (hasToolbar) {
        DropdownProviders.ProvideDefaultDropdown(modifier, content)
      } else {
        ProvideBothDefaultProviders(modifier, content)
      }
    }

    @Composable
    @JvmStatic
    fun TextFieldSelectionHandle(isStartHandle: Boolean, direction: ResolvedTextDirection, manager: FieldSelectionManager) {
      val observer = remember(isStartHandle, manager) { HandleDragObserver(manager, isStartHandle) }
      val offsetProvider = remember(isStartHandle, manager) { HandlePositionProvider(manager, isStartHandle) }
      // The handles count as crossed when the selection is reversed, meaning its start lies after
      // its end.
      val handlesCrossed = manager.value.selection.reversed
      val selection = manager.value.selection
      val offset = if (isStartHandle) selection.start else selection.end
      var lineHeight = 0.0f
      val state = manager.state
      if (state != null) {
        val proxy = state.layoutResult
        if (proxy != null) {
          val layoutResult = proxy.value
          // The line height stays 0 when there is no layout, the text is empty, or the offset is
          // negative.
          if (offset >= 0 && layoutResult.layoutInput.text.text.length != 0) {
            val paragraph = layoutResult.multiParagraph
            // The line is clamped to the last visible line (maxLines - 1) and to the last laid-out
            // line, so a handle in truncated text measures against the final visible line.
            val line = min(paragraph.getLineForOffset(offset), min(paragraph.maxLines - 1, paragraph.lineCount - 1))
            // The height is used only when the offset lies on or before that line's end; otherwise
            // it stays 0.
            if (offset <= paragraph.getLineEnd(line, false)) {
              lineHeight = paragraph.getLineHeight(line)
            }
          }
        }
      }
      // The drag observer and the pointer handler are remembered per handle side and manager, so
      // recomposition keeps the same gesture input.
      val handler = remember(observer) { PointerHandler(observer, 5) }
      ComposeSupport.SelectionHandleView(
        offsetProvider,
        isStartHandle,
        direction,
        handlesCrossed,
        DpSize.Zero,
        lineHeight,
        Modifier.pointerInput(observer, handler),
      )
    }

    /**
     * Packs a text range into one Long. Example: (2, 5) becomes 0x0000000200000005. Negative
     * values are rejected before packing.
     */
    @JvmStatic
    fun packTextRange(start: Int, end: Int): Long {
      if (start < 0 || end < 0) {
        Preconditions.throwIllegalArgument("start and end cannot be negative. [start: $start, end: $end]")
      }
      return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
    }

    /**
     * Moves both anchors of the layout's selection onto the boundaries given by the boundary
     * function and keeps the crossed flag.
     */
    @JvmStatic
    fun adjustToBoundaries(layout: SelectionLayout, boundary: BoundaryFunction): Selection {
      val crossed = layout.crossStatus == CrossStatus.CROSSED
      val info = layout.info as SelectableInfo
      return Selection(
        anchorOnBoundary(info, crossed, true, boundary),
        anchorOnBoundary(info, crossed, false, boundary),
        crossed,
      )
    }

    /**
     * Hands the migrations to the DataStore in one updateData call; MigrationTransform collects
     * each migration's clean-up step into cleanUps, and these run only after the update returns.
     */
    @JvmStatic
    suspend fun runMigrations(migrations: List<*>, api: InitializerApi) {
      // The list starts empty and is filled during updateData; if the update throws, no clean-up
      // runs.
      val cleanUps = ArrayList<suspend () -> Unit>()
      api.updateData(MigrationTransform(migrations, cleanUps, null))
      // Run every clean-up, keeping the first failure and attaching later ones to it
      var failure: Throwable? = null
      for (cleanUp in cleanUps) {
        try {
          cleanUp()
        } catch (e: Throwable) {
          if (failure == null) {
            failure = e
          } else {
            failure.addSuppressed(e)
          }
        }
      }
      if (failure != null) {
        throw failure
      }
    }

    /**
     * Picks the anchor for the handle being dragged: a word-snapped anchor on first use or on a
     * line change, the previous anchor when the handle did not move, and a character anchor
     * otherwise.
     */
    @JvmStatic
    fun updateSelectionBoundary(
      layout: SelectionLayout,
      info: SelectableInfo,
      previousAnchor: Selection.AnchorInfo,
    ): Selection.AnchorInfo {
      val isStart = layout.isStartHandle
      val rawEnd = info.rawEndHandleOffset
      val rawStart = info.rawStartHandleOffset
      val currentRawOffset = if (isStart) rawStart else rawEnd
      // Both lazies are computed only on the paths that read them, so an unchanged offset does no
      // line lookup or word snapping.
      val currentRawLine = lazy(LazyThreadSafetyMode.NONE) { info.textLayoutResult.getLineForOffset(currentRawOffset) }
      val otherRawOffset = if (isStart) rawEnd else rawStart
      val anchorSnappedToWordBoundary = lazy(
        LazyThreadSafetyMode.NONE,
        WordSnapInitializer(info, currentRawOffset, otherRawOffset, layout, currentRawLine),
      )
      // An anchor whose selectableId is not 1 is not treated as a prior drag on this text, so the
      // handle snaps to a word boundary.
      if (1L != previousAnchor.selectableId) {
        return anchorSnappedToWordBoundary.value
      }
      val previousRawOffset = info.rawPreviousHandleOffset
      if (currentRawOffset == previousRawOffset) {
        return previousAnchor
      }
      val layoutResult = info.textLayoutResult
      val previousRawLine = layoutResult.getLineForOffset(previousRawOffset)
      // Moving to another line always snaps to a word boundary.
      if (currentRawLine.value != previousRawLine) {
        return anchorSnappedToWordBoundary.value
      }
      val anchorOffset = previousAnchor.offset
      val wordBoundary = layoutResult.getWordBoundary(anchorOffset)
      // The crossed state comes from comparing the raw handle offsets: equal offsets count as
      // collapsed, not crossed.
      val crossStatus = if (rawStart < rawEnd) {
        CrossStatus.NOT_CROSSED
      } else if (rawStart > rawEnd) {
        CrossStatus.CROSSED
      } else {
        CrossStatus.COLLAPSED
      }
      val crossed = crossStatus == CrossStatus.CROSSED
      // The handle is growing the selection when a start handle moves left or an end handle moves
      // right; crossed handles swap these directions. With no previous offset (-1) the move also
      // counts as growing.
      if (previousRawOffset == -1 ||
        currentRawOffset != previousRawOffset &&
        (if (crossed xor isStart) currentRawOffset < previousRawOffset else currentRawOffset > previousRawOffset)
      ) {
        // While growing, an anchor that sat inside a word keeps moving by character; one that sat
        // on a word edge snaps to the next boundary.
        if (anchorOffset != wordBoundary.start && anchorOffset != wordBoundary.end) {
          return info.anchorForOffset(currentRawOffset)
        }
        return anchorSnappedToWordBoundary.value
      }
      // Shrinking the selection always follows the raw offset character by character.
      return info.anchorForOffset(currentRawOffset)
    }

    @JvmStatic
    fun anchorOnBoundary(
      info: SelectableInfo,
      crossed: Boolean,
      isStart: Boolean,
      boundary: BoundaryFunction,
    ): Selection.AnchorInfo {
      val range = boundary.getBoundary(if (isStart) info.rawStartHandleOffset else info.rawEndHandleOffset, info)
      // When not crossed, a start handle reads the range's high half (word start) and an end
      // handle reads the low half (word end). When crossed, the halves swap.
      val offset = if (crossed xor isStart) {
        range shr 32
      } else {
        0xffffffffL and range
      }
      return info.anchorForOffset(offset.toInt())
    }

    /**
     * Asks the nearest ancestor bring-into-view responder to scroll this node's bounds into view.
     * A detached node returns at once, and no responder means no action.
     */
    @JvmStatic
    suspend fun bringIntoView(node: DelegatableNode, bounds: (() -> Rect?)?) {
      if (!node.node.isAttached) return
      if (!node.node.isAttached) {
        NodeErrors.throwIllegalState("visitAncestors called on an unattached node")
      }
      // Walk up the ancestors for the nearest bring-into-view responder
      var current: Modifier.Node? = node.node.parent
      // The search starts at this node's parent in its own layout node. Later layout nodes are
      // scanned from their tail modifier node toward the head.
      var layoutNode: LayoutNode? = NodeTraversal.requireLayoutNode(node)
      var found: Modifier.Node? = null
      search@ while (layoutNode != null) {
        // A layout node whose head aggregate kind set lacks the 0x80000 bit holds no matching
        // node, so its modifier chain is skipped.
        if ((layoutNode.nodes.head.aggregateChildKindSet and 0x80000) != 0) {
          while (current != null) {
            if ((current.kindSet and 0x80000) != 0) {
              var candidate: Modifier.Node? = current
              var stack: MutableVector<Modifier.Node>? = null
              while (candidate != null) {
                if (candidate is BringIntoViewResponderNode) {
                  found = candidate
                  break@search
                }
                // A delegating node is searched through its delegates: with a single matching
                // delegate, the search moves into it directly.
                if ((candidate.kindSet and 0x80000) != 0 && candidate is DelegatingNode) {
                  var delegate = candidate.delegate
                  var count = 0
                  while (delegate != null) {
                    if ((delegate.kindSet and 0x80000) != 0) {
                      count++
                      if (count == 1) {
                        candidate = delegate
                      } else {
                        if (stack == null) {
                          stack = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
                        }
                        if (candidate != null) {
                          stack.add(candidate)
                          candidate = null
                        }
                        stack.add(delegate)
                      }
                    }
                    delegate = delegate.child
                  }
                  if (count == 1) {
                    continue
                  }
                }
                // Takes the next pending delegate from the stack; when the stack is empty this
                // yields null and the search moves to the parent node.
                candidate = NodeTraversal.pop(stack)
              }
            }
            current = current.parent
          }
        }
        // After a layout node is done, the search climbs to its parent layout node and starts from
        // that node's tail.
        layoutNode = layoutNode.parent
        current = layoutNode?.nodes?.tail
      }
      val responder = found as BringIntoViewResponderNode? ?: return
      val coordinates = NodeTraversal.requireLayoutCoordinates(node)
      responder.bringChildIntoView(coordinates, BoundsProvider(6, bounds, coordinates))
    }

    /**
     * Reads an Int as unsigned. The top bit adds 2^31 through (1 shl 30) * 2, and the low 31 bits
     * are added as is. Example: -1 gives 2147483648 + 2147483647 = 4294967295.
     */
    @JvmStatic
    fun uintToDouble(value: Int): Double {
      return ((value ushr 31) shl 30).toDouble() * 2 + (Int.MAX_VALUE and value)
    }

    /**
     * The new anchor keeps the old selectable id, but its text direction is read again from the
     * bidi run at the new offset.
     */
    @JvmStatic
    fun changeOffset(anchor: Selection.AnchorInfo, info: SelectableInfo, newOffset: Int): Selection.AnchorInfo {
      val direction = info.textLayoutResult.getBidiRunDirection(newOffset)
      return Selection.AnchorInfo(direction, newOffset, anchor.selectableId)
    }

    /**
     * Splits the Long at bit 11, so both parts convert as non-negative numbers. Example: -1 gives
     * (2^53 - 1) * 2048 + 2047, which is 2^64 - 1 rounded to a double.
     */
    @JvmStatic
    fun ulongToDouble(value: Long): Double {
      return (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)
    }

    /**
     * Prints a Long as unsigned. Non-negative values print normally; others are divided by the
     * radix in two steps to stay within signed range.
     */
    @JvmStatic
    fun ulongToString(radix: Int, value: Long): String {
      if (value >= 0L) {
        return value.toString(radix)
      }
      val base = radix.toLong()
      // Halving with ushr makes the value positive before division; doubling the result gives a
      // quotient at most one too small. Example: radix 10 and -1 give a quotient of
      // 1844674407370955160 and a remainder of 15.
      var quotient = ((value ushr 1) / base) shl 1
      var remainder = value - quotient * base
      // A remainder of at least the radix moves one unit to the quotient. In the example this
      // gives quotient 1844674407370955161 and remainder 5, so the result prints
      // "18446744073709551615".
      if (remainder >= base) {
        remainder -= base
        quotient += 1L
      }
      return quotient.toString(radix) + remainder.toString(radix)
    }

    /**
     * Clamps both ends of a packed range into 0..max. Example: (2, 10) with max 5 becomes (2, 5).
     * An unchanged range is returned as the same value without repacking.
     */
    @JvmStatic
    fun coerceTextRange(max: Int, range: Long): Long {
      val start = (range shr 32).toInt()
      var newStart = if (start < 0) 0 else start
      if (newStart > max) {
        newStart = max
      }
      val end = (0xffffffffL and range).toInt()
      val clampedEnd = if (end >= 0) end else 0
      val newEnd = if (clampedEnd <= max) clampedEnd else max
      if (newStart == start && newEnd == end) {
        return range
      }
      return packTextRange(newStart, newEnd)
    }

    /**
     * Returns the start offset or the end offset of the measured line at index. An index outside
     * the lines list throws.
     */
    @JvmStatic
    fun lineOffset(fromStart: Boolean, layout: LazyLineLayout, index: Int): Int {
      val line = (layout.lines as List<*>)[index] as MeasuredLine
      if (fromStart) {
        return line.start
      }
      return line.end
    }

    /**
     * A toIndex equal to size is allowed, because it is an exclusive bound.
     */
    @JvmStatic
    fun checkToIndex(toIndex: Int, size: Int) {
      if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
      }
    }

    /**
     * Gives the scroll position in pixels. Example: page 3, a page size with spacing of 100 and an
     * offset fraction of 0.25 give 300 + 25 = 325.
     */
    @JvmStatic
    fun currentAbsoluteScrollOffset(state: PagerLayoutState): Long {
      val pageOffset = state.currentPage.toLong() * state.pageSizeWithSpacing
      return (state.currentPageOffsetFraction * state.pageSizeWithSpacing).roundToLong() + pageOffset
    }

    /**
     * Converts a double to an unsigned Int, clamping to the range. NaN and values up to 0 give 0;
     * 4294967295 and above give -1, meaning all bits set.
     */
    @JvmStatic
    fun doubleToUInt(value: Double): Int {
      if (value.isNaN()) return 0
      if (value <= uintToDouble(0)) return 0
      if (value >= uintToDouble(-1)) return -1
      // Values up to Int.MAX_VALUE convert directly.
      if (value <= 2.147483647E09) return value.toInt()
      // Larger values are shifted down, converted, then shifted back with wrapping addition.
      // Example: 3e9 becomes the Int -1294967296, whose unsigned value is 3000000000.
      return (value - Int.MAX_VALUE).toInt() + Int.MAX_VALUE
    }

    /**
     * Runs the caller's edit through updateData with EditTransform, and returns the Preferences
     * that updateData gives back.
     */
    @JvmStatic
    suspend fun editPreferences(
      dataStore: DataStore<Preferences>,
      transform: suspend (MutablePreferences) -> Unit,
    ): Preferences {
      return dataStore.updateData(EditTransform(transform, null))
    }

    @JvmStatic
    fun <E : Enum<E>> enumEntriesOf(entries: Array<E>): EnumEntryList<E> {
      return EnumEntryList(entries)
    }

    /**
     * Returns a MinLinesCache for this direction, style, density and font resolver. Inputs match
     * when the direction and the default-resolved style are equal, the density value is equal and
     * the resolver is the same instance.
     */
    @JvmStatic
    fun minLinesConstrainer(
      previous: MinLinesCache?,
      layoutDirection: LayoutDirection,
      style: TextStyle,
      density: Density,
      fontFamilyResolver: FontFamily.Resolver,
    ): MinLinesCache {
      // The caller's previous cache is checked first, so a stable text field keeps its own
      // instance.
      if (previous != null &&
        layoutDirection == previous.layoutDirection &&
        resolveDefaults(style, layoutDirection) == previous.inputTextStyle &&
        density.density == previous.density.density &&
        fontFamilyResolver === previous.fontFamilyResolver
      ) {
        return previous
      }
      // Next the process-wide last cache is tried, so separate fields with the same inputs share
      // one instance.
      val last = MinLinesCache.last
      if (last != null &&
        layoutDirection == last.layoutDirection &&
        resolveDefaults(style, layoutDirection) == last.inputTextStyle &&
        density.density == last.density.density &&
        fontFamilyResolver === last.fontFamilyResolver
      ) {
        return last
      }
      // Only a miss on both creates a new cache. It stores a fresh Density with the same density
      // and font scale, and becomes the new shared last.
      val resolvedStyle = resolveDefaults(style, layoutDirection)
      val created = MinLinesCache(layoutDirection, resolvedStyle, Density(density.density, density.fontScale), fontFamilyResolver)
      MinLinesCache.last = created
      return created
    }
}
