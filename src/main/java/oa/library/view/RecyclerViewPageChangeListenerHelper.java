/*
 * Scroll listener that passes every onScrolled and onScrollStateChanged call on to its listener.
 * On each state change it asks the SnapHelper for the snapped view and maps that view to its
 * adapter position. When scrolling comes to rest on a position other than the last one reported,
 * it reports that position as the selected page. mOldPosition carries the last reported position
 * between calls.
 */
package oa.library.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * Scroll listener for a RecyclerView snapped by a SnapHelper: reports scrolls and, whenever the
 * snapped item changes, its position as the selected page.
 */
public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener {

    public interface OnPageChangeListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onPageSelected(int position);
    }

    private final SnapHelper mSnapHelper;
    private final OnPageChangeListener mListener;
    /**
     * Starts at -1 so that the first rest reports a page even when that page is position 0.
     */
    private int mOldPosition = -1;

    public RecyclerViewPageChangeListenerHelper(SnapHelper snapHelper, OnPageChangeListener listener) {
        mSnapHelper = snapHelper;
        mListener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (mListener != null) {
            mListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Stays 0 when there is no layout manager or no snapped view, so an empty list at rest
        // reports page 0 once.
        int position = 0;
        if (layoutManager != null) {
            View view = mSnapHelper.findSnapView(layoutManager);
            if (view != null) {
                position = layoutManager.getPosition(view);
            }
        }
        if (mListener != null) {
            mListener.onScrollStateChanged(recyclerView, newState);
            // Dragging and settling states only pass through; the page is reported once, after the
            // fling stops.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mOldPosition != position) {
                mOldPosition = position;
                mListener.onPageSelected(position);
            }
        }
    }
}
