package dialog

import android.content.Context
import android.content.DialogInterface
import android.media.AudioManager
import androidx.core.content.ContextCompat
import com.lanterix.megaphone.R
import com.lanterix.megaphone.settings.CustomListPreference

/**
 * Style 0 selects and commits, style 1 only previews a sound, and any other style commits the
 * index last previewed.
 */
class PreferenceClickListener(val entryValuePreference: CustomListPreference, val style: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, pos: Int) {
        when(style) {
            0 -> {
                entryValuePreference.selectedIndex = pos
                // Sets the value from the entry value; with null entry values nothing is stored but
                // the dialog still closes.
                entryValuePreference.entryValues?.let {
                    entryValuePreference.setValue(it[pos].toString())
                }
                dialog.dismiss()
            }
            1 -> {
                val value = entryValuePreference.entries!![pos].toString()
                entryValuePreference.selectedIndex = pos
                val context: Context = entryValuePreference.context
                val am = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Forces the music stream to half its maximum, rounded down: a maximum of 15 gives
                // 7.
                val ttsVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2
                val iTtsVolume = ttsVolume.toInt()
                am.setStreamVolume(AudioManager.STREAM_MUSIC, iTtsVolume, 0)
                val key = ContextCompat.getString(context, R.string.prefOrange)
                val prefKey = entryValuePreference.key
                // Sound set chosen by which preference this list belongs to
                val rid = when {
                    prefKey == key -> {
                        intArrayOf(R.raw.and_4, R.raw.and_5, R.raw.and_6, R.raw.and_7, R.raw.and_8, R.raw.and_9, R.raw.and_10, R.raw.and_11)
                    }
                    prefKey == ContextCompat.getString(context, R.string.prefPurple) -> {
                        intArrayOf(R.raw.purple_1, R.raw.purple_2, R.raw.purple_3, R.raw.purple_4, R.raw.purple_5, R.raw.purple_6, R.raw.purple_7, R.raw.purple_8)
                    }
                    prefKey == ContextCompat.getString(context, R.string.prefRed) -> {
                        intArrayOf(R.raw.and_251, R.raw.and_252, R.raw.and_253, R.raw.and_254, R.raw.and_255, R.raw.and_256, R.raw.and_257, R.raw.and_258)
                    }
                    prefKey == ContextCompat.getString(context, R.string.prefBlue) -> {
                        intArrayOf(R.raw.and_241, R.raw.and_242, R.raw.and_243, R.raw.and_244, R.raw.and_245, R.raw.and_246, R.raw.and_247, R.raw.and_248)
                    }
                    prefKey == ContextCompat.getString(context, R.string.prefGreen) -> { intArrayOf(
                        R.raw.and_148,R.raw.and_149, R.raw.and_150, R.raw.and_151, R.raw.and_152, R.raw.and_153, R.raw.and_154, R.raw.and_155
                    )
                    }
                    else -> {
                        intArrayOf(R.raw.eight,R.raw.seven,R.raw.six,R.raw.nine,R.raw.ten,R.raw.and_0,R.raw.and_1,R.raw.five)
                    }
                }
                entryValuePreference.prefHelper.playSound( 0.1f, rid[entryValuePreference.selectedIndex], 0)
            }
            else -> {
                // pos is ignored; the index chosen last in preview style is committed.
                val index = entryValuePreference.selectedIndex
                entryValuePreference.entryValues?.let {
                    entryValuePreference.setValue(it[index].toString())
                }
                dialog.dismiss()
            }
        }
    }
}
