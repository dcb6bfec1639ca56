/*
 * A RecyclerView scroll listener whose behaviour is chosen by mode. In modes 0 and 1 it waits for
 * scrolling to stop, reads the first fully visible item position into the MainActivity, and plays
 * a key-click sound while the list is still moving if the view allows sound effects. Mode 0 also
 * treats that position as the activity's mode, loads a stored selection for it from preferences
 * and refreshes the UI. Mode 2 instead reacts to each scroll delta and recomputes the
 * FastScroller's scrollbar visibility and thumb geometry.
 */
package app.ads

import android.media.AudioManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanterix.megaphone.MainActivity
import com.lanterix.megaphone.R
import recycler.FastScroller

// owner is the MainActivity for modes 0 and 1 and the fast scroller for mode 2
class ScrollListener(
    val owner: Any,
    val mode: Int,
) : RecyclerView.OnScrollListener() {
    /**
     * Only modes 0 and 1 react to state changes, and mode 2 is ignored here.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (mode) {
            0 -> {
                val activity = owner as MainActivity
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast needs a LinearLayoutManager. When no item is fully visible the
                    // position is RecyclerView.NO_POSITION (-1), which falls to the else branch
                    // below.
                    activity.mode = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    // Positions 2 to 6 each read their own preference key, and every other
                    // position, including 0, 1 and -1, reads prefCode0. Values are stored as
                    // strings with default "0", so a stored string that is not a whole number
                    // throws NumberFormatException.
                    activity.selectedIndex = when (activity.mode) {
                        2 -> {
                            val prefs = activity.preferences
                            val key = prefs.context.getString(R.string.prefOrange)
                            prefs.sharedPreferences.getString(key, "0").toString().toInt()
                        }

                        3 -> {
                            val prefs = activity.preferences
                            val key = prefs.context.getString(R.string.prefPurple)
                            prefs.sharedPreferences.getString(key, "0").toString().toInt()
                        }

                        4 -> {
                            val prefs = activity.preferences
                            val key = prefs.context.getString(R.string.prefRed)
                            prefs.sharedPreferences.getString(key, "0").toString().toInt()
                        }

                        5 -> {
                            val prefs = activity.preferences
                            val key = prefs.context.getString(R.string.prefBlue)
                            prefs.sharedPreferences.getString(key, "0").toString().toInt()
                        }

                        6 -> {
                            val prefs = activity.preferences
                            val key = prefs.context.getString(R.string.prefGreen)
                            prefs.sharedPreferences.getString(key, "0").toString().toInt()
                        }

                        else -> {
                            val prefs = activity.preferences
                            val key = prefs.context.getString(R.string.prefCode0)
                            prefs.sharedPreferences.getString(key, "0").toString().toInt()
                        }
                    }
                    // This runs after both mode and selectedIndex are assigned, so the UI sees the
                    // new pair.
                    activity.applyModeUi(activity.mode)
                } else if (recyclerView.isSoundEffectsEnabled) {
                    // Every non-idle state clicks, so one fling can click twice: once on dragging
                    // and once on settling.
                    activity.audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 1f)
                }
            }

            1 -> {
                val activity = owner as MainActivity
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Mode 1 only updates the selection and leaves mode and the UI as they were.
                    activity.selectedIndex = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                } else if (recyclerView.isSoundEffectsEnabled) {
                    activity.audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 1f)
                }
            }
        }
    }

    /**
     * Only mode 2 acts here, on every scroll step.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            2 -> {
                // Recomputes which scrollbars are needed and where their thumbs sit
                val horizontalOffset = recyclerView.computeHorizontalScrollOffset()
                val verticalOffset = recyclerView.computeVerticalScrollOffset()
                val scroller = owner as FastScroller
                val verticalRange = scroller.recyclerView.computeVerticalScrollRange()
                val height = scroller.recyclerViewHeight
                val minRange = scroller.scrollbarMinimumRange
                // A bar is needed only when the content range exceeds the visible size and that
                // size is at least scrollbarMinimumRange.
                scroller.needVerticalScrollbar = verticalRange - height > 0 && height >= minRange
                val horizontalRange = scroller.recyclerView.computeHorizontalScrollRange()
                val width = scroller.recyclerViewWidth
                scroller.needHorizontalScrollbar = horizontalRange - width > 0 && width >= minRange
                val needVertical = scroller.needVerticalScrollbar
                // setState(0) is skipped when the state is already 0, so repeated scroll events don't
                // call it again.
                if (!needVertical && !scroller.needHorizontalScrollbar) {
                    if (scroller.state != 0) {
                        scroller.setState(0)
                    }
                } else {
                    if (needVertical) {
                        val heightF = height.toFloat()
                        // Example: height 1000, range 4000, offset 1500 gives (500 + 1500) * 1000
                        // / 4000 = 500 as the thumb centre.
                        scroller.verticalThumbCenterY = ((heightF / 2f + verticalOffset) * heightF / verticalRange).toInt()
                        // Integer division, so with the same numbers 1000 * 1000 / 4000 = 250. The
                        // min keeps the thumb no taller than the view.
                        scroller.verticalThumbHeight = Math.min(height, height * height / verticalRange)
                    }
                    if (scroller.needHorizontalScrollbar) {
                        val widthF = width.toFloat()
                        scroller.horizontalThumbCenterX = ((widthF / 2f + horizontalOffset) * widthF / horizontalRange).toInt()
                        scroller.horizontalThumbWidth = Math.min(width, width * width / horizontalRange)
                    }
                    val state = scroller.state
                    // State 1 is set from states 0 or 1 only, and any other state is left
                    // untouched.
                    if (state == 0 || state == 1) {
                        scroller.setState(1)
                    }
                }
            }
        }
    }
}
