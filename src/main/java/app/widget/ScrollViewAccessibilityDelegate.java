/*
 * Accessibility delegate whose behavior depends on the mode given at construction. Mode 0 makes a
 * NestedScrollView report itself as a ScrollView. Its events carry the scroll position and range,
 * its node info gets scroll actions only for directions that can still move, and scroll
 * backward/up or forward/down actions move one page of content, clamped to the range. Mode 2 marks
 * the node not scrollable. Mode 1, and any other value, removes the node's collection info. Modes
 * other than 0 leave events and actions to the base class, and scrollRange supplies the range that
 * every mode 0 path uses.
 */
package app.widget;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.core.widget.NestedScrollView;

public final class ScrollViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    /**
     * Mode 0 needs the host view to be a NestedScrollView; the casts throw ClassCastException
     * otherwise.
     */
    public final int mMode;

    public ScrollViewAccessibilityDelegate(int mode) {
        super();
        mMode = mode;
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(view, event);
        switch (mMode) {
            case 0: {
                NestedScrollView sv = (NestedScrollView) view;
                // Reports the platform ScrollView class name in place of the view's own class.
                event.setClassName(ScrollView.class.getName());
                // Scrollable only when the content is taller than the padded viewport, that is,
                // when scrollRange is above 0.
                boolean scrollable = scrollRange(sv) > 0;
                event.setScrollable(scrollable);
                event.setScrollX(sv.getScrollX());
                event.setScrollY(sv.getScrollY());
                event.setMaxScrollX(sv.getScrollX());
                event.setMaxScrollY(scrollRange(sv));
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        switch (mMode) {
            case 0: {
                // super runs first so the settings below are added on top of the defaults and
                // override them.
                super.onInitializeAccessibilityNodeInfo(view, info);
                NestedScrollView sv = (NestedScrollView) view;
                info.setClassName(ScrollView.class.getName());
                // A disabled view gets no scroll actions and is not marked scrollable here.
                if (sv.isEnabled()) {
                    int scrollRange = scrollRange(sv);
                    if (scrollRange > 0) {
                        info.unwrap().setScrollable(true);
                        // Actions are added per direction: at scrollY 0 only forward and down
                        // appear, at the full range only backward and up, and in between all four.
                        if (sv.getScrollY() > 0) {
                            info.addAction(AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                            info.addAction(AccessibilityActionCompat.ACTION_SCROLL_UP);
                        }
                        if (sv.getScrollY() < scrollRange) {
                            info.addAction(AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                            info.addAction(AccessibilityActionCompat.ACTION_SCROLL_DOWN);
                        }
                    }
                }
                return;
            }
            case 2: {
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.unwrap().setScrollable(false);
                return;
            }
            case 1:
            default: {
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.unwrap().setCollectionInfo(null);
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        switch (mMode) {
            case 0: {
                // Do not try to scroll if already done.
                boolean result = super.performAccessibilityAction(host, action, args);
                NestedScrollView sv = (NestedScrollView) host;
                // Handled here only when the base class did not handle the action.
                if (!result && sv.isEnabled()) {
                    int viewportHeight = sv.getHeight();
                    Rect r = new Rect();
                    // When the view is untransformed and partly on screen, only its visible height
                    // counts as a page, so a 1200-pixel view showing 800 pixels pages by 800 minus
                    // its padding.
                    if (sv.getMatrix().isIdentity() &&
                            sv.getGlobalVisibleRect(r))
                        viewportHeight = r.height();

                    int targetScrollY = sv.getScrollY();
                    switch (action) {
                        case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                        case android.R.id.accessibilityActionScrollUp: {
                            // Subtract height of the content area.
                            targetScrollY -= viewportHeight - sv.getPaddingBottom() - sv.getPaddingTop();
                            // Example: scrollY 300 with a page of 800 minus 40 padding gives -460,
                            // clamped to 0, so the view scrolls by -300 and reports success.
                            int newScrollY = Math.max(targetScrollY, 0);
                            if (newScrollY != sv.getScrollY()) {
                                // The X delta of 0 minus scrollX also returns horizontal scroll to
                                // 0.
                                sv.smoothScrollBy(0 - sv.getScrollX(),
                                        newScrollY - sv.getScrollY());
                                result = true;
                            } else {
                                result = false;
                            }
                            break;
                        }
                        case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                        case android.R.id.accessibilityActionScrollDown: {
                            // Add height of the content area.
                            targetScrollY +=
                                    viewportHeight - sv.getPaddingBottom() - sv.getPaddingTop();
                            // Forward is capped at scrollRange; when already at the cap the new
                            // position equals scrollY and the action reports false.
                            int newScrollY = Math.min(targetScrollY, scrollRange(sv));
                            if (newScrollY != sv.getScrollY()) {
                                sv.smoothScrollBy(0 - sv.getScrollX(),
                                        newScrollY - sv.getScrollY());
                                result = true;
                            } else {
                                result = false;
                            }
                            break;
                        }
                        default: {
                            // Other actions go unhandled even when the view is enabled.
                            result = false;
                            return false;
                        }
                    }
                    return result;
                }
                return result;
            }
            default:
                return super.performAccessibilityAction(host, action, args);
        }
    }

    // NestedScrollView.getScrollRange() is package-private: the child's height with its margins
    // minus the height inside the padding, never below 0.
    private static int scrollRange(NestedScrollView sv) {
        // With no child there is no content, so the range is 0.
        if (sv.getChildCount() == 0) {
            return 0;
        }
        View child = sv.getChildAt(0);
        // The child's layout params must be MarginLayoutParams, or this cast throws; for example,
        // a child 2000 tall with margins of 10 and 10 in a 900 view with 50 padding top and bottom
        // gives 2020 - 800 = 1220.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return Math.max(0, child.getHeight() + lp.topMargin + lp.bottomMargin
                - (sv.getHeight() - sv.getPaddingTop() - sv.getPaddingBottom()));
    }
}
