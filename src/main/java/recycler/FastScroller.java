/*
 * Holds the scrollbar decisions and thumb geometry for one RecyclerView, which are written from
 * outside on each scroll. Only setState acts on the view: it stores the new state and invalidates
 * the list so it is redrawn. The other fields change without a redraw.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fast-scroller state of a RecyclerView, updated by ScrollListener mode 2 on each scroll. The
 * caller keeps recyclerViewHeight and recyclerViewWidth at the list's height and width.
 */
public final class FastScroller {
    public final RecyclerView recyclerView;
    // Minimum height (width) a bar needs to be shown.
    public final int scrollbarMinimumRange;
    public int recyclerViewHeight;
    public int recyclerViewWidth;
    public boolean needVerticalScrollbar;
    public boolean needHorizontalScrollbar;
    // 0 hidden, 1 visible.
    public int state;
    public int verticalThumbCenterY;
    public int verticalThumbHeight;
    public int horizontalThumbCenterX;
    public int horizontalThumbWidth;

    public FastScroller(RecyclerView recyclerView, int scrollbarMinimumRange) {
        this.recyclerView = recyclerView;
        this.scrollbarMinimumRange = scrollbarMinimumRange;
    }

    public void setState(int state) {
        this.state = state;
        recyclerView.invalidate();
    }
}
