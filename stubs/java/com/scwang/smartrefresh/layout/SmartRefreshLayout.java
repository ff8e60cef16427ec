/* Stand-in for com.scwang.smartrefresh's SmartRefreshLayout (not served): pull down to refresh, pull up to load more (not animated; the header/footer shows while busy); calls its listeners. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /**
     * This stub's defaults are ClassicsHeader and ClassicsFooter, whereas SmartRefreshLayout's own
     * defaults are BezierRadarHeader and BallPulseFooter.
     */
    private static DefaultRefreshHeaderCreater headerCreater = new DefaultRefreshHeaderCreater() {
        @Override
        public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
            return new ClassicsHeader(context);
        }
    };
    private static DefaultRefreshFooterCreater footerCreater = new DefaultRefreshFooterCreater() {
        @Override
        public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
            return new ClassicsFooter(context);
        }
    };

    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] primaryColors;
    private OnRefreshListener onRefreshListener;
    private OnLoadmoreListener onLoadmoreListener;
    private OnMultiPurposeListener onMultiPurposeListener;
    private boolean enableLoadmore = true;
    private RefreshState state = RefreshState.None;
    private final int touchSlop;
    private final float triggerHeight;
    private float downY;
    private float pulled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = 80 * context.getResources().getDisplayMetrics().density;
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureHeaderFooter();
    }

    private void ensureHeaderFooter() {
        if (header != null) {
            return;
        }
        header = headerCreater.createRefreshHeader(getContext(), this);
        footer = footerCreater.createRefreshFooter(getContext(), this);
        addEdge(header.getView(), Gravity.TOP);
        addEdge(footer.getView(), Gravity.BOTTOM);
    }

    private void addEdge(View view, int gravity) {
        view.setVisibility(GONE);
        if (primaryColors != null) {
            view.setBackgroundColor(primaryColors[0]);
            if (primaryColors.length > 1 && view instanceof TextView) {
                ((TextView) view).setTextColor(primaryColors[1]);
            }
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        // The colors are only stored here and take effect in addEdge, so a call made after the
        // header and footer exist changes nothing; SmartRefreshLayout applies them to its current
        // header and footer.
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        onLoadmoreListener = listener;
    }

    @Override
    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        onMultiPurposeListener = listener;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        ensureHeaderFooter();
        header.onStateChanged(this, old, newState);
        footer.onStateChanged(this, old, newState);
        header.getView().setVisibility(newState == RefreshState.Refreshing ? VISIBLE : GONE);
        footer.getView().setVisibility(newState == RefreshState.Loading ? VISIBLE : GONE);
        if (onMultiPurposeListener != null) {
            onMultiPurposeListener.onStateChanged(this, old, newState);
        }
    }

    @Override
    public void autoRefresh() {
        if (state != RefreshState.None) {
            return;
        }
        setState(RefreshState.Refreshing);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    @Override
    public void autoLoadmore() {
        if (state != RefreshState.None || !enableLoadmore) {
            return;
        }
        setState(RefreshState.Loading);
        if (onLoadmoreListener != null) {
            onLoadmoreListener.onLoadmore(this);
        }
    }

    /**
     * This stub ends refreshing at once, whereas SmartRefreshLayout's finishRefresh() waits until
     * the refresh has been shown for at least one second.
     */
    @Override
    public void finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.None);
        }
    }

    @Override
    public void finishLoadmore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == RefreshState.None) {
            float dy = ev.getY() - downY;
            View content = content();
            if (content != null && (dy > touchSlop && !content.canScrollVertically(-1)
                    || -dy > touchSlop && enableLoadmore && !content.canScrollVertically(1))) {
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
                return true;
            case MotionEvent.ACTION_UP:
                if (pulled >= triggerHeight) {
                    autoRefresh();
                } else if (-pulled >= triggerHeight) {
                    autoLoadmore();
                }
                pulled = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
