/*
 * Holds five untyped fields that each constructor fills with different kinds of data. Each group
 * of methods casts those fields back to what its own constructor stored, so a method only works on
 * an instance built by the matching constructor. The Layout constructor splits text into
 * newline-ended paragraphs; getBidiRun then lazily analyses a paragraph's direction runs, and
 * getCursorX uses them to place a cursor at line edges. The styled-text constructor flattens
 * nested paragraph style ranges and measures each piece, and a(), b() and c() summarise the
 * results. Other constructors back serializer dumping, provider assembly, a cached lifecycle
 * model, filename matching and a keyed state map.
 */
package app.text.bidi

import android.text.Layout
import android.text.TextUtils
import java.text.Bidi
import java.util.concurrent.Executor
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import matching.NameMatching

/**
 * Unchecked casts are suppressed because every field is typed Any? and is cast on use to whatever
 * the constructor that built the instance put there.
 */
@Suppress("UNCHECKED_CAST")
class BidiLineMeasurer : A3.b_2<Any>, T0.s_2, Lazy<Any?> {

    /**
     * Depending on the constructor, layout holds the Layout, the state map, the contextual map, a
     * provider, the model class, the styled text or the needle array. paragraphEnds likewise holds
     * paragraph end offsets, a serializer map, a producer, placeholders or compact needles.
     */
    @JvmField
    val layout: Any?

    @JvmField
    val paragraphEnds: Any?

    @JvmField
    var charBuffer: Any? = null

    /**
     * In the Layout constructor these hold one cached Bidi slot and one computed flag per
     * paragraph. A true flag with a null slot means the paragraph was analysed and needs no run
     * handling. Other constructors store listener maps, providers, lazies, producers or token
     * lists here.
     */
    @JvmField
    val bidiRuns: Any?

    @JvmField
    val runComputed: Any?

    constructor(initialState: Map<String, Any?>) {
        // The incoming map is copied, so putStateValue writes never reach the caller's map. Both
        // listener maps start empty.
        layout = initialState.toMutableMap()
        paragraphEnds = LinkedHashMap<Any?, Any?>()
        bidiRuns = LinkedHashMap<Any?, Any?>()
        runComputed = LinkedHashMap<Any?, Any?>()
        // Provides a snapshot of the current values
        charBuffer = { LinkedHashMap(layout as Map<*, *>) }
    }

    /**
     * Each map is kept as given. dumpTo walks the contextual map, the nested serializer map and
     * the two provider maps from these fields.
     */
    constructor(
        class2ContextualFactory: Map<*, *>,
        polyBase2Serializers: Map<*, *>,
        polyBase2DefaultSerializerProvider: Map<*, *>,
        polyBase2NamedSerializers: Map<*, *>,
        polyBase2DefaultDeserializerProvider: Map<*, *>,
        flag: Boolean
    ) {
        layout = class2ContextualFactory
        paragraphEnds = polyBase2Serializers
        bidiRuns = polyBase2DefaultSerializerProvider
        runComputed = polyBase2NamedSerializers
        charBuffer = polyBase2DefaultDeserializerProvider
    }

    /**
     * charBuffer starts null here and is only allocated by getBidiRun.
     */
    constructor(layout: Layout) {
        this.layout = layout
        val ends = ArrayList<Int>()
        var index = 0
        // Records the offset just past each '\n' as a paragraph end, with the text length as the
        // last end. For "ab\ncd" the ends are [3, 5]. For "ab\n" they are [3], because the loop
        // stops once index reaches the length. Empty text gives the single end [0].
        do {
            index = layout.text.indexOf('\n', index)
            index = if (index < 0) layout.text.length else index + 1
            ends.add(index)
        } while (index < layout.text.length)
        paragraphEnds = ends
        val size = ends.size
        // One null slot per paragraph, with a matching false flag, so getBidiRun can fill each
        // paragraph on first use.
        val runs = ArrayList<Bidi?>(size)
        for (i in 0 until size) {
            runs.add(null)
        }
        bidiRuns = runs
        runComputed = BooleanArray(ends.size)
    }

    /**
     * The providers are kept unresolved; get() resolves them on each call.
     */
    constructor(
        executorProvider: H4.a_2<*>,
        registryProvider: H4.a_2<*>,
        schedulerProvider: A4.h_2,
        storeProvider: H4.a_2<*>,
        guardProvider: H4.a_2<*>
    ) {
        layout = executorProvider
        paragraphEnds = registryProvider
        charBuffer = schedulerProvider
        bidiRuns = storeProvider
        runComputed = guardProvider
    }

    /**
     * The class and the three producers are kept as they are. The model is created on the first
     * read of value and then cached in charBuffer.
     */
    constructor(
        viewModelClass: kotlin.jvm.internal.g_2,
        storeProducer: () -> Any?,
        factoryProducer: () -> Any?,
        extrasProducer: () -> Any?
    ) {
        layout = viewModelClass
        paragraphEnds = storeProducer
        bidiRuns = factoryProducer
        runComputed = extrasProducer
    }

    constructor(
        text: T0.g_2,
        style: T0.O_2,
        placeholders: List<*>,
        density: h1.c_2,
        fontFamilyResolver: X0.u_2
    ) {
        layout = text
        paragraphEnds = placeholders
        // Both maxima are evaluated once, on first use, over the per-range list assigned to
        // charBuffer at the end of this constructor. A null result from maxOfOrNull becomes 0f.
        bidiRuns = lazy(LazyThreadSafetyMode.NONE) {
            (charBuffer as List<*>).maxOfOrNull { (it as T0.r_2).a.b() } ?: 0f
        }
        runComputed = lazy(LazyThreadSafetyMode.NONE) {
            (charBuffer as List<*>).maxOfOrNull { (it as T0.r_2).a.c() } ?: 0f
        }
        val paragraphStyles = text.d
        // Sorting by start lets the stack walk below emit ranges strictly left to right.
        val sortedStyles: List<Any?> = if (paragraphStyles != null) {
            (paragraphStyles as List<Any?>).sortedWith(compareBy<Any?> { (it as T0.e_2<*>).b })
        } else {
            emptyList()
        }

        // Split the text into non-overlapping paragraph style ranges
        val resolvedStyles = ArrayList<T0.e_2<*>>()
        // Stack of style ranges still open at lastIndex, with inner ranges above the ranges that
        // contain them. lastIndex marks how far text has already been emitted into resolvedStyles.
        val openStyles = ArrayDeque<T0.e_2<*>>()
        val defaultStyle = style.b
        var lastIndex = 0
        for (range in sortedStyles) {
            val styleRange = range as T0.e_2<*>
            val current = T0.e_2.a(styleRange, defaultStyle.a(styleRange.a as T0.t_2), 0, 14)
            val start = current.b
            // Before opening a range at start, the gap is closed. A stacked range that runs past
            // start emits only lastIndex..start. Otherwise it emits up to its own end, and every
            // stacked range ending there is popped. For example, with 0..10 open and a new range
            // at 4, 0..4 is emitted and lastIndex becomes 4.
            while (lastIndex < start && openStyles.isNotEmpty()) {
                val top = openStyles.last()
                val topEnd = top.c
                if (start < topEnd) {
                    resolvedStyles.add(T0.e_2(top.a, lastIndex, start))
                    lastIndex = start
                    continue
                }
                resolvedStyles.add(T0.e_2(top.a, lastIndex, topEnd))
                lastIndex = top.c
                while (openStyles.isNotEmpty() && lastIndex == openStyles.last().c) {
                    openStyles.removeLast()
                }
            }
            // Text that no open range covers gets defaultStyle. Ranges 0..3 and 5..8 therefore
            // produce a default 3..5 between them.
            if (lastIndex < start) {
                resolvedStyles.add(T0.e_2(defaultStyle, lastIndex, start))
                lastIndex = start
            }
            val top = openStyles.lastOrNull()
            val item = current.a
            val end = current.c
            if (top != null) {
                val topEnd = top.c
                val topItem = top.a
                val topStart = top.b
                // A range with exactly the top's span replaces the top with one entry whose item
                // is topItem.a(item), so duplicate spans collapse to a single range.
                if (topStart == start && topEnd == end) {
                    openStyles.removeLast()
                    val merged = (topItem as T0.t_2).a(item as T0.t_2)
                    openStyles.addLast(T0.e_2(merged, start, end))
                } else if (topStart == topEnd) {
                    resolvedStyles.add(T0.e_2(topItem, topStart, topEnd))
                    openStyles.removeLast()
                    openStyles.addLast(T0.e_2(item, start, end))
                } else {
                    // A range that starts inside the top but ends after it is rejected with
                    // IllegalArgumentException. A nested range is pushed with an item built from
                    // topItem.a(item).
                    if (topEnd < end) {
                        throw IllegalArgumentException()
                    }
                    val merged = (topItem as T0.t_2).a(item as T0.t_2)
                    openStyles.addLast(T0.e_2(merged, start, end))
                }
            } else {
                openStyles.addLast(T0.e_2(item, start, end))
            }
        }
        val fullText = text.b
        // After the last start the stack is unwound, innermost first. With 0..10 and 2..6 open and
        // lastIndex 4, the walk emits 4..6, pops that range, then emits 6..10.
        while (lastIndex <= fullText.length && openStyles.isNotEmpty()) {
            val top = openStyles.last()
            val topEnd = top.c
            resolvedStyles.add(T0.e_2(top.a, lastIndex, topEnd))
            while (openStyles.isNotEmpty() && topEnd == openStyles.last().c) {
                openStyles.removeLast()
            }
            lastIndex = topEnd
        }
        // Trailing text past every range also uses defaultStyle.
        if (lastIndex < fullText.length) {
            resolvedStyles.add(T0.e_2(defaultStyle, lastIndex, fullText.length))
        }
        // Empty text with no ranges still yields one empty range, so infoList, and therefore
        // charBuffer, always has at least one entry.
        if (resolvedStyles.isEmpty()) {
            resolvedStyles.add(T0.e_2(defaultStyle, 0, 0))
        }

        val infoList = ArrayList<T0.r_2>(resolvedStyles.size)
        for (i in 0 until resolvedStyles.size) {
            val range = resolvedStyles[i]
            val start = range.b
            val end = range.c
            val paragraphText = if (start != end) fullText.substring(start, end) else ""
            // Only annotations for which the filter is true are passed on: entries whose item is
            // not a T0.t_2. A null result becomes an empty list.
            val annotations = T0.h_2.a(text, start, end) { annotation: Any? ->
                (annotation as T0.e_2<*>).a !is T0.t_2
            } ?: emptyList()
            val paragraphString = T0.g_2(paragraphText, annotations)
            var paragraphStyle = range.a as T0.t_2
            if (paragraphStyle.b == 0) {
                // Unspecified text direction falls back to the default one
                paragraphStyle = T0.t_2(
                    paragraphStyle.a,
                    defaultStyle.b,
                    paragraphStyle.c,
                    paragraphStyle.d,
                    paragraphStyle.e,
                    paragraphStyle.f,
                    paragraphStyle.g,
                    paragraphStyle.h,
                    paragraphStyle.i
                )
            }
            val paragraphTextStyle = T0.O_2(style.a, defaultStyle.a(paragraphStyle))
            val spanStyles = paragraphString.a ?: emptyList()
            // In this constructor paragraphEnds holds the placeholder list given to it.
            val allPlaceholders = paragraphEnds as List<*>
            val localPlaceholders = ArrayList<T0.e_2<*>>(allPlaceholders.size)
            for (j in 0 until allPlaceholders.size) {
                val placeholder = allPlaceholders[j] as T0.e_2<*>
                // Every placeholder that T0.h_2.b accepts for this range is checked against the
                // range bounds, then shifted to range-relative offsets. For example, placeholder
                // 12..13 in range 10..20 becomes 2..3.
                if (T0.h_2.b(start, end, placeholder.b, placeholder.c)) {
                    if (start > placeholder.b || placeholder.c > end) {
                        a1.a_2.a("placeholder can not overlap with paragraph.")
                    }
                    localPlaceholders.add(T0.e_2(placeholder.a, placeholder.b - start, placeholder.c - start))
                }
            }
            // Each range gets its own c1.c_2, built from the sliced text, the per-range style, the
            // spans and the local placeholders. T0.r_2 keeps the range's absolute offsets beside
            // it.
            val intrinsics = c1.c_2(
                paragraphText,
                paragraphTextStyle,
                spanStyles,
                localPlaceholders,
                fontFamilyResolver,
                density
            )
            infoList.add(T0.r_2(intrinsics, start, end))
        }
        // charBuffer now holds the list that a(), b() and c() read.
        charBuffer = infoList
    }

    /**
     * Stores the needle arrays, the two token sequences and the optional expected id, for
     * matchesNeedles and looksLikeDate.
     */
    constructor(
        needles: Array<String>?,
        compactNeedles: Array<String>,
        primaryTokens: ArrayList<*>?,
        fallbackTokens: ArrayList<*>?,
        expectedId: String?
    ) {
        layout = needles
        paragraphEnds = compactNeedles
        bidiRuns = primaryTokens
        runComputed = fallbackTokens
        charBuffer = expectedId
    }

    /**
     * Returns true as soon as any entry's a() is true, checking entries in order; an empty list
     * gives false.
     */
    override fun a(): Boolean {
        val infoList = charBuffer as ArrayList<*>
        val size = infoList.size
        for (i in 0 until size) {
            if ((infoList[i] as T0.r_2).a.a()) {
                return true
            }
        }
        return false
    }

    /**
     * Reading the lazy forces the first computation; later calls reuse the stored maximum.
     */
    override fun b(): Float {
        return ((bidiRuns as Lazy<*>).value as Number).toFloat()
    }

    override fun c(): Float {
        return ((runComputed as Lazy<*>).value as Number).toFloat()
    }

    /**
     * Paragraph i starts where paragraph i-1 ends, and the first starts at 0. With ends [3, 5],
     * paragraph 1 starts at 3.
     */
    fun getParagraphStart(paraIndex: Int): Int {
        return if (paraIndex == 0) 0 else (paragraphEnds as ArrayList<Int>)[paraIndex - 1]
    }

    /**
     * binarySearch gives the index of an exact end, or -(insertion point)-1 otherwise. Both are
     * mapped to the paragraph containing offset; an offset equal to an end belongs to the next
     * paragraph. With ends [3, 5], offset 2 gives 0 and offset 3 gives 1, or 0 when
     * atParagraphBoundary is set. Offset 5 gives 2 unless atParagraphBoundary is set.
     */
    fun findParagraphIndex(offset: Int, atParagraphBoundary: Boolean): Int {
        val ends = paragraphEnds as ArrayList<Int>
        var idx = ends.binarySearch(offset)
        idx = if (idx < 0) -(idx + 1) else idx + 1
        if (atParagraphBoundary && idx > 0 && offset == ends[idx - 1]) {
            return idx - 1
        }
        return idx
    }

    /**
     * Results are memoised per paragraph, and the flag separates "not yet computed" from a
     * computed null.
     */
    fun getBidiRun(paraIndex: Int): Bidi? {
        val computed = runComputed as BooleanArray
        val runs = bidiRuns as ArrayList<Bidi?>
        if (computed[paraIndex]) {
            return runs[paraIndex]
        }

        // The paragraph range includes its trailing newline, because ends sit just past each '\n'.
        val ends = paragraphEnds as ArrayList<Int>
        val start = getParagraphStart(paraIndex)
        val end = ends[paraIndex]
        val length = end - start

        // Reuse char buffer
        val cached = charBuffer as CharArray?
        val buffer = if (cached == null || cached.size < length) CharArray(length) else cached

        val textLayout = layout as Layout
        // Only the first length chars of the buffer are meaningful when a larger cached buffer is
        // reused.
        TextUtils.getChars(textLayout.text, start, end, buffer, 0)

        // A paragraph that Bidi.requiresBidi rejects, or whose analysis yields one run, is cached
        // as null, so getCursorX falls back to plain line edges. The base direction comes from the
        // Layout's direction for the paragraph's first line.
        val run = if (Bidi.requiresBidi(buffer, 0, length)) {
            val lineIdx = textLayout.getLineForOffset(start)
            val isRtl = textLayout.getParagraphDirection(lineIdx) == Layout.DIR_RIGHT_TO_LEFT
            val bidi = Bidi(buffer, 0, null, 0, length,
                if (isRtl) Bidi.DIRECTION_RIGHT_TO_LEFT else Bidi.DIRECTION_LEFT_TO_RIGHT)
            // Only cache if there are actually multiple runs
            if (bidi.runCount > 1) bidi else null
        } else {
            null
        }

        runs[paraIndex] = run
        computed[paraIndex] = true
        // Without a cached Bidi, the buffer stays in charBuffer for the next paragraph. With one,
        // a buffer that came from charBuffer is dropped by setting it to null, while a freshly
        // allocated buffer leaves charBuffer as it was.
        var nextBuffer: CharArray? = buffer
        if (run != null) {
            // The cached Bidi keeps the array, so it must not be reused
            val current = charBuffer as CharArray?
            nextBuffer = if (buffer === current) null else current
        }
        charBuffer = nextBuffer
        return run
    }

    /**
     * Replays the stored maps into collector. Contextual entries go to c or f depending on whether
     * they are z5.a_2 or z5.b_2, any other kind throwing. Each concrete serializer goes to a under
     * its base class, then the two provider maps go to b and g.
     */
    fun dumpTo(collector: z5.e_2) {
        for ((key, provider) in layout as Map<*, *>) {
            val kClass = key as KClass<*>?
            when (val contextual = provider as z5.c_2) {
                is z5.a_2 -> collector.c(kClass as KClass<Any>, contextual.a)
                is z5.b_2 -> collector.f(kClass as KClass<Any>, contextual.a)
                else -> throw NoWhenBranchMatchedException()
            }
        }
        for ((baseClass, serializers) in paragraphEnds as Map<*, *>) {
            for ((concreteClass, serializer) in serializers as Map<*, *>) {
                collector.a(
                    baseClass as KClass<Any>,
                    concreteClass as KClass<Any>,
                    serializer as KSerializer<Any>
                )
            }
        }
        for ((baseClass, provider) in bidiRuns as Map<*, *>) {
            collector.b(baseClass as KClass<Any>, provider as (Any) -> Any?)
        }
        for ((baseClass, provider) in charBuffer as Map<*, *>) {
            collector.g(baseClass as KClass<Any>, provider as (String?) -> Any?)
        }
    }

    /**
     * An offset past the end of its line is clamped to the line end before the layout is asked for
     * the primary or secondary horizontal.
     */
    fun getPositionX(offset: Int, usePrimary: Boolean): Float {
        val textLayout = layout as Layout
        val line = textLayout.getLineForOffset(offset)
        val endOfLine = textLayout.getLineEnd(line)
        val pos = if (offset > endOfLine) endOfLine else offset
        return if (usePrimary) {
            textLayout.getPrimaryHorizontal(pos)
        } else {
            textLayout.getSecondaryHorizontal(pos)
        }
    }

    /**
     * Downstream offsets, and offsets strictly inside a line, use the layout's horizontal
     * directly. Only an upstream offset at a line edge, other than the text's first or last
     * offset, needs the run analysis below.
     */
    fun getCursorX(primaryFirst: Boolean, offset: Int, upstream: Boolean): Float {
        if (!upstream) {
            return getPositionX(offset, primaryFirst)
        }
        val textLayout = layout as Layout
        val line = U0.h_2.d(textLayout, offset, upstream)
        val lineStart = textLayout.getLineStart(line)
        val lineEnd = textLayout.getLineEnd(line)
        if (offset != lineStart && offset != lineEnd) {
            return getPositionX(offset, primaryFirst)
        }
        if (offset == 0 || offset == textLayout.text.length) {
            return getPositionX(offset, primaryFirst)
        }
        // toLeft starts as whether the paragraph containing offset is right-to-left.
        val paraIndex = findParagraphIndex(offset, upstream)
        var toLeft = textLayout.getParagraphDirection(
            textLayout.getLineForOffset(getParagraphStart(paraIndex))
        ) == Layout.DIR_RIGHT_TO_LEFT
        // Trailing spaces are left out of the line's bidi range, which is taken relative to the
        // paragraph start.
        val visibleLineEnd = skipTrailingSpaces(lineEnd, lineStart)
        val paraStart = getParagraphStart(paraIndex)
        val lineStartInPara = lineStart - paraStart
        val lineEndInPara = visibleLineEnd - paraStart
        val lineBidi = getBidiRun(paraIndex)?.createLineBidi(lineStartInPara, lineEndInPara)
        // With several runs on the line, each run entry is built from absolute start, absolute
        // limit and whether its level is odd. The entries are then put into visual order with
        // Bidi.reorderVisually.
        if (lineBidi != null && lineBidi.runCount != 1) {
            val runCount = lineBidi.runCount
            val runs = Array(runCount) {
                U0.d_2(
                    lineBidi.getRunStart(it) + lineStart,
                    lineBidi.getRunLimit(it) + lineStart,
                    lineBidi.getRunLevel(it) % 2 == 1
                )
            }
            val levels = ByteArray(lineBidi.runCount) { lineBidi.getRunLevel(it).toByte() }
            Bidi.reorderVisually(levels, 0, runs, 0, runCount)
            // At the line start, the visual run that begins at offset is located. The x of its
            // left or right neighbour's start is returned, or the line's left or right edge when
            // no neighbour exists on that side.
            if (offset == lineStart) {
                val index = runs.indexOfFirst { it.a == offset }
                val run = runs[index]
                // toLeft flips when primaryFirst is set, or when it equals that run's odd-level
                // flag.
                if (primaryFirst || toLeft == run.c) {
                    toLeft = !toLeft
                }
                if (index == 0 && toLeft) {
                    return textLayout.getLineLeft(line)
                }
                if (index == runCount - 1 && !toLeft) {
                    return textLayout.getLineRight(line)
                }
                return if (toLeft) {
                    textLayout.getPrimaryHorizontal(runs[index - 1].a)
                } else {
                    textLayout.getPrimaryHorizontal(runs[index + 1].a)
                }
            }
            // At the line end the run whose limit equals offset is used instead, after stepping
            // back over trailing spaces when offset lies past the visible end.
            var target = offset
            if (target > visibleLineEnd) {
                target = skipTrailingSpaces(target, lineStart)
            }
            val index = runs.indexOfFirst { it.b == target }
            val run = runs[index]
            // Here toLeft flips only for the secondary position, and only when it differs from the
            // run's flag.
            if (!primaryFirst && toLeft != run.c) {
                toLeft = !toLeft
            }
            if (index == 0 && toLeft) {
                return textLayout.getLineLeft(line)
            }
            if (index == runCount - 1 && !toLeft) {
                return textLayout.getLineRight(line)
            }
            return if (toLeft) {
                textLayout.getPrimaryHorizontal(runs[index - 1].b)
            } else {
                textLayout.getPrimaryHorizontal(runs[index + 1].b)
            }
        }
        // Without multiple runs, the edge follows the paragraph direction and the character at
        // line start. For an LTR paragraph with an LTR first character and primaryFirst false,
        // toLeft equals rtlAtLineStart, so it flips to true, and an offset at line start returns
        // getLineLeft.
        val rtlAtLineStart = textLayout.isRtlCharAt(lineStart)
        if (primaryFirst || toLeft == rtlAtLineStart) {
            toLeft = !toLeft
        }
        val useLeft = if (offset == lineStart) toLeft else !toLeft
        return if (useLeft) textLayout.getLineLeft(line) else textLayout.getLineRight(line)
    }

    /**
     * All five providers are resolved on every call, in field order, and a new D3.c_2 is built
     * each time.
     */
    override fun get(): Any {
        val executor = (layout as H4.a_2<*>).get() as Executor
        val registry = (paragraphEnds as H4.a_2<*>).get() as z3.e_2
        val scheduler = (charBuffer as A4.h_2).get() as E3.d_2
        val store = (bidiRuns as H4.a_2<*>).get() as F3.d_2
        val guard = (runComputed as H4.a_2<*>).get() as G3.c_2
        return D3.c_2(executor, registry, scheduler, store, guard)
    }

    /**
     * The model is created once, through B3.a_2, from the three producers. It is keyed by the
     * class name and stored in charBuffer, which isInitialized checks.
     */
    override val value: Any?
        get() {
            val cached = charBuffer as androidx.lifecycle.b0_2?
            if (cached == null) {
                val store = (paragraphEnds as () -> Any?).invoke() as androidx.lifecycle.i0_2
                val factory = (bidiRuns as () -> Any?).invoke() as androidx.lifecycle.d0_2
                val extras = (runComputed as () -> Any?).invoke() as d2.c_2
                val provider = B3.a_2(store, factory, extras)
                val modelClass = layout as kotlin.jvm.internal.g_2
                // A class for which b() returns null is rejected before the provider is asked for
                // a model.
                val className = modelClass.b()
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                val model = provider.g(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className)
                charBuffer = model
                return model
            }
            return cached
        }

    override fun isInitialized(): Boolean = charBuffer != null

    /**
     * Null and blank candidates are skipped. A candidate matches when its NameMatching.normalize
     * form contains a non-empty needle, or its NameMatching.compact form contains a non-empty
     * compact needle, comparing case-sensitively.
     */
    fun matchesNeedles(vararg stuff: String?): Boolean {
        for (candidate in stuff) {
            if (candidate != null && !candidate.isBlank()) {
                val normalized = NameMatching.normalize(candidate)
                for (needle in layout as Array<String>) {
                    if (needle.length > 0 && normalized.contains(needle, ignoreCase = false)) {
                        return true
                    }
                }
                val compactNeedles = paragraphEnds as Array<String>
                // compact is only computed when there are compact needles to test.
                if (compactNeedles.size != 0) {
                    val compacted = NameMatching.compact(candidate)
                    for (needle in compactNeedles) {
                        if (needle.length > 0 && compacted.contains(needle, ignoreCase = false)) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * With an expected id, id-shaped tokens decide first: any token equal to the id, ignoring
     * case, gives true; otherwise any differing one gives false. Without such a decision, the
     * filename's tokens must contain the primary or fallback sequence, and the tokens after it
     * decide.
     */
    fun looksLikeDate(filename: String): Boolean {
        val expectedId = charBuffer as String?
        if (expectedId != null) {
            // Look for "tt" followed by at least seven digits and compare it with the expected id
            val length = filename.length
            val idLength = expectedId.length
            var i = 0
            var matched = false
            var mismatched = false
            // Scanning stops at length - 9, because a token needs 't', 't' and seven digits.
            while (i <= length - 9) {
                val ch = filename[i]
                if (ch == 't' || ch == 'T') {
                    val next = i + 1
                    if (next < length) {
                        val nextCh = filename[next]
                        if (nextCh == 'T' || nextCh == 't') {
                            val digitsStart = i + 2
                            var digitsEnd = digitsStart
                            while (digitsEnd < length) {
                                val digit = filename[digitsEnd]
                                // A digit is any char from '0' to '9', ':' being the char after
                                // '9'.
                                if ('0' > digit || digit >= ':') {
                                    break
                                }
                                digitsEnd++
                            }
                            // With expectedId "TT1234567", the token "tt1234567" has length 9,
                            // equal to the id, and regionMatches ignores case, so it matches.
                            // After any token the scan jumps past its digits.
                            if (digitsEnd - digitsStart >= 7) {
                                val tokenLength = digitsEnd - i
                                if (tokenLength == idLength &&
                                    filename.regionMatches(i, expectedId, 0, tokenLength, ignoreCase = true)
                                ) {
                                    matched = true
                                } else {
                                    mismatched = true
                                }
                                i = digitsEnd
                                continue
                            }
                        }
                    }
                }
                i++
            }
            if (matched) {
                return true
            }
            if (mismatched) {
                return false
            }
        }
        // Token matching runs when no expected id is set or no id-shaped token was found.
        val tokens = NameMatching.tokenize(NameMatching.clean(filename))
        if (!tokens.isEmpty()) {
            val primaryTokens = bidiRuns as ArrayList<*>
            var index = NameMatching.indexOfSequence(tokens, primaryTokens)
            var size = primaryTokens.size
            // The fallback sequence is tried only when the primary one is absent, and size follows
            // whichever sequence is used.
            if (index < 0) {
                val fallbackTokens = runComputed as ArrayList<*>
                index = NameMatching.indexOfSequence(tokens, fallbackTokens)
                size = fallbackTokens.size
            }
            if (index >= 0) {
                // Inspect the tokens that follow the matched sequence
                for (i in index + size until tokens.size) {
                    val token = tokens[i] as String
                    if (token.length == 4) {
                        val first = token[0]
                        val second = token[1]
                        if (first == '1' && second == '9' || first == '2' && second == '0') {
                            val third = token[2]
                            if ('0' <= third && third < ':') {
                                val fourth = token[3]
                                if ('0' <= fourth && fourth < ':') {
                                    return true
                                }
                            }
                        }
                    }
                    for (j in 0 until token.length) {
                        val ch = token[j]
                        if ('0' <= ch && ch < ':') {
                            return true
                        }
                    }
                    if (NameMatching.markerWords.contains(token)) {
                        return true
                    }
                    if (!NameMatching.fillerWords.contains(token)) {
                        for (j in 0 until token.length) {
                            val ch = token[j]
                            if ('a' <= ch && ch < '{' || 'A' <= ch && ch < '[') {
                                return false
                            }
                        }
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * The value is written into the state map, then passed to j on the entry registered under key
     * in each listener map. A key with no listener is only stored.
     */
    fun putStateValue(value: Any?, key: String) {
        (layout as LinkedHashMap<String, Any?>)[key] = value
        val flow = (bidiRuns as LinkedHashMap<*, *>)[key] as app.cache.H_2<*>?
        if (flow != null) {
            (flow as k5.b0_2<Any?>).j(value)
        }
        val otherFlow = (runComputed as LinkedHashMap<*, *>)[key] as app.cache.H_2<*>?
        if (otherFlow != null) {
            (otherFlow as k5.b0_2<Any?>).j(value)
        }
    }

    /**
     * Walks back from offset while the preceding char is a space, a newline or one of the listed
     * Unicode spaces, never going below lowerBound. For a line "ab  " spanning 0..4, it returns 2.
     */
    fun skipTrailingSpaces(offset: Int, lowerBound: Int): Int {
        var pos = offset
        while (pos > lowerBound) {
            val ch = (layout as Layout).text[pos - 1]
            if (ch == ' ' || ch == '\n' || ch == '\u1680' || (ch >= '\u2000' && ch <= '\u200A' && ch != '\u2007') || ch == '\u205F' || ch == '\u3000') {
                pos--
            } else {
                break
            }
        }
        return pos
    }
}
