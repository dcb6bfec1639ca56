/*
 * A zero-argument function that posts a ViewUpdateTask to the activity's UI thread, mapping the
 * stored action code to the task's mode.
 */
package app.ads;

import com.lanterix.megaphone.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Posts a {@link ViewUpdateTask} of the chosen mode to the activity's UI thread. */
public final class RunOnUiLambda extends Lambda implements Function0 {

  public final int action;

  public final MainActivity mainActivity;

  public RunOnUiLambda(MainActivity mainActivity, int action) {
    super(0);
    this.action = action;
    this.mainActivity = mainActivity;
  }

  /**
   * Actions 0 and 2 post ViewUpdateTask mode 1. Action 1 and any other value post mode 0.
   */
  @Override
  public final Object invoke() {
    MainActivity mainActivity = this.mainActivity;
    switch (action) {
      case 0:
        {
          // getClass() serves only as a null check: a null activity throws NullPointerException
          // before anything is posted.
          mainActivity.getClass();
          // runOnUiThread runs the task immediately when already on the UI thread and otherwise
          // queues it, so invoke may return before the view updates.
          mainActivity.runOnUiThread(new ViewUpdateTask(mainActivity, 1));
          return Unit.INSTANCE;
        }
      case 1:
        {
          mainActivity.getClass();
          mainActivity.runOnUiThread(new ViewUpdateTask(mainActivity, 0));
          return Unit.INSTANCE;
        }
      case 2:
        {
          mainActivity.getClass();
          mainActivity.runOnUiThread(new ViewUpdateTask(mainActivity, 1));
          return Unit.INSTANCE;
        }
      default:
        {
          mainActivity.getClass();
          mainActivity.runOnUiThread(new ViewUpdateTask(mainActivity, 0));
          return Unit.INSTANCE;
        }
    }
  }
}
