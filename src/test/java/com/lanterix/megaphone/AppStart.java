/*
 * Renders the main screen and the settings screen reached from its settings button into PNG images
 * under target/start. It uses Robolectric's native graphics and a fixed 480 by 800 dp
 * configuration. The start test builds the main activity and lets the main looper run. It then
 * clicks the settings button and feeds the intent that click recorded into a second activity
 * build, so settings opens with exactly what the app asked for. Both screens are drawn only after
 * that, through snap, which lays out each window's decor view itself before drawing it.
 */
package com.lanterix.megaphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.lanterix.megaphone.settings.SettingsActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: opens the main screen, then settings via its button, and writes target/start/*.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.binding.btnSetting.performClick();
        // Robolectric records the started intent instead of launching anything, so the settings
        // activity exists only because the next line builds it from this intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        snap(main, "main");
        snap(settings, "settings");
    }

    /**
     * Runs main-looper tasks due within 500 ms of simulated time, so UI work posted during setup
     * has finished before the next step.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); }

    private static void snap(Activity a, String name) throws Exception {
        View decor = a.getWindow().getDecorView();
        // The sizes are pixels; measuring with EXACTLY forces the decor view to this size whatever
        // the window reported.
        int w = 480, h = 800;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/start", name + ".png");
        // Creates target/start on the first run; its result is ignored, so a failure shows up as
        // the FileOutputStream error.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}
