/*
 * Handles the main screen's settings button, and only kind 3 reacts. It sets resumePending and
 * then opens SettingsActivity. As AdsTest shows, when MainActivity resumes with the flag set, it
 * clears the flag, finishes and starts itself again.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.lanterix.megaphone.MainActivity;
import com.lanterix.megaphone.settings.SettingsActivity;

/** Kind 3 (the settings button) opens the settings and marks the main screen for relaunch on return. */
public final class ClickHandler implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ClickHandler(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 3) {
            activity.resumePending = true;
            activity.startActivity(new Intent(activity, SettingsActivity.class));
        }
    }
}
