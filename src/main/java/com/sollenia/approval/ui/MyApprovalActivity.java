/*
 * Shows a tabbed list of approvals for one of three query types passed in the launching intent:
 * my_approval, my_getInitiate or my_getCopy. The query type picks the title in onCreate, the tab
 * titles in getTabTitles and the fragment for each tab in getFragmentForPageAdapter, so all three
 * must recognise the same type strings. With an unrecognised or missing type the title is left
 * unset and both tab methods return null.
 */
package com.sollenia.approval.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.sollenia.approval.R;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.ui.base.Constants;

import oa.library.adapter.ManyTextWidthColorBar;
import oa.library.base.ui.tabs.TitleTabBarActivity;
import oa.library.utils.ViewUtils;

public class MyApprovalActivity extends TitleTabBarActivity {
    /**
     * 审批查询类型
     */
    private String queryType;

    /**
     * The caller passes a NetApi.QueryType type string, stored under Constants.QUERY_TYPE; no
     * check is made here.
     */
    public static void launch(Activity activity, String queryType) {
        Intent intent = new Intent(activity, MyApprovalActivity.class);
        intent.putExtra(Constants.QUERY_TYPE, queryType);
        activity.startActivity(intent);
    }

    /**
     * queryType is read before super.onCreate so it is already set if the base class's creation
     * work calls the tab methods.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        queryType = getIntent().getStringExtra(Constants.QUERY_TYPE);
        super.onCreate(savedInstanceState);

        if (NetApi.QueryType.my_approval.getType().equals(queryType)) {
            setTitle(getString(R.string.my_approval_name));
        } else if (NetApi.QueryType.my_getInitiate.getType().equals(queryType)) {
            setTitle(getString(R.string.my_initiate_name));
        } else if (NetApi.QueryType.my_getCopy.getType().equals(queryType)) {
            setTitle(getString(R.string.my_cc_name));
        }
    }

    /**
     * Hides the shadow view, pads the indicator 12dp on each side, and installs a bar in the
     * primary color whose sizes are converted from dp to pixels.
     */
    @Override
    public void initTabIndicatorView() {
        super.initTabIndicatorView();
        mShadowView.setVisibility(View.GONE);
        int hPadding = ViewUtils.dip2pxInt(this, 12);
        mIndicatorView.setPadding(hPadding, 0, hPadding, 0);
        int primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);
        mIndicatorView.setScrollBar(new ManyTextWidthColorBar(this, mIndicatorView,
                primaryColor, ViewUtils.dip2pxInt(context, 2), ViewUtils.dip2pxInt(context, 56)) {
            @Override
            public TextView getTextView(int position) {
                // Finds the tab's title view for the bar to work with; returns null while that
                // tab's item view does not exist.
                View view = mIndicatorView.getItemView(position);
                if (view != null) {
                    return view.findViewById(R.id.tv_title);
                }
                return null;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected boolean touchHideInput() {
        return false;
    }

    /**
     * my_approval has its own title array, while initiate and copy queries share the status
     * titles, whose order must match the status tabs built in getFragmentForPageAdapter.
     */
    @Override
    public String[] getTabTitles() {
        if (NetApi.QueryType.my_approval.getType().equals(queryType)) {
            return getResources().getStringArray(R.array.my_approval_tab_titles);
        } else if (NetApi.QueryType.my_getInitiate.getType().equals(queryType)) {
            return getResources().getStringArray(R.array.my_approval_status_titles);
        } else if (NetApi.QueryType.my_getCopy.getType().equals(queryType)) {
            return getResources().getStringArray(R.array.my_approval_status_titles);
        }
        return null;
    }

    /**
     * For my_approval, tab 0 creates MyApprovedFragment with false and every later tab with true.
     * For initiate and copy, tab 0 uses the doing status, tab 1 yes and any higher index no; tab 2
     * of a copy query therefore builds MyInitiateFragment(queryType, no status, 2).
     */
    @Override
    public Fragment getFragmentForPageAdapter(int position) {
        if (NetApi.QueryType.my_approval.getType().equals(queryType)) {
            if (position == 0) {
                return MyApprovedFragment.newInstance(false, position);
            }
            return MyApprovedFragment.newInstance(true, position);
        } else if (NetApi.QueryType.my_getInitiate.getType().equals(queryType)
                || NetApi.QueryType.my_getCopy.getType().equals(queryType)) {
            if (position == 0) {
                return MyInitiateFragment.newInstance(queryType, NetApi.ApprovalStatus.doing.getStatus(), position);
            } else if (position == 1) {
                return MyInitiateFragment.newInstance(queryType,  NetApi.ApprovalStatus.yes.getStatus(), position);
            } else {
                return MyInitiateFragment.newInstance(queryType,  NetApi.ApprovalStatus.no.getStatus(), position);
            }
        }

        return null;
    }

}
