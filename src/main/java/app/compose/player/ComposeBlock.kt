/*
 * Packs twelve unrelated one-argument callbacks into a single Function1, where variant picks the
 * branch of invoke that runs and the four untyped fields hold the captured values that branch
 * casts back. The branches cover a prefetch completion counter, starting a text input session, two
 * DisposableEffect setups that register listeners and return their disposers, lazy grid and row
 * content builders, and per-frame bodies for clamped, transition, scroll and fling animations. The
 * object itself never changes. State that must survive between calls, such as the last scroll
 * position or a counter, lives in the Ref holders passed in as fields, so callers share it by
 * handing the same Ref to several blocks.
 */
package app.compose.player

import android.content.Context
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.animation.AnimatedValue
import app.animation.AnimationRun
import app.animation.AnimationStateHolder
import app.animation.AnimationSupport
import app.animation.TransitionAnimation
import app.animation.TransitionClock
import app.autoplay.AutoplayFooter
import app.catalog.EffectDisposer
import app.compat.ReceiverRegistrar
import app.gestures.Axis
import app.gestures.Deltas
import app.gestures.ScrollContext
import app.gestures.ScrollDispatcher
import app.lazy.PremeasureResult
import app.lazy.list.ListIntervalContent
import app.lazy.list.ListScope
import app.playback.listener.PlaybackStateListener
import app.player.IndexLambda
import app.player.PlayerDisplayListener
import app.player.PlayerEffectDisposer
import app.player.ScreenOffReceiver
import app.screens.FooterKeyLambda
import app.screens.GridItemContent
import app.screens.ScreenComposables
import app.screens.ScreenState
import app.scroll.OverscrollConsumer
import app.strings.StringKeyLambda
import app.text.input.EditorValue
import app.text.input.ImeConfig
import app.text.input.InputSession
import app.text.input.TextInputHost
import app.text.style.TextAppearance
import app.ui.compose.ContentTypeLambda
import app.ui.compose.RowItemContent
import app.ui.focus.FocusTarget
import app.ui.theme.ThemeColors
import app.ui2.EditCommandHandler
import app.ui2.EmptyDisposableResult
import app.ui2.KeyedItemLambda
import app.ui2.StopCondition
import app.ui2.TextInputState
import app.json.MathUtils
import com.ralvonia.tv.PlayerViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Callback object whose behaviour is selected by [variant]; the captured values are kept
 * in [field0]..[field3].
 */
@Suppress("UNCHECKED_CAST", "UNUSED")
class ComposeBlock(
    val field0:  Any?,
    val field1:  Any?,
    val field2:  Any?,
    val field3:  Any?,
    val variant: Int
) : Function1<Any?, Any?> {

    /**
     * Builds a variant 0 block: the list is stored in field2 and the measure result in field3.
     */
    constructor(
        field0: ArrayList<Int>?,
        field1: Ref.IntRef,
        field2: List<*>,
        index: Int,
        field3: GridMeasureResult
    ) : this(field0, field1, field2, field3, 0)

    /**
     * The argument order differs from the primary constructor: the first argument is stored in
     * field2 and the others keep their slots.
     */
    constructor(
        field2: List<*>,
        field0: Any?,
        field1: Any?,
        field3: Any?,
        variant: Int
    ) : this(field0, field1, field2, field3, variant)

    /**
     * Each branch casts p1 and the fields to the types its caller supplied, so fields passed in
     * the wrong order fail with ClassCastException only when the block is invoked.
     */
    override fun invoke(p1: Any?): Any? {
        when (variant) {

            // ── 0: sums the main-axis sizes of a premeasured item and records the total ─
            0 -> {
                val placeable = p1 as PremeasureResult
                // A null slot handle counts as zero placeables, so the total stays 0.
                val axisVal = placeable.slotHandle?.placeableCount() ?: 0
                var compositeMetric = 0
                for (j in 0 until axisVal) {
                    // A vertical grid adds the low 32 bits of each placeable's packed size and any
                    // other orientation adds the high 32 bits. For example, 0x0000006400000032
                    // adds 50 when vertical and 100 otherwise, and a null size adds 0.
                    compositeMetric += when {
                        (field3 as GridMeasureResult).orientation == Axis.Vertical ->
                            (((placeable.slotHandle?.placeableSize(j)
                                ?: 0L) and 0xFFFFFFFFL)).toInt()
                        else ->
                            ((placeable.slotHandle?.placeableSize(j)
                                ?: 0L) shr 32).toInt()
                    }
                }
                (field0 as ArrayList<Int>?)?.add(compositeMetric)
                // The shared counter grows by one per call until it equals the list size, then
                // stays there. ItemListBuilder starts it at 1, so with three items it reaches 3
                // after two calls and later calls leave it unchanged.
                val counter = field1 as Ref.IntRef
                if (counter.element != (field2 as List<*>).size)
                    counter.element++
                return Unit
            }

            // ── 1: starts a text input session while the field has focus ─
            1 -> {
                val content = field0 as TextInputState
                // Without focus nothing is started, and only the empty disposable result is
                // returned.
                if (content.hasFocus()) {
                    // The edit handler receives this ref before the session exists; the ref is
                    // filled once the session is created below, and only then can the handler
                    // reach it.
                    val sessionRef = Ref.ObjectRef<Any?>()
                    val animScope = EditCommandHandler(content.editProcessor, content.onValueChange, sessionRef, 2)
                    val slotManager = field1 as TextInputHost
                    val slotTable = slotManager.platformService
                    slotTable.startInput(
                        field2 as EditorValue,
                        field3 as ImeConfig,
                        animScope,
                        content.onImeAction
                    )
                    // The same session object is stored in the host's currentSession, in the
                    // handler's ref and in the text state, so all three refer to one session.
                    val reusableSlot = InputSession(slotManager, slotTable)
                    slotManager.currentSession.set(reusableSlot)
                    sessionRef.element = reusableSlot
                    content.inputSession = reusableSlot
                }
                // The same empty result is returned whether or not input was started.
                return EmptyDisposableResult()
            }

            // ── 2: DisposableEffect — register screen-off + display listeners, cleanup ──
            2 -> {
                val `$this$DisposableEffect` = p1 as DisposableEffectScope
                val ctx       = field0 as Context
                // The receiver and the DisplayManager both use the application context, and the
                // disposer is given that context together with the receiver and the listener.
                val theVideoContext = ctx.applicationContext
                val dm: DisplayManager? = theVideoContext.getSystemService(DisplayManager::class.java)
                val lv          = field1 as State<*>
                val runnableLookupMap = field2 as State<*>
                val viewModel   = field3 as PlayerViewModel
                // The screen-off receiver and the display listener receive the same two states,
                // the view model and the original context.
                val b = ScreenOffReceiver(lv, runnableLookupMap, viewModel, ctx)
                val listener = PlayerDisplayListener(dm, lv, runnableLookupMap, viewModel, ctx)
                ReceiverRegistrar.registerReceiver(
                    theVideoContext,
                    b,
                    IntentFilter("android.intent.action.SCREEN_OFF"),
                    4
                )
                // With no DisplayManager the listener is created but never registered, and the
                // disposer receives the null manager.
                if (dm != null) {
                    // Display callbacks are delivered on the main looper.
                    dm.registerDisplayListener(listener, Handler(Looper.getMainLooper()))
                }
                return PlayerEffectDisposer(`$this$DisposableEffect`, dm, listener, theVideoContext, b)
            }

            // ── 3: grid items for the screen's list, plus a footer while more items load ──
            3 -> {
                val j         = p1 as GridScope
                val height    = field0 as MutableState<Number>
                // The stored position is truncated to Int and clamped into the item range, so 7
                // with five items becomes 4. An empty list gives an upper bound of 0 rather than
                // -1, so the result is 0.
                val heightDp  = height.value.toInt()
                val lv        = field1 as State<ScreenState>
                val maxH      = lv.value.items.size - 1
                val maxHeightPx = MathUtils.clamp(heightDp, 0, if (maxH < 0) 0 else maxH)
                val future    = lv.value.items
                // The item count, keys and content types all come from the same items list, so
                // they stay aligned by index.
                val keyLambda = IndexLambda(5)
                val size      = future.size
                val y = KeyedItemLambda(14, keyLambda, future)
                val contentType = ContentTypeLambda(future, 12)
                val bottomBarHeight = field2 as (Any?) -> Any?
                val animSinger = field3 as FocusTarget
                val lv2 = composableLambdaInstance(-1942245546, true,
                    GridItemContent(future, bottomBarHeight, height, maxHeightPx, animSinger)
                )
                (j as GridIntervalContent).items(size, y, contentType, lv2)
                // While more items are loading, one loading footer is appended after the items.
                if (lv.value.isLoadingMore) {
                    GridScope.addItem(j, androidx.compose.runtime.retain.b_2(27), ScreenComposables.loadingFooter, 5)
                }
                return Unit
            }

            // ── 4: keyboard action — passes the current field values to the callback ──
            4 -> {
                // The three states are read at the moment of the action, so the callback receives
                // whatever they hold then.
                val state1 = field1 as MutableState<String?>
                val selectedArtists = field2 as MutableState<Boolean>
                val state2 = field3 as MutableState<String?>
                (field0 as (String?, Boolean, String?) -> Any?).invoke(
                    state1.value,
                    selectedArtists.value,
                    state2.value
                )
                return Unit
            }

            // ── 5: LazyRow items followed by a single trailing item ──────────
            5 -> {
                val lazyRowSpace = p1 as ListScope
                // The row shows one item per screen, keyed and typed by index, and then one
                // trailing item built from the callback in field3.
                val keyLambda    = IndexLambda(14)
                val screens      = field2 as List<*>
                val size         = screens.size
                val lm = KeyedItemLambda(20, keyLambda, screens)
                val contentType = ContentTypeLambda(screens, 17)
                val focus = field0 as FocusTarget
                val onItem = field1 as (Any?) -> Any?
                (lazyRowSpace as ListIntervalContent).items(
                    size,
                    lm,
                    contentType,
                    composableLambdaInstance(
                        2039820996, true,
                        RowItemContent(screens, focus, onItem, 4)
                    )
                )
                // The trailing item is added after all the items, so it is always the last item in
                // the row.
                val footerKey = FooterKeyLambda(12)
                val onFooter = field3 as () -> Any?
                ListScope.addItems(
                    lazyRowSpace,
                    1,
                    footerKey,
                    composableLambdaInstance(
                        -1033040381, true,
                        AutoplayFooter(onFooter, 1)
                    )
                )
                return Unit
            }

            // ── 6: LazyRow items keyed by the given labels ───
            6 -> {
                val lazyRowSpace = p1 as ListScope
                val screens    = field2 as List<*>
                val size       = screens.size
                val labels     = field0 as Array<String>
                // Keys are looked up in labels by index, while the item count comes from the
                // screens list.
                val keyLambda  = StringKeyLambda(labels, 11)
                val collection = field1 as TextAppearance
                val colors     = field3 as ThemeColors
                ListScope.addItems(
                    lazyRowSpace,
                    size,
                    keyLambda,
                    composableLambdaInstance(
                        997306811, true,
                        RowItemContent(screens, collection, colors, 5)
                    )
                )
                return Unit
            }

            // ── 7: animation frame — keeps the value within bounds, stopping when clamped ──
            7 -> {
                val animationRun = p1 as AnimationRun
                val animated = field0 as AnimatedValue
                // The run's state is synced into the animated value first, so clampValue sees the
                // latest frame.
                AnimationSupport.syncState(animationRun, animated.internalState)
                val valueState = animationRun.valueState
                // If clamping changes the value, for example 120 becoming 100, the clamped value
                // is written to both states, the block is called, the run is cancelled and field3
                // is set to true. Otherwise only the block is called.
                val clamped = AnimatedValue.clampValue(animated, valueState.value)
                val unchanged = clamped == valueState.value
                val block = field2 as ((Any?) -> Any?)?
                if (!unchanged) {
                    animated.internalState.valueState.value = clamped
                    (field1 as AnimationStateHolder).valueState.value = clamped
                    if (block != null) {
                        block.invoke(animated)
                    }
                    animationRun.cancel()
                    (field3 as Ref.BooleanRef).element = true
                } else if (block != null) {
                    block.invoke(animated)
                }
                return Unit
            }

            // ── 8: frame callback advancing every child animation of a transition ──
            8 -> {
                val time = p1 as Long
                val overrideState = (field0 as MutableState<State<*>?>).value
                // When the override state is set, its value replaces the frame time as play time;
                // a restart below still takes the frame time as the new start.
                val playTime = if (overrideState != null) (overrideState.value as Number).toLong() else time
                val clock = field1 as TransitionClock
                val startTime = clock.startTimeNanos
                val scale = field2 as Ref.FloatRef
                val scope = field3 as CoroutineScope
                val animations = clock.animations
                // Long.MIN_VALUE marks a clock that has not started. Either that or a change of
                // duration scale resets the start to this frame, marks every child to restart and
                // caches the new scale.
                if (startTime == Long.MIN_VALUE ||
                    scale.element != AnimationSupport.durationScale(scope.coroutineContext)
                ) {
                    clock.startTimeNanos = time
                    val content = animations.content
                    val size = animations.size
                    for (i in 0 until size) {
                        (content[i] as TransitionAnimation).restart = true
                    }
                    scale.element = AnimationSupport.durationScale(scope.coroutineContext)
                }
                val durationScale = scale.element
                if (durationScale == 0f) {
                    // Animations are disabled: jump straight to the target values
                    val content = animations.content
                    val size = animations.size
                    for (i in 0 until size) {
                        val child = content[i] as TransitionAnimation
                        child.valueState.value = child.animation.targetValue
                        // restart stays true, so once the scale is nonzero again each child takes
                        // a fresh offset; runningState is not updated on this path.
                        child.restart = true
                    }
                } else {
                    // The time since start is divided by the scale, so 300,000,000 ns at scale 2
                    // becomes 150,000,000 ns of play time.
                    val playTimeNanos = ((playTime - clock.startTimeNanos) / durationScale).toLong()
                    val content = animations.content
                    val size = animations.size
                    var allFinished = true
                    for (i in 0 until size) {
                        val child = content[i] as TransitionAnimation
                        // Finished children are not advanced, but they still take part in the
                        // allFinished check below.
                        if (!child.finished) {
                            child.transition.refreshPending.value = false
                            if (child.restart) {
                                child.restart = false
                                // A restarting child records the current play time as its offset,
                                // so its animation starts from elapsed 0.
                                child.startOffsetNanos = playTimeNanos
                            }
                            val elapsed = playTimeNanos - child.startOffsetNanos
                            child.valueState.value = child.animation.valueAt(elapsed)
                            child.finished = child.animation.isFinishedAt(elapsed)
                        }
                        if (!child.finished) {
                            allFinished = false
                        }
                    }
                    // The clock stays running while any child is unfinished.
                    clock.runningState.value = !allFinished
                }
                return Unit
            }

            // ── 9: DisposableEffect — attaches a player listener until disposed ───
            9 -> {
                val secondState = field2 as State<*>
                val outputState = field3 as MutableState<*>
                val firstState  = field1 as State<*>
                // The listener is added to the player, and the returned disposer holds both the
                // player and the listener.
                val listener  = PlaybackStateListener(firstState, secondState, outputState)
                val player: Player = field0 as ExoPlayer
                player.addListener(listener)
                return EffectDisposer(21, player, listener)
            }

            // ── 10: scroll animation frame — dispatches the delta, stops when not consumed ──
            10 -> {
                val animationRun = p1 as AnimationRun
                val floatValue = (animationRun.valueState.value as Number).toFloat()
                val previous = field0 as Ref.FloatRef
                // delta is the movement since the previous frame. previous is updated below even
                // when the run is then cancelled.
                val delta = floatValue - previous.element
                // dispatch returns the part of delta that was consumed.
                val snapped = (field1 as ScrollDispatcher).dispatch(delta)
                previous.element = (animationRun.valueState.value as Number).toFloat()
                // The run's velocity vector is converted back to a float and published through
                // field2 on every frame.
                val velocity = (animationRun.converter.fromVector.invoke(animationRun.velocityVector) as Number).toFloat()
                (field2 as Ref.FloatRef).element = velocity
                // Leaving more than 0.5 unconsumed ends the run: a delta of 10 with 9 consumed
                // leaves 1 and cancels.
                if (kotlin.math.abs(delta - snapped) > 0.5f)
                    animationRun.cancel()
                return Unit
            }

            // ── fling animation frame — consumes the delta and stops when told to ──
            else -> {
                val animationRun = p1 as AnimationRun
                val floatValue = (animationRun.valueState.value as Number).toFloat()
                val selectedSize = field0 as Ref.FloatRef
                val delta = floatValue - selectedSize.element
                // A negligible delta skips the consumer and goes straight to the stop check.
                if (!Deltas.isNegligible(delta)) {
                    val spring = field2 as ScrollContext
                    // The remainder is what the overscroll consumer did not take. A delta of 8
                    // with 8 consumed leaves 0 and the fling continues; with 5 consumed, 3 is
                    // left, so the run is cancelled and the accumulated position is not advanced.
                    val transformedDelta = delta - (field1 as OverscrollConsumer).consume(spring, delta)
                    if (!Deltas.isNegligible(transformedDelta)) {
                        animationRun.cancel()
                        return Unit
                    }
                    // Only a delta that was fully consumed is added to the accumulated position.
                    selectedSize.element += delta
                }
                // The stop condition is checked against the accumulated position on every frame
                // that was not cancelled above.
                if ((field3 as StopCondition).invoke(selectedSize.element) as Boolean)
                    animationRun.cancel()
                return Unit
            }
        }
    }
}
