/*
 * Runs a two-argument suspend block that collects the event stream held by the owner's
 * ServiceHolder, using a two-state label machine. invoke builds a fresh instance bound to the same
 * owner and the supplied completion, then starts it. At label 0 it starts collection with a
 * Callback over a new ListHolder; at label 1 it finishes after being resumed.
 */
package app.ui2

import app.collection.ListHolder
import app.concurrent.TaskScope
import app.core.UnitValue
import app.coroutines.ContinuationRef
import app.coroutines.ResultChecks
import app.coroutines.impl.SuspendBlock
import app.coroutines.markers.SuspendMarker
import app.flow.EventStream
import app.functional.Invokable2
import app.state.ServiceHolder

class DeferredCoroutine(val owner: OwnerHolder, continuation: ContinuationRef?) : SuspendBlock(2, continuation), Invokable2 {
    /**
     * Resume point: 0 before collection starts and 1 once collect has been entered. Any other
     * value reaches the else branch and throws.
     */
    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The TaskScope cast only checks the argument's type, because create ignores its value and
        // keeps only the completion.
        return (this.create(p1 as TaskScope, p2 as ContinuationRef) as DeferredCoroutine).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun create(value: Any?, completion: ContinuationRef): ContinuationRef {
        return DeferredCoroutine(this.owner, completion)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSingletons = SuspendMarker.COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                // The label is set before collect, so a resume with any result lands in the
                // finishing branch.
                this.label = 1
                val ownerHolder = this.owner
                val listHolder = ListHolder()
                val stream = (ownerHolder.source as ServiceHolder).delegate
                val callback = Callback(0, listHolder, ownerHolder)
                EventStream.collect(stream, callback, this)
                return coroutineSingletons
            }
            1 -> {
                ResultChecks.throwOnFailure(result)
                return UnitValue.INSTANCE
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
