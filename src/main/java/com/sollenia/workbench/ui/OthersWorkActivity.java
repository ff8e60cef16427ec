/*
 * Shows a colleague's work as four tabs built by TitleTabBarActivity from the tab-title array.
 * Each tab reads the colleague's id and name from the launching Intent's extras, and the log and
 * weekly tabs are fixed to the current month. Only the title is set in initData; the pages
 * themselves come from getFragmentForPageAdapter.
 */
package com.sollenia.workbench.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.workbench.R;
import com.sollenia.workbench.ui.journal.OtherJobDiaryNewFragment;
import com.sollenia.workbench.ui.task.OtherAssignmentTaskNewFragment;
import com.sollenia.workbench.ui.weekly.OtherDealWithFragment;
import com.sollenia.workbench.ui.weekly.OtherWeeklyNewFragment;

import oa.library.base.ui.tabs.TitleTabBarActivity;

import org.joda.time.DateTime;

/**
 * A colleague's work (avatar taps in the log and weekly lists, profile "日志"): their agenda, daily
 * logs and weekly reports of this month, and open tasks, as tabs.
 */
@Route(path = "/progress/others/work")
public class OthersWorkActivity extends TitleTabBarActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The title is the colleague's name from the "bundle_userName" extra; if that extra is
        // missing, the title is null.
        setTitle(getIntent().getStringExtra("bundle_userName"));
    }

    @Override
    public String[] getTabTitles() {
        // The number of strings in this array sets how many tabs exist and so which positions are
        // asked for below.
        return getResources().getStringArray(R.array.others_work_tab_titles);
    }

    @Override
    public Fragment getFragmentForPageAdapter(int position) {
        // Extras are re-read on every call, so each tab gets the same id and name the activity was
        // launched with.
        String empId = getIntent().getStringExtra("bundle_userId");
        String name = getIntent().getStringExtra("bundle_userName");
        // The current month in "yyyy-MM" form; the log and weekly tabs start on this month and are
        // not given another.
        String month = DateTime.now().toString("yyyy-MM");
        if (position == 0) {
            return OtherDealWithFragment.newInstance(empId, name);
        } else if (position == 1) {
            // Only the daily-log tab also gets its position.
            return OtherJobDiaryNewFragment.newInstance(position, empId, month);
        } else if (position == 2) {
            return OtherWeeklyNewFragment.newInstance(empId, month);
        }
        // Any position other than 0, 1 or 2 gets the open-tasks page.
        return OtherAssignmentTaskNewFragment.newInstance(empId, name);
    }

    @Override
    public Object newP() {
        // No presenter: this screen only hosts the tab fragments.
        return null;
    }
}
