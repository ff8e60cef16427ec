/*
 * Provides the same two-tab weekly-report view as WeeklyMainActivity, as a fragment inside a
 * larger tab bar, with the same tab-title updates and the same followed-people query. Unlike the
 * activity, it launches OrgEmployeeService once in initData, not on each resume, and it runs the
 * query in onStartLazy instead of initData. It has no menu action.
 */
package com.sollenia.weekly.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.weekly.R;
import com.sollenia.weekly.net.AttentionEvent;
import com.sollenia.weekly.net.NetApi;
import com.sollenia.weekly.po.AttentionUserModel;
import com.sollenia.weekly.service.OrgEmployeeService;

import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.tabs.TabBarFragmentThree;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：周报
 */
@Route(path = "/weekly/main")
public class WeeklyMainFragment extends TabBarFragmentThree {

    /**
     * Registers this fragment with EventBus so that onAttentionEvent receives events.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Launched once, when the fragment's data is set up.
        super.initData(savedInstanceState);
        OrgEmployeeService.launchService(context);
    }

    @Override
    public void onStartLazy() {
        super.onStartLazy();
        queryEmpWeeklyAttentions();
    }

    @Override
    public String[] getTabTitles() {
        return new String[]{getString(R.string.my_department, 0), getString(R.string.my_care, 0)};
    }

    /**
     * Position 0 is the department tab, with a fixed title for a department manager. Every other
     * position gets the attention fragment, which updates tab 1.
     */
    @Override
    public Fragment getFragmentForPageAdapter(int position) {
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
        return null;
    }

    /**
     * Runs on the main thread because the refresh ends by setting a tab title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionEvent(AttentionEvent event) {
        queryEmpWeeklyAttentions();
    }

    /**
     * Sets tab 1's title to the size of the returned list. A failure is ignored, leaving the
     * previous count in place.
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
