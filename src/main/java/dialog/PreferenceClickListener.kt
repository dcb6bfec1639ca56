/*
 * Handles taps in a list preference's dialog, with style choosing the behaviour. Style 0 commits
 * the tapped row and closes the dialog. Style 1 only marks the row as selected and previews its
 * sound at half music volume, leaving the dialog open. Any other style ignores pos and commits
 * whatever selectedIndex holds, for example the row last previewed under style 1, then closes.
 */
package dialog

import android.content.Context
import android.content.DialogInterface
import android.media.AudioManager
import androidx.core.content.ContextCompat
import com.lanterix.megaphone.R
import com.lanterix.megaphone.settings.CustomListPreference
import util.Presets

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
                // entries must be non-null here, or the !! throws before anything is changed.
                val value = entryValuePreference.entries!![pos].toString()
                entryValuePreference.selectedIndex = pos
                val context: Context = entryValuePreference.context
                val am = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Integer division: a maximum of 15 gives 7. Every preview resets the music stream
                // to this level, and flag 0 shows no volume UI.
                val halfVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2
                am.setStreamVolume(AudioManager.STREAM_MUSIC, halfVolume, 0)
                val key = ContextCompat.getString(context, R.string.prefOrange)
                val prefKey = entryValuePreference.key
                // Sound set chosen by which preference this list belongs to (the main screen plays the same table)
                val sounds = when {
                    prefKey == key -> {
                        Presets.SOUNDS[0]
                    }
                    prefKey == ContextCompat.getString(context, R.string.prefPurple) -> {
                        Presets.SOUNDS[1]
                    }
                    prefKey == ContextCompat.getString(context, R.string.prefRed) -> {
                        Presets.SOUNDS[2]
                    }
                    prefKey == ContextCompat.getString(context, R.string.prefBlue) -> {
                        Presets.SOUNDS[3]
                    }
                    prefKey == ContextCompat.getString(context, R.string.prefGreen) -> {
                        Presets.SOUNDS[4]
                    }
                    else -> {
                        Presets.SOUNDS[5]
                    }
                }
                // The sound is picked by selectedIndex, which was just set to pos, so the row's
                // index must be within that sound table.
                entryValuePreference.audioPlayer.playSound( 0.1f, sounds[entryValuePreference.selectedIndex], 0)
            }
            else -> {
                // pos is not used here. The value comes from the earlier selection, so
                // selectedIndex must be a valid index into entryValues.
                val index = entryValuePreference.selectedIndex
                entryValuePreference.entryValues?.let {
                    entryValuePreference.setValue(it[index].toString())
                }
                dialog.dismiss()
            }
        }
    }
}
