package s0;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fast-scroller state of a RecyclerView, updated by ScrollListener mode 2 on each scroll. The
 * caller keeps r and q at the list's height and width.
 */
public final class j_2 {
    public final RecyclerView s;
    // Minimum height (width) a bar needs to be shown.
    public final int a;
    public int r;
    public int q;
    // Vertical and horizontal bar needed.
    public boolean t;
    public boolean u;
    // 0 hidden, 1 visible.
    public int v;
    // Vertical thumb centre and length.
    public int l;
    public int k;
    // Horizontal thumb centre and length.
    public int o;
    public int n;

    public j_2(RecyclerView s, int a) {
        this.s = s;
        this.a = a;
    }

    public void g(int state) {
        v = state;
        s.invalidate();
    }
}
