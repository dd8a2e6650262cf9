/*
 * Serves as a Compose DisposableEffect body that puts a player lifecycle observer on an owner's
 * lifecycle. Each secondary constructor fixes both the mode and the kind of owner stored. invoke
 * branches on that mode and casts the stored owner back. It then builds the observer from the
 * shared player, stream, flag and UI states and returns a disposable that wraps the owner and the
 * observer.
 */
package app.player

import android.content.Context
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import app.catalog.PlayerDisposable
import app.util.NoOpDisposable
import com.ralvonia.tv.PlayerViewModel
import java.util.concurrent.atomic.AtomicBoolean

// mode 0 observes a lifecycle owner, mode 1 a back-pressed owner that may be null
class LifecycleObserverEffect private constructor(
    private val mode: Int,
    private val scopeHandler: Any?,
    private val scopeRef1: State<ExoPlayer?>,
    private val scopeRef2: State<String?>,
    private val sessionId: AtomicBoolean,
    private val scopeProvider: PlayerViewModel,
    private val playerState: AtomicBoolean,
    private val stateRef1: AtomicBoolean,
    private val loadingState: MutableState<Boolean>,
    private val activityContext: Context,
    private val viewModel: AtomicBoolean,
    private val mutableState: MutableState<*>,
    private val mutableState2: MutableState<*>,
    private val durationState: MutableState<*>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Pairs mode 0 with a non-null LifecycleOwner, so the cast in invoke holds; because the
     * primary constructor is private, no other pairing can be built.
     */
    constructor(
        owner: LifecycleOwner,
        scopeRef1: State<ExoPlayer?>,
        scopeRef2: State<String?>,
        sessionId: AtomicBoolean,
        scopeProvider: PlayerViewModel,
        playerState: AtomicBoolean,
        stateRef1: AtomicBoolean,
        activityContext: Context,
        viewModel: AtomicBoolean,
        loadingState: MutableState<Boolean>,
        mutableState: MutableState<*>,
        mutableState2: MutableState<*>,
        durationState: MutableState<*>,
    ) : this(0, owner, scopeRef1, scopeRef2, sessionId, scopeProvider, playerState, stateRef1, loadingState, activityContext, viewModel, mutableState, mutableState2, durationState)

    /**
     * Pairs mode 1 with a nullable owner. Its parameters come in a different order from the other
     * constructor, yet both forward into the primary constructor in the same order.
     */
    constructor(
        owner: OnBackPressedDispatcherOwner?,
        sessionId: AtomicBoolean,
        scopeRef1: State<ExoPlayer?>,
        scopeRef2: State<String?>,
        scopeProvider: PlayerViewModel,
        playerState: AtomicBoolean,
        stateRef1: AtomicBoolean,
        loadingState: MutableState<Boolean>,
        activityContext: Context,
        viewModel: AtomicBoolean,
        mutableState: MutableState<*>,
        mutableState2: MutableState<*>,
        durationState: MutableState<*>,
    ) : this(1, owner, scopeRef1, scopeRef2, sessionId, scopeProvider, playerState, stateRef1, loadingState, activityContext, viewModel, mutableState, mutableState2, durationState)

    /**
     * Runs each time the effect enters composition. Each call builds a new observer and registers
     * it, so a second call on the same instance adds a second observer.
     */
    override fun invoke(p0: DisposableEffectScope): DisposableEffectResult {
        when (mode) {
            0 -> {
                // The cast holds only because mode 0 is set just by the LifecycleOwner
                // constructor.
                val owner = scopeHandler as LifecycleOwner
                val player = PlayerLifecycleObserver(scopeRef1, scopeRef2, sessionId, scopeProvider, playerState, stateRef1, activityContext, viewModel, loadingState, mutableState, mutableState2, durationState)
                owner.lifecycle.addObserver(player)
                // The result holds both the owner and the observer it registered.
                return PlayerDisposable(8, owner, player)
            }
            else -> {
                val owner = scopeHandler as OnBackPressedDispatcherOwner?
                if (owner == null) {
                    // A null owner registers nothing and returns a disposable that holds no owner
                    // or observer.
                    return NoOpDisposable(0)
                }
                // This PlayerLifecycleObserver constructor takes its arguments in a different
                // order from the one in mode 0, so a change to either signature must be matched at
                // the right call.
                val player = PlayerLifecycleObserver(sessionId, scopeRef1, scopeRef2, scopeProvider, playerState, stateRef1, loadingState, activityContext, viewModel, mutableState, mutableState2, durationState)
                owner.lifecycle.addObserver(player)
                return PlayerDisposable(9, owner, player)
            }
        }
    }
}
