/*
 * Picks the fling target as the current snap view's position plus the sign of the velocity on the
 * scrolling axis, clamped to the adapter range. For example, from position 4 flings of -3000 and
 * -50 both go to 3, zero velocity stays at 4, and a forward fling from the last item stays there.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Snaps like LinearSnapHelper, but a fling moves at most one item from the current snap view. */
public final class SnapHelperOneByOne extends LinearSnapHelper {
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View snapView = findSnapView(layoutManager);
        if (snapView == null) return RecyclerView.NO_POSITION;
        int position = layoutManager.getPosition(snapView);
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        int target = position + Integer.signum(velocity);
        return Math.max(0, Math.min(layoutManager.getItemCount() - 1, target));
    }
}
