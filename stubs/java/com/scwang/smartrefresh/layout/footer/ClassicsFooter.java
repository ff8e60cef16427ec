/* Stand-in for com.scwang.smartrefresh's ClassicsFooter (not served): a line of text saying more items are loading. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import oa.library.R;

public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setText(R.string.stub_srl_pull_up);
    }

    /**
     * The style is ignored in this stub, unlike SmartRefreshLayout's ClassicsFooter, which stores
     * it and moves the footer that way.
     */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        setText(newState == RefreshState.Loading ? R.string.stub_srl_loading : R.string.stub_srl_pull_up);
    }
}
