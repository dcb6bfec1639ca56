package app.ads;

import com.lanterix.megaphone.MainActivity;

import functions.NullaryFunction;

import jvm.ArityLambda;

import unit.UnitValue;

/** Posts a {@link UiTask} of the chosen mode to the activity's UI thread. */
public final class RunOnUiLambda extends ArityLambda implements NullaryFunction {

  public final int action;

  public final MainActivity mainActivity;

  /**
   * Arity 0 matches the no-argument invoke().
   */
  public RunOnUiLambda(MainActivity mainActivity, int action) {
    super(0);
    this.action = action;
    this.mainActivity = mainActivity;
  }

  /**
   * Actions 0 and 2 post UiTask mode 1. Action 1 and any other value post mode 0.
   */
  @Override
  public final Object invoke() {
    MainActivity mainActivity = this.mainActivity;
    switch (action) {
      case 0:
        {
          // Touches MainActivity to force its class initialization.
          int marker = MainActivity.initMarker;
          // Throws NullPointerException for a null activity before anything is posted.
          mainActivity.getClass();
          mainActivity.runOnUiThread(new UiTask(mainActivity, 1));
          return UnitValue.INSTANCE;
        }
      case 1:
        {
          int marker = MainActivity.initMarker;
          mainActivity.getClass();
          mainActivity.runOnUiThread(new UiTask(mainActivity, 0));
          return UnitValue.INSTANCE;
        }
      case 2:
        {
          int marker = MainActivity.initMarker;
          mainActivity.getClass();
          mainActivity.runOnUiThread(new UiTask(mainActivity, 1));
          return UnitValue.INSTANCE;
        }
      default:
        {
          int marker = MainActivity.initMarker;
          mainActivity.getClass();
          mainActivity.runOnUiThread(new UiTask(mainActivity, 0));
          return UnitValue.INSTANCE;
        }
    }
  }
}
