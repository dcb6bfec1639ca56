/*
 * Finds the default vibrator through VibratorManager from API 31 and through the older vibrator
 * service before that. It returns true only when a vibrator was found and reports vibration
 * hardware.
 */
package device;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.os.VibratorManager;

/** Device capability checks for the settings screen. */
public final class DeviceChecks {
    private DeviceChecks() {
    }

    /** Whether the device can vibrate. */
    public static boolean isSupported(Context context) {
        Vibrator vibrator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            vibrator = ((VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();
        } else {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vibrator != null && vibrator.hasVibrator();
    }
}
