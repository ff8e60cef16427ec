/* Stand-in for com.lcodecore.tkrefreshlayout's RefreshListenerAdapter (not served): the callbacks of a TwinklingRefreshLayout, all empty by default. */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
    }
}
