/* Stand-in for com.scwang.smartrefresh's DefaultRefreshFooterCreater (not served): makes the footer of every SmartRefreshLayout. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
