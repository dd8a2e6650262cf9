/*
 * Startup coroutine body that loads the secure preference stores and then sends the selected
 * profile to the registries that track profiles. invoke builds a fresh instance through create,
 * which stores the scope, and runs invokeSuspend straight through, since nothing suspends.
 * Throwables are caught in two separate blocks, so the coroutine ends with Unit whether or not the
 * steps succeed.
 */
package app.home;

import android.content.Context;

import app.json.MediaUtils;
import app.json.SyncUtils;
import app.json.SyncUtils2;
import app.ixrivo.ProfileRegistry;
import app.trakt.WatchedHistory;
import app.trakt2.TraktProfileRegistry;

import com.ralvonia.tv.RalvoNiaApp;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class AppInitializer extends SuspendLambda implements Function2<Object, Object, Object> {
  /**
   * Set by create to the CoroutineScope that was passed to invoke.
   */
  public Object scope;
  public final RalvoNiaApp app;

  public AppInitializer(RalvoNiaApp app, Continuation continuation) {
    super(2, continuation);
    this.app = app;
  }

  @Override
  public final Continuation<Unit> create(Object element, Continuation<?> continuation) {
    AppInitializer suspendLambda = new AppInitializer(app, continuation);
    suspendLambda.scope = element;
    return (Continuation) suspendLambda;
  }

  @Override
  public final Object invoke(Object scope, Object continuation) {
    CoroutineScope coroutineScope = (CoroutineScope) scope;
    Unit unit = Unit.INSTANCE;
    ((AppInitializer) (Continuation) create(coroutineScope, (Continuation) continuation)).invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object suspendResult) {
    RalvoNiaApp app = this.app;
    CoroutineSingletons label = CoroutineSingletons.COROUTINE_SUSPENDED;
    ResultKt.throwOnFailure(suspendResult);
    CoroutineScope scope = (CoroutineScope) this.scope;
    // This step has its own try, so a failure here is passed to ResultKt.createFailure and the steps below still
    // run.
    try {
      SyncUtils.getSecurePreferences(app);
    } catch (Throwable throwable) {
      ResultKt.createFailure(throwable);
    }
    // One try covers every remaining step, so the first throwable skips all later steps in this
    // block. For example, if ProfileRegistry.updateProfile fails, TraktProfileRegistry and
    // WatchedHistory keep their previous profile.
    try {
      MediaUtils.getSecurePrefs(app);
      SyncUtils2.getSecurePreferences(app);
      // The selected profile is trimmed, and a blank value becomes "main": "  kids " gives "kids"
      // and "   " gives "main". The same string then goes to all three registries in this order.
      String profile = StringsKt.trim((CharSequence) StartupProfilePrefs.INSTANCE.getSelectedProfile().getValue()).toString();
      if (StringsKt.isBlank(profile)) profile = "main";
      ProfileRegistry.updateProfile(profile);
      TraktProfileRegistry.updateProfile(profile);
      Context context = WatchedHistory.appContext;
      WatchedHistory.setProfile(profile);
    } catch (Throwable throwable) {
      ResultKt.createFailure(throwable);
    }
    return Unit.INSTANCE;
  }
}
