/*
 * Maps a mode and a voice index to a raw sound resource through a fixed table, and checks the
 * audio outputs for a Bluetooth device. @JvmField and @JvmStatic let Java callers read
 * Presets.SOUNDS and call both functions on the class without going through INSTANCE.
 */
package util

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import com.lanterix.megaphone.R

/** Bluetooth output check and the sound table of the voice lists. */
object Presets {
    private val orange =
        intArrayOf(R.raw.and_4, R.raw.and_5, R.raw.and_6, R.raw.and_7, R.raw.and_8, R.raw.and_9, R.raw.and_10, R.raw.and_11)
    private val purple =
        intArrayOf(R.raw.purple_1, R.raw.purple_2, R.raw.purple_3, R.raw.purple_4, R.raw.purple_5, R.raw.purple_6, R.raw.purple_7, R.raw.purple_8)
    private val red =
        intArrayOf(R.raw.and_251, R.raw.and_252, R.raw.and_253, R.raw.and_254, R.raw.and_255, R.raw.and_256, R.raw.and_257, R.raw.and_258)
    private val blue =
        intArrayOf(R.raw.and_241, R.raw.and_242, R.raw.and_243, R.raw.and_244, R.raw.and_245, R.raw.and_246, R.raw.and_247, R.raw.and_248)
    private val green = intArrayOf(
        R.raw.and_148,R.raw.and_149, R.raw.and_150, R.raw.and_151, R.raw.and_152, R.raw.and_153, R.raw.and_154, R.raw.and_155
    )
    /**
     * Row 5 is the fallback for every mode outside 2..6. For example, getPresetSrc(4, 3) reads
     * SOUNDS[2][3], which is R.raw.and_254, and getPresetSrc(0, 0) reads R.raw.eight. An index
     * outside 0..7 throws ArrayIndexOutOfBoundsException.
     */
    private val code0 =
        intArrayOf(R.raw.eight,R.raw.seven,R.raw.six,R.raw.nine,R.raw.ten,R.raw.and_0,R.raw.and_1,R.raw.five)

    /** Rows: prefOrange (mode 2), prefPurple (3), prefRed (4), prefBlue (5), prefGreen (6), prefCode0 (the other modes); 8 voices each. */
    @JvmField
    val SOUNDS = arrayOf(orange, purple, red, blue, green, code0)

    /** Raw sound of a mode's voice index (0..7); the row follows ScrollListener's mode-to-key map. */
    @JvmStatic
    fun getPresetSrc(mode: Int, index: Int): Int = SOUNDS[if (mode in 2..6) mode - 2 else 5][index]

    /** True when a Bluetooth audio output (A2DP, SCO or, from API 31, a BLE headset) is connected. */
    @JvmStatic
    fun isBluetoothHeadphonesConnected(context: Context): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Only output devices are listed, and any stops at the first match.
        return audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
            it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && it.type == AudioDeviceInfo.TYPE_BLE_HEADSET)
        }
    }
}
