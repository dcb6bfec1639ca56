package app.ads;

import com.lanterix.megaphone.MainActivity;

/**
 * Holds one activity reference, fixed at construction.
 */
public final class ActivityRef {

  public final MainActivity mainActivity;

  public ActivityRef(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }
}
