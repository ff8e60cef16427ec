/*
 * Builds the resume screen, routed at /job/resume, with a fixed tab strip bound to a ViewPager, a
 * close icon and a filter label. The first page is a ResumeListFragment and every other page is a
 * PositionDetailFragment. initData fills mJobItemList, wires the click listeners and builds the
 * pager adapter, so it must run before any click can be handled. Tapping the filter label opens a
 * ResumePop drop-down over mJobItemList. On submit, the chosen item is copied into mSelItemData,
 * the same object handed to the pop-up, and its value is shown on the label.
 */
package com.sollenia.recruitment.ui.resume;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.recruitment.R;
import com.sollenia.recruitment.dialog.ResumePop;
import com.sollenia.recruitment.model.ItemData;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.CustomTitleFragmentAdapter;
import oa.library.adapter.ManyTextWidthColorBar;
import oa.library.base.ui.BaseActivity;
import oa.library.utils.ViewUtils;

@Route(path = "/job/resume")
public class ResumeActivity extends BaseActivity implements View.OnClickListener {

    FixedIndicatorView mResumeIndicator;
    ViewPager mResumeViewPager;
    ImageView mIvClose;
    TextView mTxtFilter;

    IndicatorViewPager mIndicatorViewPager;

    ResumeListFragment mResumeListFragment;
    PositionDetailFragment mPositionDetailFragment;
    /**
     * Options offered by the filter pop-up; initData adds two entries to it.
     */
    List<ItemData> mJobItemList = new ArrayList<>();
    /**
     * The current filter choice, kept as one instance for the activity's lifetime. It is passed to
     * each new ResumePop and changed in place on submit, so the next pop-up receives the last
     * submitted key and value.
     */
    ItemData mSelItemData = new ItemData();

    @Override
    public void initData(Bundle savedInstanceState) {
        // Keys "1" and "2" identify the two options; the value is the text the filter label shows
        // once an option is submitted.
        ItemData item1 = new ItemData();
        item1.setValue("aaa");
        item1.setKey("1");
        ItemData item2 = new ItemData();
        item2.setValue("aaa23");
        item2.setKey("2");
        mJobItemList.add(item1);
        mJobItemList.add(item2);

        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTxtFilter = (TextView) findViewById(R.id.txt_filter);
        mIvClose.setOnClickListener(this);
        mTxtFilter.setOnClickListener(this);
        mResumeViewPager = (ViewPager) findViewById(R.id.viewPager);
        // 自定义选中状态滚动条样式
        mResumeIndicator = (FixedIndicatorView) findViewById(R.id.indicator);
        int selectColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        // The selection bar is drawn in colorPrimaryDark, and both size arguments are converted
        // from dp to whole pixels before they are passed in. The anonymous subclass supplies the
        // bar with each tab's tv_title view.
        mResumeIndicator.setScrollBar(new ManyTextWidthColorBar(context, mResumeIndicator,
                selectColor, ViewUtils.dip2pxInt(context, 2.0F), ViewUtils.dip2pxInt(context, -35.0F)) {

            @Override
            public TextView getTextView(int tabIndex) {
                // Returns null when the indicator has no item view at tabIndex, instead of
                // throwing.
                View tabItemView = mResumeIndicator.getItemView(tabIndex);
                if (tabItemView != null)
                    return (TextView) tabItemView.findViewById(R.id.tv_title);
                else return null;
            }
        });

        mIndicatorViewPager = new IndicatorViewPager(mResumeIndicator, mResumeViewPager);

        CustomTitleFragmentAdapter adapter = new CustomTitleFragmentAdapter(getSupportFragmentManager()) {
            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // Inflates view_resume_item_tab only when no recycled view is offered. A reused
                // view keeps its layout and only gets its title text reset.
                if (convertView == null) {
                    convertView = LayoutInflater.from(container.getContext())
                            .inflate(R.layout.view_resume_item_tab, container, false);
                }

                TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
                textView.setText(getTitle(position));
                return convertView;
            }

            @Override
            public String[] getTabTitlesAdapter() {
                return ResumeActivity.this.getResources().getStringArray(R.array.resume_tab_titles);
            }

            @Override
            public Fragment getFragmentForPageAdapter(int position) {
                // Position 0 gets the resume list and any other position gets a
                // PositionDetailFragment. Each call overwrites the matching field, so the fields
                // hold the most recently created instance of each kind.
                if (position == 0) {
                    mResumeListFragment = ResumeListFragment.newInstance(position);
                    return mResumeListFragment;
                } else {
                    mPositionDetailFragment = PositionDetailFragment.newInstance(position);
                    return mPositionDetailFragment;
                }
            }
        };

        mIndicatorViewPager.setAdapter(adapter);
        // The limit is set on both the ViewPager and the indicator pager. Up to two pages on
        // either side of the current one stay alive instead of being rebuilt when the user swipes
        // back.
        mResumeViewPager.setOffscreenPageLimit(2);
        mIndicatorViewPager.setPageOffscreenLimit(2);
    }

    @Override
    public void onClick(View v) {
        // The close icon ends the activity. The filter label opens the pop-up anchored below the
        // view that was clicked.
        if (v.getId() == R.id.iv_close) {
            this.finish();
        } else if (v.getId() == R.id.txt_filter) {
            showRecruitFilterDialog(v);
        }
    }

    private void showRecruitFilterDialog(View v) {
        ResumePop resumePop = new ResumePop(this, mJobItemList, mSelItemData);
        resumePop.showAsDropDown(v);
        // Registering the listener right after showing is enough: both calls run on the main
        // thread before any touch on the pop-up can be handled.
        resumePop.setSubmitListener(new ResumePop.OnPopSubmitListener() {
            @Override
            public void onSubmit(ItemData item) {
                // Copies the key and value into the existing object instead of swapping the
                // reference, because that same object was given to the pop-up and will be given to
                // later ones.
                mSelItemData.setValue(item.getValue());
                mSelItemData.setKey(item.getKey());
                mTxtFilter.setText(item.getValue());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_resume;
    }

    @Override
    public Object newP() {
        return null;
    }
}
