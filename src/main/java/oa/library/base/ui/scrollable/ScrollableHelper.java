package oa.library.base.ui.scrollable;

import android.view.View;

/**
 * Tells ScrollableLayout whether the scrolling view of the current page is at its top.
 */
public class ScrollableHelper {

    /**
     * A page of a ScrollableLayout: gives the view (list, scroll view) that scrolls inside it.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    /**
     * True when there is no scrolling view or it cannot scroll further up.
     */
    public boolean isTop() {
        View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
