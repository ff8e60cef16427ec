/*
 * Builds its own view tree in code: a SwipeRefreshLayout wrapping a RecyclerView takes all spare
 * height, and a centred text line below it shows while a page loads. A swipe calls the refresh
 * listener, and a downward scroll that reaches the bottom calls the load-more listener. The caller
 * then calls setLoading, followed by setLoadingComplete or setRefreshComplete once data arrives.
 * The mLoading flag and the refresh state together keep a refresh and a load-more from being asked
 * for at once.
 */
package oa.library.base.ui.luckrecyclerview;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import oa.library.R;

/**
 * List with pull-to-refresh and load-more: scrolling to the end asks the load-more listener for
 * the next page, shown with a "loading" line under the list until setLoadingComplete.
 */
public class LucklyRecyclerView extends LinearLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final SwipeRefreshLayout mRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final TextView mLoadingView;
    private OnLoadMoreListener mLoadMoreListener;
    private OnRefreshListener mRefreshListener;
    /**
     * Set only by the caller through setLoading. Calling onLoadMore does not set it, so a listener
     * that never calls setLoading is asked again on the next scroll at the bottom.
     */
    private boolean mLoading;

    public LucklyRecyclerView(Context context) {
        this(context, null);
    }

    public LucklyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 lets the list take all the height the loading line leaves
        // free.
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mLoadingView = new TextView(context);
        mLoadingView.setText(R.string.pull_up_loading);
        mLoadingView.setGravity(Gravity.CENTER);
        // Converts 12dp to pixels, e.g. 24 px on a screen with density 2.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mLoadingView.setPadding(0, padding, 0, padding);
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                } else {
                    // With no listener, the spinner is stopped at once instead of staying on.
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means a scroll toward the end, and canScrollVertically(1) returning false
                // means the bottom has been reached. A refresh in progress also blocks load-more.
                if (dy > 0 && !mLoading && !mRefreshLayout.isRefreshing() && mLoadMoreListener != null
                        && !recyclerView.canScrollVertically(1)) {
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** Shows the loading line; no further load-more is asked until setLoadingComplete. */
    public void setLoading() {
        mLoading = true;
        mLoadingView.setVisibility(VISIBLE);
    }

    public void setLoadingComplete() {
        mLoading = false;
        mLoadingView.setVisibility(GONE);
    }

    public void setRefreshComplete() {
        mRefreshLayout.setRefreshing(false);
    }

    public void setLoadingTextColor(@ColorInt int color) {
        mLoadingView.setTextColor(color);
    }

    public void setRefreshColor(@ColorInt int color) {
        mRefreshLayout.setColorSchemeColors(color);
    }
}
