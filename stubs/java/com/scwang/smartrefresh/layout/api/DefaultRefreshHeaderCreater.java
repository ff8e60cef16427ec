/* Stand-in for com.scwang.smartrefresh's DefaultRefreshHeaderCreater (not served): makes the header of every SmartRefreshLayout. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
