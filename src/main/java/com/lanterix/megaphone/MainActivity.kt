/*
 * Runs the main megaphone screen: on creation it checks permissions, reads preferences, builds two
 * horizontal snapping pickers, mirrors the layout for handedness, shows queued tooltips or the
 * mode's controls, wires listeners and sets up ads. Recording and sound output go through
 * toggleRecording, startRecording and stopRecording, which share the recording, started,
 * playbackActive, mode and streamingEnabled flags. In mode 0 a recording goes to a temporary raw
 * file that is played back on a thread after stopping; with streaming, a new recorder and player
 * are joined by a pipe instead. Other modes play a sound through audioPlayer. Music stream volume
 * is raised to maximum while active and reset to savedVolume on pause and destroy, and when a
 * non-zero mode stops.
 */
package com.lanterix.megaphone

import prefs.SharedPrefsHolder

import player.AudioPlayer

import app.ads.InterstitialLoadListener
import app.ads.InitAdsCoroutine
import app.ads.ActivityRef
import app.ads.RunOnUiLambda
import app.ads.ItemAdapter
import app.ads.ScrollListener
import app.ads.SliderListener
import app.ads.RecorderTouchListener
import app.ads.RectOutlineDrawable
import app.ads.VoiceType
import app.ads.SoundCategory

import databinding.MainBinding

import anim.AnimatorRegistry

import util.Presets

import listeners.ClickHandler
import listeners.TouchHandler

import recycler.SnapHelperOneByOne

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import java.io.File

import androidx.activity.enableEdgeToEdge
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import audio.PlaybackTask
import audio.StreamThread
import audio.AudioRecorder

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    lateinit var binding: MainBinding

    /**
     * Starts true so the loop in onCreate can AND each permission result into it; one missing
     * permission leaves it false.
     */
    var permissionsGranted = true

    lateinit var audioRecorder: AudioRecorder
    lateinit var audioPlayer: AudioPlayer

    lateinit var audioManager : AudioManager
    @JvmField var sliderValue = 0
    @JvmField var mode = 0
    /**
     * The third entry is BLUETOOTH_CONNECT on Android 12 (API S) and above; on older versions it
     * is BLUETOOTH again, so the array then lists BLUETOOTH twice.
     */
    val requiredPermissions = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.BLUETOOTH,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Manifest.permission.BLUETOOTH_CONNECT else Manifest.permission.BLUETOOTH)

    /**
     * Position in the voice-type list; used with mode to pick a preset in startRecording and
     * scrolled to in applyModeUi for modes 2 to 7.
     */
    var selectedIndex: Int = 0

    /**
     * Tooltip queue: showTooltip shows only the first entry at once; the rest wait here.
     */
    val snackbars = ArrayList<Snackbar>()
    /**
     * Kept in step with snackbars, so a tooltip and the view it points at share one index.
     */
    val anchorViews = ArrayList<View>()

    /**
     * Read in onResume; only the relaunch branch clears it, so after the interstitial branch it
     * stays set for the next resume.
     */
    @JvmField var resumePending: Boolean = false
    /**
     * Music stream volume read in onCreate before anything raises it; restoreVolume sets the
     * stream back to this level.
     */
    var savedVolume = 0

    var volumeKeysEnabled: Boolean = false

    /**
     * Set and cleared together with recording in startRecording and stopRecording;
     * dispatchKeyEvent reads it to ignore repeated starts.
     */
    var started = false

    var streamingEnabled = false

    var adFree = false

    var holdToRecord = false

    @JvmField var recording = false

    @JvmField var playbackActive = false

    var draggableButtons = false

    lateinit var preferences: SharedPrefsHolder

    @JvmField var interstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Every permission is checked; one denial is enough to trigger the request below.
        for (permission: String in requiredPermissions) {
            permissionsGranted = permissionsGranted && (ContextCompat.checkSelfPermission(
                this,
                permission
            ) == PackageManager.PERMISSION_GRANTED)
        }
        if (!permissionsGranted) {
            // Asks for the whole set again, including any already granted, with request code 200.
            ActivityCompat.requestPermissions(this, requiredPermissions, 200)
        }

        // Ad SDK setup runs on the IO dispatcher so it does not block onCreate; this scope is not
        // tied to the activity lifecycle.
        CoroutineScope(Dispatchers.IO).launch { MobileAds.initialize(this@MainActivity) }

        preferences = SharedPrefsHolder(this)

        adFree = preferences.adFree
        val debugMode = preferences.debugMode

        CoroutineScope(Dispatchers.IO).launch(block = InitAdsCoroutine(this, null) as suspend CoroutineScope.() -> Unit)

        holdToRecord = preferences.isHoldToRecord()
        draggableButtons = preferences.isDraggableButtons()

        audioManager = this.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Captured before startRecording or stopRecording can call raiseVolumeToMax, so
        // restoreVolume returns to the launch-time level.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        volumeKeysEnabled = preferences.isVolumeKeys()
        streamingEnabled = preferences.isStreaming()

        // Streaming hides the record-mode image and warns when no Bluetooth headphones are
        // connected.
        if (streamingEnabled) {
            binding.imgRecordMode.visibility = View.GONE
            if(!Presets.isBluetoothHeadphonesConnected(this))
            {
                val title = getString(R.string.modal_title_bluetooth_headphones)
                val msg = getString(R.string.modal_msg_bluetooth_headphones)
                val dialog = MaterialAlertDialogBuilder(this)
                    .setTitle(title) // Set the title
                    .setMessage(msg) // Set the message
                    .setIcon(R.drawable.ic_announcement) // Set the icon
                    .show()

                // Find the message TextView inside the dialog and set it to italic
                val messageTextView = dialog.findViewById<TextView>(android.R.id.message)
                // Safe call because the dialog may not hold a view with that id.
                messageTextView?.setTypeface(null, Typeface.ITALIC) // Set italic style
            }
        } else{
            binding.imgRecordMode.visibility = View.VISIBLE
        }

        // The stored volume feeds both the slider and sliderValue, which later becomes the
        // playback gain numerator.
        sliderValue = this.preferences.volume
        binding.imgVolumeSlider.setValue(sliderValue.toFloat())

        binding.imgPlaying.visibility = View.GONE

        binding.imgHidden.visibility = View.GONE
        // Converted through text, so a stored value that is not a whole number throws
        // NumberFormatException here.
        mode = preferences.mode.toString().toInt()

        // The picker lists the SoundCategory names; the last argument (0 here, 1 for voice types)
        // tells the two adapters apart, as in the ScrollListener calls below.
        val categoryAdapter =
            ItemAdapter(this, SoundCategory::class.java.enumConstants.map { it.name }, 0)
        val devicesLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerDevices.layoutManager = devicesLayoutManager

        binding.recyclerDevices.adapter = categoryAdapter
        // Scrolling to index mode means a category's list position equals its mode number.
        devicesLayoutManager.smoothScrollToPosition(binding.recyclerDevices, null, mode)

        SnapHelperOneByOne().attachToRecyclerView(binding.recyclerDevices)


        val voiceTypeAdapter  =
            ItemAdapter(this, VoiceType::class.java.enumConstants.map { it.ordinal }, 1)
        binding.recyclerDeviceTypes.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        binding.recyclerDeviceTypes.adapter = voiceTypeAdapter

        SnapHelperOneByOne().attachToRecyclerView(binding.recyclerDeviceTypes)


        val leftHandedMode = preferences.isLeftHanded()
        // scaleX of -1 mirrors a view horizontally, so right-handed users get the mirrored layout
        // and left-handed users keep the unflipped one.
        val orientation = if (preferences.isLeftHanded()) 1.0f else -1.0f
        // flip everything
        binding.layoutMain.scaleX = orientation
        binding.btnPressMe.scaleX = orientation
        binding.btnSetting.scaleX = orientation
        binding.btnSwitchMode.scaleX = orientation
        binding.recyclerDevices.scaleX = orientation
        binding.recyclerDeviceTypes.scaleX = orientation

        val showTooltips = preferences.isShowToolTips()
        if (showTooltips) {
            val leftX = 0f
            val rightX = ((resources.displayMetrics.widthPixels)).toFloat()

            val rightY = -(resources.displayMetrics.heightPixels.toFloat())
            val density = resources.displayMetrics.density

            // Places the top tooltips relative to the top of the screen: with height 2000 px, a 48
            // px speaker drawable and density 2.5, the result is -2000 + 240 - 50 = -1810.
            val toolTipY = rightY + (binding.imgSpeaker.drawable.intrinsicHeight*2 * density) -50
            // For right-handed layouts x is measured back from the right edge: width 1080 px at
            // density 2.5 gives 1080 - 700 = 380.
            showTooltip(binding.btnSwitchMode, R.string.tooltip_rec_on, if( leftHandedMode) leftX else rightX - 280*density, 100f)
            showTooltip(binding.btnPressMe, R.string.tooltip_rec_off, if( leftHandedMode) leftX else rightX - 200*density, if( leftHandedMode) 380f else 300f)
            showTooltip(binding.recyclerDevices, R.string.tooltip_sound_effect, 100*density , 250f)
            showTooltip(binding.recyclerDeviceTypes, R.string.tooltip_voice_recorder, 100*density, 100f)
            showTooltip(binding.imgVolumeSlider, R.string.tooltip_volume, 80*density , -150f)

            showTooltip(binding.imgSpeaker, R.string.tooltip_settings, leftX, toolTipY)
            showTooltip(binding.btnSetting, R.string.tooltip_about, rightX - 200*density, toolTipY)
        } else {
            // The mode's controls are set up only when tooltips are off.
            applyModeUi(mode)
        }

        binding.btnSetting.setOnClickListener(ClickHandler(this, 3))
        // The starting translationY of both buttons and the rotation of the press button are
        // captured before any drag, so the listener can return them to these values.
        if( draggableButtons) {
            val recButtonOnY = binding.btnSwitchMode.translationY
            val recButtonOffY = binding.btnPressMe.translationY
            val recIconOffRot = binding.btnPressMe.rotation
            val dragListener =
                RecorderTouchListener(
                    this,
                    recButtonOnY,
                    recButtonOffY, recIconOffRot
                )
            binding.btnSwitchMode.setOnTouchListener(dragListener)
        }
        val sliderListener = SliderListener(this)
        binding.imgVolumeSlider.addOnChangeListener(sliderListener)

        // The second argument (0 or 1) matches the adapter index of each list.
        binding.recyclerDevices.addOnScrollListener(ScrollListener(this, 0))
        binding.recyclerDeviceTypes.addOnScrollListener(ScrollListener(this, 1))

        audioRecorder = AudioRecorder(this)
        audioPlayer = AudioPlayer(this)
        // Completion codes 0 and 1 belong to the normal recorder and player; the streaming pair
        // set up in startRecording uses 2 and 3.
        audioRecorder.onFinished = RunOnUiLambda(this, 0)
        audioPlayer.onFinished = RunOnUiLambda(this, 1)

        // start/stop recording on touch
        binding.btnPressMe.setOnTouchListener(TouchHandler(this, 1))
        // Returns at once when adFree is set.
        loadInterstitialAd()
        if(!adFree) {
            val adView = AdView(this)
            adView.adUnitId = this.getString(R.string.ad_unit_id)
            // Anchored adaptive banner across the full window width
            val displayMetrics = resources.displayMetrics
            // The banner width is converted from pixels to dp: 1080 px at density 2.625 gives 411
            // dp.
            val adWidthPixels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowManager.currentWindowMetrics.bounds.width()
            } else {
                displayMetrics.widthPixels
            }
            val adWidth = (adWidthPixels / displayMetrics.density).toInt()
            adView.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
            // Clearing the container first keeps exactly one banner in it.
            binding.adViewContainer.removeAllViews()
            binding.adViewContainer.addView(adView)
            adView.loadAd(AdRequest.Builder().build())
        }

    }

    override fun onResume() {
        super.onResume()
        // If an interstitial is loaded and ads are on, it is shown and the next one is requested.
        // Otherwise the activity relaunches with the same intent so the changed preferences are
        // read again in onCreate.
        if( resumePending)
        {
            adFree = preferences.adFree
            if (interstitialAd != null && !adFree) {
                interstitialAd!!.show(this)
                loadInterstitialAd()
            } else {
                // Relaunch the activity so the changed state takes effect immediately
                finish()
                startActivity(intent)
                resumePending = false
            }
        }
    }

    /**
     * With volume keys enabled, both volume keys act as the record button. Returning true consumes
     * the event, so the system volume does not change.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if( !this.volumeKeysEnabled)
        {
            return super.dispatchKeyEvent(event)
        }

        val keyCode = event.keyCode
        val action = event.action

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // A key press is handled only when nothing is started or holdToRecord is set. With
            // holdToRecord each press toggles; without it a press starts and the release stops,
            // like holding the button.
            if( action == KeyEvent.ACTION_DOWN && (!started || holdToRecord)) {
                if( holdToRecord) {
                    toggleRecording()
                } else {
                    // Only go from stopped to active
                    startRecording()
                    binding.btnPressMe.updateCheckedState(true)
                }
            } else if( action == KeyEvent.ACTION_UP) {
                if( !holdToRecord) {
                    // Same guard as toggleRecording: in mode 0 without streaming, stopping is
                    // skipped while playback is active, though the button is still shown
                    // unchecked.
                    if( mode != 0 || !playbackActive || streamingEnabled)
                        stopRecording()
                    binding.btnPressMe.updateCheckedState(false)
                }
                // else nothing left to do
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // audioManager is assigned in onCreate, so this depends on onCreate having reached that
        // point.
        restoreVolume()
    }

    public override fun onPause() {
        super.onPause()
        restoreVolume()
    }

    /**
     * Builds one tooltip as a Snackbar over layoutMain with blue text on a transparent background,
     * shifted by x and y pixels. It is queued in snackbars with its anchor in anchorViews.
     */
    fun showTooltip(anchorView: View, @StringRes textStringRes: Int, x: Float, y: Float) {
        // Set the desired colors for the tooltip
        val foregroundColorInt = Color.BLUE // Text color
        val backgroundColorInt = Color.TRANSPARENT // Background color

        // Add the anchor view to the list
        anchorViews.add(anchorView)

        val snackbar = Snackbar.make(binding.layoutMain, textStringRes, Snackbar.LENGTH_LONG)

        val snackbarLayout = snackbar.view

        snackbar.setAnchorView(anchorView)

        // Set text colors
        snackbar.setTextColor(foregroundColorInt)
        snackbar.setTextMaxLines(2)
        snackbarLayout.setBackgroundColor(backgroundColorInt)

        snackbarLayout.translationX = x
        snackbarLayout.translationY = y

        // These tooltips are positioned without an anchor
        when (anchorView.id) {
            binding.btnSetting.id -> {
                snackbar.setAnchorView(null)
            }
            binding.imgSpeaker.id -> {
                snackbar.setAnchorView(null)
            }
        }

        snackbar.addCallback(ActivityRef(this))

        // Only the first tooltip is shown right away
        val isFirst = snackbars.size == 0
        snackbars.add(snackbar)

        if (isFirst) {
            // Highlight the anchor view of the current tooltip
            anchorViews[snackbars.size - 1].background = RectOutlineDrawable(foregroundColorInt)
            snackbar.show()
        }
    }

    fun loadInterstitialAd() {
        if( !adFree) {
            val adRequest: AdRequest = AdRequest.Builder().build()

            InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest, InterstitialLoadListener(this))
        }
    }

    /**
     * Flag 0 sets the volume without showing the system volume UI.
     */
    fun restoreVolume()
    {
        // Reset audio volume to start value
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            savedVolume,
            0
        )
    }

    /**
     * Hides the siren group and voice-type list, then shows what the mode needs: mode 0 sets the
     * off label, mode 1 shows the siren group, and modes 2 to 7 show the voice list at
     * selectedIndex. Any other value leaves both hidden.
     */
    fun applyModeUi(mode: Int) {
        // hide others
        binding.groupSiren.visibility = View.GONE
        binding.recyclerDeviceTypes.visibility = View.GONE
        // The "started" text is the on label for every mode; mode 0 also sets the "ready" text as
        // its off label.
        val text = getString(R.string.button_rec_started)
        binding.btnPressMe.setTextOn(text)

        if( mode == 0) {
            val textOff = getString(R.string.button_rec_ready)
            binding.btnPressMe.setTextOff(textOff)
        } else if( mode == 1) {
            binding.groupSiren.visibility = View.VISIBLE
        } else if (mode >= 2 && mode <= 7) {
            // Voice recording
            binding.recyclerDeviceTypes.visibility = View.VISIBLE
            binding.recyclerDeviceTypes.layoutManager?.scrollToPosition(selectedIndex)
        }

    }

    /**
     * The returned maximum becomes the divisor of the playback gain in startRecording and
     * stopRecording.
     */
    fun raiseVolumeToMax(): Int {
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC,
            maxVolume, 0
        )
        return maxVolume
    }

    fun toggleRecording() {
        // A stop request in mode 0 without streaming is ignored during playback, but the button is
        // still unchecked.
        if (recording) {
            if( mode != 0 || !playbackActive || streamingEnabled) // no stop during playback in recording mode without streaming
                stopRecording()
            binding.btnPressMe.updateCheckedState(false)
        }
        else {
            startRecording()
            binding.btnPressMe.updateCheckedState(true)
        }
    }

    /**
     * Flags are cleared first so key and touch handlers see the stopped state even during the
     * sleep below.
     */
    fun stopRecording() {
        recording = false
        started = false

        if (mode == 0) {
            if (this::audioRecorder.isInitialized) {
                if( !holdToRecord)
                    // Without holdToRecord the calling thread waits 200 ms before the recorder
                    // stops.
                    Thread.sleep(200)
                audioRecorder.stop()
                audioPlayer.stop(false)
            }
            // Replays the recorded buffer file when not streaming, or when playback is active. The
            // gain is sliderValue divided by the max stream volume: slider 10 with max 15 gives
            // about 0.67.
            if ((!streamingEnabled || playbackActive) && this::audioPlayer.isInitialized) {
                val bufferFile =
                    File(getExternalFilesDir(null), getString(R.string.filename_tmp_raw)).path
                // This local savedVolume holds the maximum volume and hides the field of the same
                // name.
                val savedVolume = raiseVolumeToMax()
                val playback = PlaybackTask(
                    audioPlayer, bufferFile,
                    sliderValue.toFloat() / savedVolume
                )
                val playbackThread =
                    Thread(playback, "AudioPlayer Thread")
                playbackThread.start()

            }
        } else {
            // Non-zero modes: volume goes back to the saved level, animators are ended, the siren
            // and playing views are hidden and the sound pool is released.
            restoreVolume()
            // cancel any pending animations
            for (anim in AnimatorRegistry.animators) {
                anim.end()
            }
            binding.groupSiren.visibility = View.GONE
            binding.imgPlaying.visibility = View.GONE
            audioPlayer.soundPool?.release()
        }
    }

    fun startRecording() {
        recording = true
        started = true
        // Raised before any branch, so every mode plays at full stream volume with the level set
        // by gain.
        val savedVolume = raiseVolumeToMax()
        val bufferFile =
                File(getExternalFilesDir(null), getString(R.string.filename_tmp_raw)).path
        // maxCentibels is the divisor of the gain for modes 1 and above, unlike mode 0, which
        // divides by the stream's maximum volume.
        val maxVolume = this.resources.getInteger(R.integer.maxCentibels)

        if (mode == 0) {
            if (this::audioRecorder.isInitialized) {
                val recorder = audioRecorder
                // Streaming stops the current recorder and player, then replaces both fields with
                // a new pair so later stop calls reach them.
                if( streamingEnabled) {
                    recorder.stop()
                    audioPlayer.stop(false)

                    raiseVolumeToMax() // keep the stream volume at maximum

                    if(!playbackActive) {
                        // Create a pipe between recorder and player
                        val pipe = ParcelFileDescriptor.createReliablePipe()

                        // The recorder writes to the write end of the pipe
                        val parcelWrite = pipe[1]
                        val streamRecorder = AudioRecorder(this)
                        if (parcelWrite != null) {
                            streamRecorder.outputStream = ParcelFileDescriptor.AutoCloseOutputStream(
                                parcelWrite
                            )
                        }
                        audioRecorder = streamRecorder

                        audioRecorder.onFinished =
                            RunOnUiLambda(this, 2)

                        // Starts with the buffer path and true; the non-streaming branch passes
                        // false.
                        audioRecorder.start(bufferFile, true)

                        // The player reads from the read end of the pipe
                        val parcelRead = pipe[0]
                        val streamPlayer = AudioPlayer(this)
                        if (parcelRead != null) {
                            streamPlayer.inputStream =
                                ParcelFileDescriptor.AutoCloseInputStream(parcelRead)
                        }
                        audioPlayer = streamPlayer

                        // Same gain rule as stopRecording: sliderValue over the max stream volume.
                        val gain = sliderValue.toFloat() / savedVolume
                        val streamThread = StreamThread(streamPlayer, gain)
                        streamThread.start()
                        audioPlayer.onFinished =
                            RunOnUiLambda(this, 3)
                    }
                    else{
                        stopRecording() // no streaming while playback is active
                    }
                }
                else // recording only without loudspeaker playback
                {
                    // With playback active no new recording starts; stopRecording resets the
                    // flags, then the button is set to checked.
                    if( playbackActive) {
                        // can't start new recording when playback is active
                        stopRecording(); binding.btnPressMe.updateCheckedState(true)
                    } else if (!recorder.isRecording()) {
                        recorder.start(bufferFile, false)
                    }
                }
            }
        } else if (mode == 1) {
            // Mode 1 shows the siren group, starts the hand animation and plays the megaphone
            // sound.
            binding.imgPlaying.visibility = View.VISIBLE
            AnimatorRegistry.startJazzHandsAnimation(binding)
            binding.groupSiren.visibility = View.VISIBLE;
            audioPlayer.playSound(
                sliderValue.toFloat() / maxVolume, R.raw.megaphone, -1
            )
        } else {
            binding.imgPlaying.visibility = View.VISIBLE
            // Modes other than 0 and 1 play the preset sound picked by mode and selectedIndex.
            val selectedSrc = Presets.getPresetSrc(mode, selectedIndex)
            audioPlayer.playSound(
                sliderValue.toFloat() / maxVolume, selectedSrc, -1
            )
        }
    }

}
