/* Stand-in for com.scwang.smartrefresh's RefreshLayout (not served): what listeners and creators may do with a refresh layout. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    void setOnMultiPurposeListener(OnMultiPurposeListener listener);

    void setEnableLoadmore(boolean enable);

    /** First colour: header/footer background; second: their text. */
    void setPrimaryColorsId(int... colorIds);

    void autoRefresh();

    void autoLoadmore();

    void finishRefresh();

    void finishLoadmore();
}
