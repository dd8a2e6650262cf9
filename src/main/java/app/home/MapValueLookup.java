/*
 * A three-argument suspend lambda whose behaviour depends on caseIndex. Cases 0 to 3 look up a
 * String key in a Map and fall back to a default when the value is missing or null. Any other
 * index pairs the enabled flags of a UiState and a TraktUiState. invoke builds a fresh instance
 * for the same case, stores its first two arguments in source and key, and runs invokeSuspend at
 * once; that call never suspends.
 */
package app.home;

import app.ixrivo.UiState;
import app.trakt2.TraktUiState;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.ResultKt;

public final class MapValueLookup extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    /**
     * Holds the Map, or the UiState outside cases 0 to 3. key holds the String key, or the
     * TraktUiState.
     */
    public Object source;
    public Object key;
    /**
     * Fixed at construction. invoke passes the same index to each new instance, except that any
     * index outside 0 to 3 becomes 4.
     */
    public final int caseIndex;

    public MapValueLookup(int arity, Continuation continuation, int index) {
        super(arity, continuation);
        this.caseIndex = index;
    }

    @Override
    public final Object invoke(Object a1, Object a2, Object a3) {
        // The third argument is always the continuation for the new instance. The first two are
        // cast to the types that case expects, so arguments of the wrong type throw
        // ClassCastException here.
        switch (caseIndex) {
            case 0: {
                Map map = (Map) a1;
                String key = (String) a2;
                // Passing 0 keeps the new instance in case 0; each case below does the same with
                // its own index.
                MapValueLookup continuation = new MapValueLookup(3, (Continuation) a3, 0);
                continuation.source = map;
                continuation.key = key;
                return continuation.invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                Map map = (Map) a1;
                String key = (String) a2;
                MapValueLookup continuation = new MapValueLookup(3, (Continuation) a3, 1);
                continuation.source = map;
                continuation.key = key;
                return continuation.invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                Map map = (Map) a1;
                String key = (String) a2;
                MapValueLookup continuation = new MapValueLookup(3, (Continuation) a3, 2);
                continuation.source = map;
                continuation.key = key;
                return continuation.invokeSuspend(Unit.INSTANCE);
            }
            case 3: {
                Map map = (Map) a1;
                String key = (String) a2;
                MapValueLookup continuation = new MapValueLookup(3, (Continuation) a3, 3);
                continuation.source = map;
                continuation.key = key;
                return continuation.invokeSuspend(Unit.INSTANCE);
            }
            default: {
                UiState component0 = (UiState) a1;
                TraktUiState component1 = (TraktUiState) a2;
                MapValueLookup continuation = new MapValueLookup(3, (Continuation) a3, 4);
                continuation.source = component0;
                continuation.key = component1;
                return continuation.invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The fallback for cases 0 to 2 is an empty list.
        Object defaultValue = EmptyList.INSTANCE;
        switch (caseIndex) {
            case 0: {
                Map map = (Map) this.source;
                CoroutineSingletons label = CoroutineSingletons.COROUTINE_SUSPENDED;
                // If the resume value is a failure, it is rethrown before any lookup.
                ResultKt.throwOnFailure(result);
                // Example: with map {"a": [x]} and key "b", get returns null and the empty list is
                // returned; with key "a", [x] is returned.
                Object additionalData = map.get((String) this.key);
                if (additionalData != null) {
                    defaultValue = additionalData;
                }
                return defaultValue;
            }
            case 1: {
                Map map = (Map) this.source;
                CoroutineSingletons label = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                Object additionalData = map.get((String) this.key);
                if (additionalData != null) {
                    defaultValue = additionalData;
                }
                return defaultValue;
            }
            case 2: {
                Map map = (Map) this.source;
                CoroutineSingletons label = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                Object additionalData = map.get((String) this.key);
                if (additionalData != null) {
                    defaultValue = additionalData;
                }
                return defaultValue;
            }
            case 3: {
                Map map = (Map) this.source;
                CoroutineSingletons label = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                Object additionalData = map.get((String) this.key);
                // Case 3 differs from the others: a missing or null value yields
                // CatalogStore.emptyJson instead of an empty list.
                if (additionalData == null) {
                    additionalData = CatalogStore.INSTANCE.getEmptyJson();
                }
                return additionalData;
            }
            default: {
                UiState first = (UiState) this.source;
                CoroutineSingletons label = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                TraktUiState second = (TraktUiState) this.key;
                Boolean firstEnabled = first.enabled;
                Boolean secondEnabled = second.enabled;
                // Both Booleans go into the Pair unchanged, null included.
                return new Pair(firstEnabled, secondEnabled);
            }
        }
    }
}
