/*
 * Shows a task's summary in a tabbed pager whose tabs depend on whether the task target has
 * comments. initData sets up the title bar and the pager and starts the comment request, and every
 * response rebuilds the tab adapter through showTargetComments. With comments, the first page is
 * the summary and later pages show comments. Without comments the indicator is hidden and every
 * page is a summary. commentInfo stores the tab and comment position to return to and then
 * reloads, so the rebuilt pager reopens on that tab.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.model.TargetCommentsListModel;
import com.sollenia.achievements.net.NetApi;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.List;

import oa.library.adapter.CustomTitleFragmentAdapter;
import oa.library.base.ui.BaseActivity;
import oa.library.kit.StatusBarUtil;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

public class SummaryInfoActivity extends BaseActivity {

    public static final String TASK_NAME = "task_name";
    public static final String TASK_TARGETS_ID = "target_id";

    private static final int EDIT_DETAIL_REQUEST_CODE = 0x0066;
    private FixedIndicatorView mIndicatorView;
    private SViewPager contentViewPager;
    private CustomTitleFragmentAdapter mMainTabAdapter;
    private IndicatorViewPager mIndicatorViewPager;
    private ImageView img_back;
    private TextView tv_title;
    int contionPosition;
    int position;
    LinearLayout layout_title;

    /**
     * Passes the item id, the belong type, the task name used as the title, and the target id used
     * to load comments.
     */
    public static void launch(Activity activity, String id, String belongType, String task_name, String targetIds) {
        Intent intent = new Intent(activity, SummaryInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("belongType", belongType);
        intent.putExtra(TASK_NAME, task_name);
        intent.putExtra(TASK_TARGETS_ID, targetIds);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        layout_title = (LinearLayout) findViewById(R.id.layout_title);
        // initSystemBarTint makes the status bar transparent. On KitKat and later, a spacer as
        // tall as the status bar, with the green gradient, is therefore added first in the title
        // layout to keep the title below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View view = new View(context);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
            view.setBackgroundResource(R.drawable.bg_shape_green_gradient);
            layout_title.addView(view, 0);
        }

        mIndicatorView = (FixedIndicatorView) findViewById(R.id.title_indicator);
        contentViewPager = (SViewPager) findViewById(R.id.content_viewPager);
        contentViewPager.setCanScroll(true);
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SummaryInfoActivity.this.onBackPressed();
            }
        });

        tv_title.setText(getIntent().getStringExtra(TASK_NAME));
        // Tabs are built only when this request answers; until then the pager has no adapter.
        getTargetsReview(getIntent().getStringExtra(TASK_TARGETS_ID));

        int selectTextColor = getResources().getColor(R.color.color_24b684);
        int normalTextColor = getResources().getColor(R.color.color_2c3239);
        mIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectTextColor, normalTextColor));

        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, contentViewPager);
    }

    public void showTargetComments(final List<TargetCommentsListModel> data){

        // Non-null, non-empty data shows the indicator, while null or empty data hides it.
        if (!ListUtils.isEmpty(data) && data.size()>0){
            mIndicatorView.setVisibility(View.VISIBLE);
        }else{
            mIndicatorView.setVisibility(View.GONE);
        }
        if (mMainTabAdapter != null) {
            // A new adapter would find the old pages by their tags and show them with the old data.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment page : getSupportFragmentManager().getFragments()) {
                transaction.remove(page);
            }
            // Runs the removals immediately, so they finish before the new adapter is set.
            transaction.commitNowAllowingStateLoss();
        }
        mMainTabAdapter = new CustomTitleFragmentAdapter(getSupportFragmentManager()) {
            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // A tab view is reused when one is passed in, and only its text, size and
                // background are set each time.
                if (convertView == null) {
                    convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_details_title_tab, container, false);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
                textView.setText(getTitle(position));
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.bg_switch_match_style);
                return convertView;
            }

            @Override
            public String[] getTabTitlesAdapter() {
                // The same emptiness test picks the title array: summary_info when there are
                // comments, org_summary_info otherwise.
                if (!ListUtils.isEmpty(data) && data.size()>0){
                    return SummaryInfoActivity.this.getResources().getStringArray(R.array.summary_info);
                }else {
                    return SummaryInfoActivity.this.getResources().getStringArray(R.array.org_summary_info);
                }
            }

            @Override
            public Fragment getFragmentForPageAdapter(int page) {
                if (!ListUtils.isEmpty(data) && data.size()>0){
                    // Page 0 is always the summary. Every later page is a
                    // TargetCommentsSwitchFragment given the full list and contionPosition. For
                    // example, with comments and contionPosition 2, page 1 receives the list and
                    // 2.
                    switch (page) {
                        case 0:
                            return SummaryInfoFragment.newInstance(getIntent().getStringExtra("id"), getIntent().getStringExtra("belongType"));

                        default:
                            return TargetCommentsSwitchFragment.newInstance(data,contionPosition);
                    }
                }else {
                    // Without comments, every page is a summary fragment regardless of its index.
                    return SummaryInfoFragment.newInstance(getIntent().getStringExtra("id"), getIntent().getStringExtra("belongType"));
                }

            }
        };
        mIndicatorViewPager.setAdapter(mMainTabAdapter);
        // Jumps without animation to the tab stored by commentInfo, which is 0 until commentInfo
        // is called.
        mIndicatorViewPager.setCurrentItem(position,false);
        // Setting the off-screen limit to the page count keeps every page alive instead of
        // recreating pages on swipe.
        mIndicatorViewPager.setPageOffscreenLimit(mMainTabAdapter.getCount());
    }

    /**
     * 获取目标评论
     */
    public void getTargetsReview(String taskTargetsId) {
        // On success the reply rebuilds the tabs. On failure only an error is shown, and the pager
        // keeps its previous adapter, or none on the first load.
        NetApi.getAchievementsService().getTargetsReview(taskTargetsId)
                .compose(XApi.<DataResponse<List<TargetCommentsListModel>>>getScheduler())
                .compose(XApi.<DataResponse<List<TargetCommentsListModel>>>getApiTransformer())
                .compose(this.<DataResponse<List<TargetCommentsListModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<TargetCommentsListModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<TargetCommentsListModel>> dataResponse) {
                        showTargetComments(dataResponse.data);
                    }
                });
    }

    /**
     * Records the tab and comment position to return to, then reloads the comments. The reply
     * rebuilds the pager and selects that tab.
     */
    public void commentInfo(int position,int contionPosition){
        this.position = position;
        this.contionPosition = contionPosition;
        getTargetsReview(getIntent().getStringExtra(TASK_TARGETS_ID));
    }
    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.setTransparentForImageView(this, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_summary_info_task;
    }

    @Override
    public Object newP() {
        return null;
    }
}
