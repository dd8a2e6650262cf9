/*
 * Coroutine body that replaces any pending job with a new one. It cancels PlaybackItem.activeJob
 * and builds an AppToastPayload tagged with the next value of a shared counter. It hands the
 * payload to PlaybackItem.state, then launches an EpisodeRef coroutine in the given scope and
 * stores its Job as the new activeJob.
 */
package app.toast;

import h5.E_2;

import app.cache.b0_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlin.ResultKt;

public final class SuspendLaunch extends SuspendLambda implements Function2<Object, Object, Object> {
	
	public SuspendLaunch(String url, String token, ToastType source, long $bid, Continuation completion) {
		super(2, (Continuation<Object>)completion);
		this.url = url;
		this.token = token;
		this.source = source;
		this.delayMillis = $bid;
	}
	
	public final String url;
	public final String token;
	public final ToastType source;
	public final long delayMillis;
	/**
	 * Receiver set by create; invokeSuspend casts it to CoroutineScope.
	 */
	public Object scope;
	
	@Override
	public final Continuation create(final Object p0, final Continuation p1) {
		SuspendLaunch continuation = new SuspendLaunch(this.url, this.token, this.source, this.delayMillis, p1);
		continuation.scope = p0;
		return (Continuation)continuation;
	}
	
	@Override
	public final Object invoke(final Object p1, final Object p2) {
		SuspendLaunch coroutine = (SuspendLaunch)this.create((CoroutineScope)p1, (Continuation)p2);
		Unit unit = Unit.INSTANCE;
		// invokeSuspend never suspends here, so its return value is ignored and Unit is returned.
		coroutine.invokeSuspend(unit);
		return unit;
	}
	
	@Override
	public final Object invokeSuspend(final Object p0) {
		CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// A failed resume result is rethrown before any shared state is touched.
		ResultKt.throwOnFailure(p0);
		final CoroutineScope coroutineScope = (CoroutineScope)this.scope;
		
		// Only one pending job at a time: the previous one is cancelled before a new one starts.
		Job job = PlaybackItem.activeJob;
		if (job != null) {
			job.cancel(null);
		}
		// Each launch takes a new sequence; for example, a counter at 4 gives the payload sequence
		// 5.
		long sequence = PlaybackItem.counter.incrementAndGet();
		AppToastPayload payload = new AppToastPayload(this.url, this.token, this.source, this.delayMillis, sequence);
		b0_2 state = PlaybackItem.state;
		state.k(null, payload);
		PlaybackItem.activeJob = E_2.x(coroutineScope, null, null, new EpisodeRef(this.delayMillis, payload, null), 3);
		
		return Unit.INSTANCE;
	}
}
