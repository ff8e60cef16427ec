/* Stand-in for com.scwang.smartrefresh's ClassicsHeader (not served): a line of text saying the list is refreshing. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import oa.library.R;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setText(R.string.stub_srl_pull_down);
    }

    /**
     * The style is ignored in this stub, unlike SmartRefreshLayout's ClassicsHeader, which stores
     * it and moves the header that way.
     */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        setText(newState == RefreshState.Refreshing ? R.string.stub_srl_refreshing : R.string.stub_srl_pull_down);
    }
}
