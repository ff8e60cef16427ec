/* Stand-in for com.scwang.smartrefresh's RefreshState (not served): the states of a SmartRefreshLayout. */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullToUpLoad, Refreshing, Loading
}
