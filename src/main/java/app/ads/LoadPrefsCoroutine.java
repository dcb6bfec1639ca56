package app.ads;

import prefs.SharedPrefsHolder;

import com.lanterix.megaphone.MainActivity;

import continuation.Resumable;

import coroutine.SuspendBlock;

import functions.BinaryFunction;

import jvm.Checks;

import results.ResultChecks;

import scope.TaskScope;

import unit.UnitValue;

import util.PrefsLoader;

/** Applies the stored preferences to the activity. */
public final class LoadPrefsCoroutine extends SuspendBlock implements BinaryFunction {

  public final MainActivity mainActivity;

  public LoadPrefsCoroutine(MainActivity mainActivity, Resumable completion) {
    super(completion);
    this.mainActivity = mainActivity;
  }

  @Override
  public final Resumable create(Resumable completion) {
    return new LoadPrefsCoroutine(mainActivity, completion);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    TaskScope scope = (TaskScope) obj;
    // Each call creates a new instance for the given completion and runs it synchronously.
    LoadPrefsCoroutine inst = (LoadPrefsCoroutine) create((Resumable) obj2);
    UnitValue unitValue = UnitValue.INSTANCE;
    inst.invokeSuspend(unitValue);
    return unitValue;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    ResultChecks.throwOnFailure(result);
    MainActivity mainActivity = this.mainActivity;
    SharedPrefsHolder sharedPrefsHolder = mainActivity.preferences;
    // Fails fast when the activity's preferences were never assigned. The throw null stops the
    // method if throwUninitialized returns.
    if (sharedPrefsHolder == null) {
      Checks.throwUninitialized("prefs");
      throw null;
    }
    // Reached only with a non-null holder.
    PrefsLoader.load(mainActivity, sharedPrefsHolder);
    return UnitValue.INSTANCE;
  }
}
