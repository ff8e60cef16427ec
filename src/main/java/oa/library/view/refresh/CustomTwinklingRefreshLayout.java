/*
 * TwinklingRefreshLayout subclass that, after XML inflation, installs a TopRefreshView header and
 * a BottomRefreshView footer with their arrow drawables, turns load-more off, and forwards refresh
 * and load-more events to an optional RefreshListener. The views are built in onFinishInflate, so
 * getHeaderView and getBottomView return null until then.
 */
package oa.library.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import oa.library.R;

/**
 * 自定义头部和底部的下拉刷新和上拉加载更多控件
 */

public class CustomTwinklingRefreshLayout extends TwinklingRefreshLayout {

    TopRefreshView headerView;
    BottomRefreshView bottomView;
    private RefreshListener mRefreshListener;

    public CustomTwinklingRefreshLayout(Context context) {
        super(context);
    }

    public CustomTwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only for XML-inflated layouts; a layout created only in code gets
        // neither the custom views nor the listener bridge.
        initView(getContext());
    }

    private void initView(Context context) {
        headerView = new TopRefreshView(context);
        headerView.setArrowResource(R.drawable.pull_down_arrow);
        setHeaderView(headerView);

        bottomView = new BottomRefreshView(context);
        bottomView.setArrowResource(R.drawable.pull_up_arrow);
        setBottomView(bottomView);

        // Load-more starts disabled; a caller turns it back on through setEnableLoadmore(true).
        setEnableLoadmore(false);

        setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The listener is read when each event fires, so it can be set, replaced or
                // cleared with null at any time; with none set the event is dropped.
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(refreshLayout);
                }
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                if (mRefreshListener != null) {
                    mRefreshListener.onLoadMore(refreshLayout);
                }
            }

            // Pull-up progress is not forwarded to RefreshListener.
            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {

            }
        });
    }

    public RefreshListener getRefreshListener() {
        return mRefreshListener;
    }

    public void setRefreshListener(RefreshListener mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
    }

    public TopRefreshView getHeaderView() {
        return headerView;
    }

    public BottomRefreshView getBottomView() {
        return bottomView;
    }


    /**
     * Both callbacks receive the layout that raised the event.
     */
    public interface RefreshListener {
        void onRefresh(TwinklingRefreshLayout refreshLayout);

        void onLoadMore(TwinklingRefreshLayout refreshLayout);
    }
}
