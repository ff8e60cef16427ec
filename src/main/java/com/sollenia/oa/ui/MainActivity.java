package com.sollenia.oa.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollenia.contacts.service.BookService;
import com.sollenia.oa.R;
import com.sollenia.oa.persent.MainInfoPesent;
import com.sollenia.oa.po.ConfigInfoModel;
import com.sollenia.oa.po.DynamicCountModel;
import com.sollenia.oa.po.UpdateInfoModel;
import com.sollenia.oa.service.NoticeExternalService;
import com.sollenia.user.ui.profile.PersonCenterFragment;
import com.sollenia.workbench.ui.WorkenchCalendarFragment;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.tabs.TabBarActivity;
import oa.library.model.EmpBaseDataModel;
import oa.library.utils.PreferencesUtils;

/**
 * 主页: the bottom tabs (home, app centre, to-do, training, own profile) and the start-up calls.
 */
public class MainActivity extends TabBarActivity<MainInfoPesent> {

    /** Schedule marks that come before the 工作台 page is made; the page gets them when it is made. */
    private final List<Object[]> mEarlyMarks = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mToolbar.setVisibility(View.GONE);
        // every tab stays alive, as the home's own tabs do: a page made again loses its home tabs
        mIndicatorViewPager.setPageOffscreenLimit(getTabTitles().length);
        // quick create: schedule, meeting or weekly report
        TextView create = new TextView(this);
        create.setText(R.string.oa_create);
        create.setGravity(Gravity.CENTER);
        create.setPadding(0, 24, 0, 24);
        create.setOnClickListener(v -> new TaskCreateDialog().show(getSupportFragmentManager(), "create"));
        mTabLayout.addView(create);
        getP().getEmpBaseData();
        getP().checkHomeClick();
        getP().checkUpdateInfo();
        getP().listScheduleTask();
        getP().excGetMonthTag();
        // the company's contacts (IMContactManager's database) load with the main screen
        startService(new Intent(this, BookService.class));
        // push: Getui starts with the main screen and hands its client id on
        ((NoticeExternalService) ARouter.getInstance().build("/notice/service").navigation()).startIgexinService(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // after a company switch (CompanySelectActivity) the tabs, their counts and marks are made anew
        // for the new employee
        if (PreferencesUtils.getBoolean(this, "is_change_company")) {
            PreferencesUtils.putBoolean(this, "is_change_company", false);
            mIndicatorViewPager.setAdapter(mMainTabAdapter);
            getP().listScheduleTask();
            getP().excGetMonthTag();
        }
    }

    @Override
    public String[] getTabTitles() {
        return getResources().getStringArray(R.array.main_tab_titles);
    }

    @Override
    public Fragment getFragmentForPageAdapter(int position) {
        switch (position) {
            case 0:
                return new ToolCenterFragment();
            case 1:
                return new AppCenterFragment();
            case 2:
                return new ToDoTaskFragment();
            case 3:
                return new TrainMainFragment();
            case 4:
                WorkenchCalendarFragment workbench = (WorkenchCalendarFragment) ARouter.getInstance().build("/new/workbench/page").navigation(this);
                for (Object[] mark : mEarlyMarks) {
                    workbench.addSchedule((int) mark[0], (int) mark[1], (int) mark[2], (boolean) mark[3], (String) mark[4]);
                }
                mEarlyMarks.clear();
                return workbench;
            default:
                return PersonCenterFragment.newInstance(BaseApplication.getInstance().getAccountId(),
                        BaseApplication.getInstance().getNowUserId(), false);
        }
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container, String title) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_main_tab, container, false);
        }
        ((TextView) convertView.findViewById(R.id.tab_title)).setText(title);
        return convertView;
    }

    public void empBaseData(List<EmpBaseDataModel.EmpHoroscopeModel> list) {
        PreferencesUtils.putObject(this, "key_emp_base", list);
    }

    public void checkHome(ConfigInfoModel model) {
        // false puts the dot on 首页配置 until the user has opened it
        PreferencesUtils.putBoolean(this, "key_home_config", model.isHomeConfig());
        if (model.isNewEmp()) {
            ARouter.getInstance().build("/introduct/self").navigation(this);
        }
    }

    public void checkUpdate(UpdateInfoModel model) {
        // the update answer carries nothing the app reads
    }

    /** Pending tasks on the to-do tab, new interactions on the home tab. */
    public void setCount(int taskCount, int taskTab, DynamicCountModel msgCount, int msgTab) {
        badge(taskTab, taskCount);
        badge(msgTab, msgCount == null ? 0 : msgCount.getNum());
    }

    private void badge(int position, int count) {
        if (position < mMainTabAdapter.getCount()) {
            TextView badge = mIndicatorView.getItemView(position).findViewById(R.id.tab_badge);
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Days with a schedule or a holiday are marked on the 工作台 tab's week strip. */
    public void addSchedule(int year, int month, int day, boolean hasSchedule, String holidayName) {
        WorkenchCalendarFragment workbench = (WorkenchCalendarFragment) mMainTabAdapter.getExitFragment(4);
        if (workbench == null) {
            mEarlyMarks.add(new Object[]{year, month, day, hasSchedule, holidayName});
        } else {
            workbench.addSchedule(year, month, day, hasSchedule, holidayName);
        }
    }

    @Override
    public MainInfoPesent newP() {
        return new MainInfoPesent();
    }
}
