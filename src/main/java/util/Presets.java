package util;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.lanterix.megaphone.R;

/** Bluetooth output check and the sound table of the voice lists. */
public final class Presets {
    /** Rows: prefOrange (mode 2), prefPurple (3), prefRed (4), prefBlue (5), prefGreen (6), prefCode0 (the other modes); 8 voices each. */
    public static final int[][] SOUNDS = {
        {R.raw.and_4, R.raw.and_5, R.raw.and_6, R.raw.and_7, R.raw.and_8, R.raw.and_9, R.raw.and_10, R.raw.and_11},
        {R.raw.purple_1, R.raw.purple_2, R.raw.purple_3, R.raw.purple_4, R.raw.purple_5, R.raw.purple_6, R.raw.purple_7, R.raw.purple_8},
        {R.raw.and_251, R.raw.and_252, R.raw.and_253, R.raw.and_254, R.raw.and_255, R.raw.and_256, R.raw.and_257, R.raw.and_258},
        {R.raw.and_241, R.raw.and_242, R.raw.and_243, R.raw.and_244, R.raw.and_245, R.raw.and_246, R.raw.and_247, R.raw.and_248},
        {R.raw.and_148, R.raw.and_149, R.raw.and_150, R.raw.and_151, R.raw.and_152, R.raw.and_153, R.raw.and_154, R.raw.and_155},
        {R.raw.eight, R.raw.seven, R.raw.six, R.raw.nine, R.raw.ten, R.raw.and_0, R.raw.and_1, R.raw.five},
    };

    private Presets() {}

    /** Raw sound of a mode's voice index (0..7); the row follows ScrollListener's mode-to-key map. */
    public static int getPresetSrc(int mode, int index) {
        return SOUNDS[mode >= 2 && mode <= 6 ? mode - 2 : 5][index];
    }

    /** True when a Bluetooth audio output (A2DP, SCO or, from API 31, a BLE headset) is connected. */
    public static boolean isBluetoothHeadphonesConnected(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int type = device.getType();
            if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && type == AudioDeviceInfo.TYPE_BLE_HEADSET)) {
                return true;
            }
        }
        return false;
    }
}
