package app.ads;

import android.graphics.Color;

import com.google.android.material.snackbar.Snackbar;
import com.lanterix.megaphone.MainActivity;

/**
 * Holds one activity reference, fixed at construction. As the callback of every tooltip Snackbar it
 * runs the tooltip chain: a dismissed tooltip hands the outline and the screen to the next one.
 */
public final class ActivityRef extends Snackbar.Callback {

  public final MainActivity mainActivity;

  public ActivityRef(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  /** Clears the dismissed tooltip's anchor outline and shows the next; after the last, applies the mode's UI. */
  @Override
  public void onDismissed(Snackbar transientBottomBar, int event) {
    int next = mainActivity.getSnackbars().indexOf(transientBottomBar) + 1;
    mainActivity.getAnchorViews().get(next - 1).setBackground(null);
    if (next < mainActivity.getSnackbars().size()) {
      mainActivity.getAnchorViews().get(next).setBackground(new RectOutlineDrawable(Color.BLUE));
      mainActivity.getSnackbars().get(next).show();
    } else {
      mainActivity.applyModeUi(mainActivity.mode);
    }
  }
}
