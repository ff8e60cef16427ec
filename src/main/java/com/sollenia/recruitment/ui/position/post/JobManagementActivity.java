/*
 * Shows a tabbed position-management screen reached through the "/job/management" route. Each tab
 * hosts a PositionListFragment for one position status. initData appends a full-width button to
 * the tab layout that opens PostNewPositionActivity, and it starts DictionaryService each time it
 * runs. initTabIndicatorView hides the shadow, pads the indicator and adds a colored scroll bar.
 * The bar uses each tab's title text view, looked up by tab index.
 */
package com.sollenia.recruitment.ui.position.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.recruitment.NetConsts;
import com.sollenia.recruitment.R;
import com.sollenia.recruitment.service.DictionaryService;
import com.sollenia.recruitment.ui.position.PositionListFragment;

import oa.library.adapter.ManyTextWidthColorBar;
import oa.library.base.ui.tabs.TitleTabBarActivity;
import oa.library.utils.ViewUtils;

@Route(path = "/job/management")
public class JobManagementActivity extends TitleTabBarActivity {

    @Override
    public void initTabIndicatorView() {
        super.initTabIndicatorView();
        mShadowView.setVisibility(View.GONE);

        int padding = 12;
        // Converts the 12dp side padding to pixels for the current screen density.
        int paddingPx = ViewUtils.dip2pxInt(this, padding);
        mIndicatorView.setPadding(paddingPx, 0, paddingPx, 0);
        int scrollBarColor = ContextCompat.getColor(this, R.color.colorPrimary);
        // The bar is drawn in the primary color, with two sizes given as 2dp and 56dp converted to
        // pixels.
        mIndicatorView.setScrollBar(new ManyTextWidthColorBar(this, mIndicatorView, scrollBarColor,
                ViewUtils.dip2pxInt(context,2), ViewUtils.dip2pxInt(context, 56)) {
            @Override
            public TextView getTextView(int tabItemIndex) {
                View tabItemView = JobManagementActivity.this.mIndicatorView.getItemView(tabItemIndex);
                // Returns the tab's tv_title text view, or null when no item view exists yet for
                // that index.
                return tabItemView != null ? (TextView) tabItemView.findViewById(R.id.tv_title) : null;
            }
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        TextView tvPostPosition = new TextView(context);
        tvPostPosition.setText("发布新职位");
        tvPostPosition.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        tvPostPosition.setEnabled(true);
        tvPostPosition.setBackgroundResource(R.drawable.shape_agree_bottom);
        tvPostPosition.setGravity(Gravity.CENTER);
        // The dimension comes back in pixels and is converted back to sp, because
        // setTextSize(float) takes sp.
        tvPostPosition.setTextSize(ViewUtils.px2sp(context, getResources().getDimensionPixelSize(R.dimen.text_16)));

        // The height of 100 and the top margin of 2 are raw pixels, not dp, so the button's size
        // varies with screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
        params.topMargin = 2;
        mTabLayout.addView(tvPostPosition, params);
        tvPostPosition.setVisibility(View.VISIBLE);

        tvPostPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostNewPositionActivity.launch(context);
            }
        });

        int currentItem = mIndicatorViewPager.getCurrentItem();

        // The service starts on every initData call, not just the first.
        startService(new Intent(this, DictionaryService.class));
    }


    @Override
    public String[] getTabTitles() {
        return context.getResources().getStringArray(R.array.postiton_management);
    }

    /**
     * Position 0 maps to RELEASE, 1 to PAUSE, and any other index to NOT_PASS. A fourth title in
     * the array would therefore repeat the NOT_PASS list.
     */
    @Override
    public Fragment getFragmentForPageAdapter(int position) {
        // 获得fragment
        if (position == 0) {
            return PositionListFragment.newInstance(NetConsts.PositionStatus.RELEASE.getStatus());
        } else if (position == 1) {
            return PositionListFragment.newInstance(NetConsts.PositionStatus.PAUSE.getStatus());
        } else {
            return PositionListFragment.newInstance(NetConsts.PositionStatus.NOT_PASS.getStatus());
        }
    }

    @Override
    public Object newP() {
        return null;
    }
}
