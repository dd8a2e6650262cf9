package app.screens

import androidx.compose.animation.core.Animation
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlin.jvm.internal.Ref

/**
 * Mode 0 fills a lazy list with result rows; mode 1 builds the animation scope
 * for one frame and stores it in the given holder.
 */
internal class ResultListBuilder : Function1<Any?, Unit> {
    /**
     * Each field holds a different value in each mode, and its name lists both uses. invoke casts
     * by mode, so reading a field in the wrong mode fails with ClassCastException.
     */
    private val mode: Int
    private val itemsOrScopeRef: Any?
    private val spacingOrDurationScale: Float
    private val listStateOrInitialValue: Any?
    private val focusOrAnimation: Any?
    private val focusOrVelocity: Any?
    private val onSelectOrBlock: (Any?) -> Unit
    private val callbackOrState: Any?

    constructor(
        items: List<Any?>,
        spacing: Float,
        listState: LazyListState,
        firstFocusRequester: FocusRequester,
        secondFocusRequester: FocusRequester,
        onSelect: (Any?) -> Unit,
        callback: () -> Unit
    ) {
        // In mode 0, invoke expects a LazyListScope.
        mode = 0
        itemsOrScopeRef = items
        spacingOrDurationScale = spacing
        listStateOrInitialValue = listState
        focusOrAnimation = firstFocusRequester
        focusOrVelocity = secondFocusRequester
        onSelectOrBlock = onSelect
        callbackOrState = callback
    }

    constructor(
        scopeRef: Ref.ObjectRef<Any?>,
        initialValue: Any?,
        animation: Animation<*, *>,
        initialVelocity: AnimationVector,
        state: AnimationState<*, *>,
        durationScale: Float,
        block: (Any?) -> Unit
    ) {
        // In mode 1, invoke expects the frame time in nanoseconds as a Long and writes the built
        // scope into scopeRef.
        mode = 1
        itemsOrScopeRef = scopeRef
        listStateOrInitialValue = initialValue
        focusOrAnimation = animation
        focusOrVelocity = initialVelocity
        callbackOrState = state
        spacingOrDurationScale = durationScale
        onSelectOrBlock = block
    }

    /**
     * The casts to List<Any?> and () -> Unit only check the raw type, so a wrong element or lambda
     * type fails later, where it is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val scope = p1 as LazyListScope
                val items = itemsOrScopeRef as List<Any?>
                val spacing = spacingOrDurationScale
                val listState = listStateOrInitialValue as LazyListState
                val firstFocusRequester = focusOrAnimation as FocusRequester
                val secondFocusRequester = focusOrVelocity as FocusRequester
                val onSelect = onSelectOrBlock
                val callback = callbackOrState as () -> Unit
                // Keys come from ResultListKeys for each item and must be unique within the list.
                scope.items(
                    count = items.size,
                    key = { index ->
                        ResultListKeys.keyFor(items[index])
                    },
                    contentType = { null }
                ) { index ->
                    ResultListItem(
                        item = items[index],
                        spacing = spacing,
                        listState = listState,
                        firstFocusRequester = firstFocusRequester,
                        secondFocusRequester = secondFocusRequester,
                        onSelect = onSelect,
                        callback = callback,
                        index = index
                    )
                }
            }
            else -> {
                val frameTimeNanos = p1 as Long
                val animation = focusOrAnimation as Animation<*, *>
                val typeConverter = animation.typeConverter
                val targetValue = animation.targetValue
                val state = callbackOrState as AnimationState<*, *>
                val onCancel = V.N_2(state, 2)
                val animationScope = q.l(
                    listStateOrInitialValue,
                    typeConverter,
                    focusOrVelocity as AnimationVector,
                    frameTimeNanos,
                    targetValue,
                    frameTimeNanos,
                    onCancel
                )
                // scopeRef is written only after this call returns, so a reader of the holder
                // never sees a scope before the call has run with it.
                q.e_2.l(animationScope, frameTimeNanos, spacingOrDurationScale, animation, state, onSelectOrBlock)
                (itemsOrScopeRef as Ref.ObjectRef<Any?>).element = animationScope
            }
        }
    }
}
