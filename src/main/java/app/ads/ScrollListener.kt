package app.ads

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanterix.megaphone.MainActivity
import com.lanterix.megaphone.R
import s0.j_2

// owner is the MainActivity for modes 0 and 1 and the fast scroller for mode 2
class ScrollListener(
    val owner: Any,
    val mode: Int,
) : RecyclerView.OnScrollListener() {
    /**
     * Only modes 0 and 1 react to state changes; any other mode is ignored here.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (mode) {
            0 -> {
                val activity = owner as MainActivity
                // Idle commits the selection; every other state plays a key click, so one fling
                // can click for both dragging and settling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    activity.mode = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    // Modes 2 to 6 each read their own stored index, and all other modes share
                    // prefCode0. Values are stored as strings with default "0"; a non-numeric
                    // value makes toInt throw.
                    activity.selectedIndex = when (activity.mode) {
                        2 -> {
                            val prefs = activity.preferences
                            val key = (prefs.context as Context).getString(R.string.prefOrange)
                            (prefs.sharedPreferences as SharedPreferences).getString(key, "0").toString().toInt()
                        }

                        3 -> {
                            val prefs = activity.preferences
                            val key = (prefs.context as Context).getString(R.string.prefPurple)
                            (prefs.sharedPreferences as SharedPreferences).getString(key, "0").toString().toInt()
                        }

                        4 -> {
                            val prefs = activity.preferences
                            val key = (prefs.context as Context).getString(R.string.prefRed)
                            (prefs.sharedPreferences as SharedPreferences).getString(key, "0").toString().toInt()
                        }

                        5 -> {
                            val prefs = activity.preferences
                            val key = (prefs.context as Context).getString(R.string.prefBlue)
                            (prefs.sharedPreferences as SharedPreferences).getString(key, "0").toString().toInt()
                        }

                        6 -> {
                            val prefs = activity.preferences
                            val key = (prefs.context as Context).getString(R.string.prefGreen)
                            (prefs.sharedPreferences as SharedPreferences).getString(key, "0").toString().toInt()
                        }

                        else -> {
                            val prefs = activity.preferences
                            val key = (prefs.context as Context).getString(R.string.prefCode0)
                            (prefs.sharedPreferences as SharedPreferences).getString(key, "0").toString().toInt()
                        }
                    }
                    // Runs after both mode and selectedIndex are updated.
                    activity.applyModeUi(activity.mode)
                } else if (recyclerView.isSoundEffectsEnabled) {
                    activity.audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 1f)
                }
            }

            1 -> {
                val activity = owner as MainActivity
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    activity.selectedIndex = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                } else if (recyclerView.isSoundEffectsEnabled) {
                    activity.audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 1f)
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            2 -> {
                // Recomputes which scrollbars are needed and where their thumbs sit
                val horizontalOffset = recyclerView.computeHorizontalScrollOffset()
                val verticalOffset = recyclerView.computeVerticalScrollOffset()
                val scroller = owner as j_2
                val verticalRange = scroller.s.computeVerticalScrollRange()
                val height = scroller.r
                val minRange = scroller.a
                // A bar is needed only when the content range exceeds the visible size and that
                // size is at least a.
                scroller.t = verticalRange - height > 0 && height >= minRange
                val horizontalRange = scroller.s.computeHorizontalScrollRange()
                val width = scroller.q
                scroller.u = horizontalRange - width > 0 && width >= minRange
                val needVertical = scroller.t
                // g(0) is skipped when v is already 0, so repeated scroll events don't call it
                // again.
                if (!needVertical && !scroller.u) {
                    if (scroller.v != 0) {
                        scroller.g(0)
                    }
                } else {
                    if (needVertical) {
                        val heightF = height.toFloat()
                        // Thumb centre: height 1000, offset 500, range 4000 gives (500 + 500) *
                        // 1000 / 4000 = 250.
                        scroller.l = ((heightF / 2f + verticalOffset) * heightF / verticalRange).toInt()
                        // Thumb length uses integer division and is capped at height; the same
                        // numbers give 1000 * 1000 / 4000 = 250.
                        scroller.k = Math.min(height, height * height / verticalRange)
                    }
                    if (scroller.u) {
                        val widthF = width.toFloat()
                        scroller.o = ((widthF / 2f + horizontalOffset) * widthF / horizontalRange).toInt()
                        scroller.n = Math.min(width, width * width / horizontalRange)
                    }
                    val state = scroller.v
                    // Only states 0 and 1 are moved to 1; any other state is left alone.
                    if (state == 0 || state == 1) {
                        scroller.g(1)
                    }
                }
            }
        }
    }
}
