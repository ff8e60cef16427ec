/*
 * Hosts the weekly-report home screen as two fixed tabs, a department tab and a followed-people
 * tab, whose titles carry counts. Each tab's fragment reports its count through a listener that
 * rewrites its own tab title. The followed-people count is also fetched directly at start and
 * fetched again whenever an AttentionEvent is posted on EventBus. A menu action opens
 * WeeklyCreateActivity, and OrgEmployeeService is launched on every resume.
 */
package com.sollenia.weekly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.weekly.R;
import com.sollenia.weekly.net.AttentionEvent;
import com.sollenia.weekly.net.NetApi;
import com.sollenia.weekly.po.AttentionUserModel;
import com.sollenia.weekly.service.OrgEmployeeService;

import java.util.List;

import oa.library.adapter.ManyTextWidthColorBar;
import oa.library.base.BaseApplication;
import oa.library.base.ui.tabs.TitleTabBarActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：周报
 */
@Route(path = "/weekly/mainPage")
public class WeeklyMainActivity extends TitleTabBarActivity {
    /**
     * Registers this activity with EventBus so that onAttentionEvent receives events.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initTabIndicatorView() {
        super.initTabIndicatorView();
        // Turns off paging between the two tabs by swipe through the view pager's setCanScroll.
        mViewPager.setCanScroll(false);

        mIndicatorView.setBackgroundResource(android.R.color.transparent);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIndicatorView.getLayoutParams();
        // Sets a 12dp side margin on the tab indicator, converted to pixels for the device
        // density.
        params.leftMargin = params.rightMargin = ViewUtils.dip2pxInt(this, 12.0F);

        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        // The indicator bar uses the primary color and two dp sizes. getTextView gives the bar
        // each tab's title TextView, or null while that tab's item view is not yet created.
        mIndicatorView.setScrollBar(new ManyTextWidthColorBar(this, mIndicatorView, color,
                ViewUtils.dip2pxInt(context, 2.0F), ViewUtils.dip2pxInt(context, 68.0F)) {
            @Override
            public TextView getTextView(int position) {
                View item = WeeklyMainActivity.this.mIndicatorView.getItemView(position);
                return item != null ? ((TextView) item.findViewById(R.id.tv_title)) : null;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        queryEmpWeeklyAttentions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Launched on every resume, not only once at creation.
        OrgEmployeeService.launchService(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the submit menu, but clears its title and shows a create icon, so the action here
        // opens a new report instead of submitting.
        getMenuInflater().inflate(R.menu.menu_weekly_sumbit, menu);
        MenuItem submit = menu.findItem(R.id.submit);
        submit.setTitle("");
        submit.setIcon(R.drawable.ic_create);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.submit) {
            Intent intent = new Intent(context, WeeklyCreateActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String[] getTabTitles() {
        // Both titles start with a count of 0 and are replaced once the fragments or the attention
        // query report a count.
        return new String[]{getString(R.string.my_department, 0), getString(R.string.my_care, 0)};
    }

    @Override
    public Fragment getFragmentForPageAdapter(int position) {
        // Position 0 is the department tab. When the fragment reports a department manager, a
        // fixed title replaces the count. Every other position gets the attention fragment, which
        // updates tab 1.
        if (position == 0) {
            WeeklyDepartFragment departFragment = WeeklyDepartFragment.newInstance();
            departFragment.setWeeklyDepartListener(new WeeklyDepartFragment.WeeklyDepartListener() {
                @Override
                public void updateDepartCount(boolean departmentManager, int count) {
                    if (departmentManager) {
                        updateTabTitle(getString(R.string.department_manager), 0);
                    } else {
                        updateTabTitle(getString(R.string.my_department, count), 0);
                    }
                }
            });
            return departFragment;
        }

        MyAttentionFragment attentionFragment = MyAttentionFragment.newInstance();
        attentionFragment.setAttentionListener(new MyAttentionFragment.AttentionListener() {
            @Override
            public void updateAttentionCount(int count) {
                updateTabTitle(getString(R.string.my_care, count), 1);
            }
        });
        return attentionFragment;
    }

    @Override
    public Object newP() {
        // This screen uses no presenter.
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionEvent(AttentionEvent event) {
        queryEmpWeeklyAttentions();
    }

    /**
     * Sets tab 1's title to the size of the returned list. bindToLifecycle ties the request to
     * this screen's lifecycle. A failure is ignored, so the title keeps its last count.
     */
    public void queryEmpWeeklyAttentions() {
        String accountId = BaseApplication.getInstance().getAccountId();
        NetApi.getService().queryEmpWeeklyAttentions(accountId)
                .compose(XApi.<DataResponse<List<AttentionUserModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<AttentionUserModel>>>getScheduler())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<AttentionUserModel>>>() {
                    @Override
                    public void onNext(DataResponse<List<AttentionUserModel>> listDataResponse) {
                        List<AttentionUserModel> data = listDataResponse.data;
                        updateTabTitle(getResources().getString(R.string.my_care, ListUtils.getSize(data)), 1);
                    }

                    @Override
                    public void onFailure(NetError e) {

                    }
                });
    }
}
