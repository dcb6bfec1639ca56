/*
 * Coroutine body that passes the activity and its preferences holder to PrefsLoader.load. invoke
 * creates a new instance and runs invokeSuspend directly, which does not suspend, and then returns
 * Unit.
 */
package app.ads;

import prefs.SharedPrefsHolder;

import com.lanterix.megaphone.MainActivity;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ResultKt;

import kotlin.Unit;

import util.PrefsLoader;

/** Applies the stored preferences to the activity. */
public final class LoadPrefsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

  public final MainActivity mainActivity;

  public LoadPrefsCoroutine(MainActivity mainActivity, Continuation completion) {
    super(2, completion);
    this.mainActivity = mainActivity;
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new LoadPrefsCoroutine(mainActivity, completion);
  }

  @Override
  public final Object invoke(Object scope, Object completion) {
    LoadPrefsCoroutine inst = (LoadPrefsCoroutine) create(scope, (Continuation) completion);
    Unit unitValue = Unit.INSTANCE;
    inst.invokeSuspend(unitValue);
    return unitValue;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    ResultKt.throwOnFailure(result);
    MainActivity mainActivity = this.mainActivity;
    SharedPrefsHolder sharedPrefsHolder = mainActivity.preferences;
    // preferences is a late-initialized property. Reading it before assignment throws
    // UninitializedPropertyAccessException, so the throw null after it is never reached.
    if (sharedPrefsHolder == null) {
      Intrinsics.throwUninitializedPropertyAccessException("preferences");
      throw null;
    }
    // The loader receives both the activity and the holder, so it can apply the stored values to
    // that activity.
    PrefsLoader.load(mainActivity, sharedPrefsHolder);
    return Unit.INSTANCE;
  }
}
