/* Stand-in for com.lcodecore.tkrefreshlayout's TwinklingRefreshLayout (not served): pull down to refresh, pull up to load more (not animated); calls its listener. */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The header and bottom views are only stored and told of pulls, never added to the layout, and
 * the content does not follow the finger; the real library shows its header and footer inside the
 * layout and moves the content as it is pulled.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private IHeaderView headerView;
    private IBottomView bottomView;
    private View targetView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float headHeight;
    private final float maxHeadHeight;
    private final int touchSlop;
    private float downY;
    private float pulled;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes reach only FrameLayout here, so no refresh-layout attributes are read, unlike
     * the real class, which reads its own styled attributes.
     */
    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        headHeight = 80 * density;
        maxHeadHeight = 120 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The pull distance (px) that triggers a refresh; 0 makes any pull past the touch slop do. */
    public void setHeaderHeight(float headHeight) {
        this.headHeight = headHeight;
    }

    public void setHeaderView(IHeaderView headerView) {
        this.headerView = headerView;
    }

    public void setBottomView(IBottomView bottomView) {
        this.bottomView = bottomView;
    }

    /** The view whose scroll position decides whether a pull refreshes; the first child by default. */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /** Neither refresh nor load more; the content only scrolls. */
    public void setPureScrollModeOn() {
        enableRefresh = false;
        enableLoadmore = false;
    }

    public void startRefresh() {
        if (refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void startLoadMore() {
        if (refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        if (bottomView != null) {
            // The bottom view is handed the header's heights here and in onTouchEvent, while the
            // real class keeps separate bottom heights.
            bottomView.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) {
            final IHeaderView header = headerView;
            header.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    header.reset();
                }
            });
        }
    }

    public void finishLoadmore() {
        loadingMore = false;
        if (bottomView != null) {
            bottomView.onFinish();
            bottomView.reset();
        }
    }

    private View target() {
        return targetView != null ? targetView : getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !loadingMore) {
            float dy = ev.getY() - downY;
            View target = target();
            if (dy > touchSlop && enableRefresh && target != null && !target.canScrollVertically(-1)) {
                return true;
            }
            if (-dy > touchSlop && enableLoadmore && target != null && !target.canScrollVertically(1)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                pulled = ev.getY() - downY;
                float fraction = headHeight > 0 ? Math.abs(pulled) / headHeight : 1;
                if (pulled > 0 && enableRefresh && headerView != null) {
                    headerView.onPullingDown(fraction, maxHeadHeight, headHeight);
                } else if (pulled < 0 && enableLoadmore) {
                    if (bottomView != null) {
                        bottomView.onPullingUp(fraction, maxHeadHeight, headHeight);
                    }
                    if (listener != null) {
                        listener.onPullingUp(this, fraction);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled > touchSlop && pulled >= headHeight && enableRefresh) {
                    startRefresh();
                } else if (-pulled > touchSlop && -pulled >= headHeight && enableLoadmore) {
                    startLoadMore();
                } else if (headerView != null && pulled > 0) {
                    headerView.onPullReleasing(0, maxHeadHeight, headHeight);
                } else if (bottomView != null && pulled < 0) {
                    bottomView.onPullReleasing(0, maxHeadHeight, headHeight);
                }
                pulled = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
