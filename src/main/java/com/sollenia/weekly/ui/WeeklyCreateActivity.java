/*
 * Drives week picking through its presenter. initData loads the option data, shows today's week
 * from NetApi.getOptions, and then asks for the existing reports. mOption1 selects a list of weeks
 * from getOptions2Items(), and mOption2 selects a week in that list. The title, the pick dialog
 * and save all read these two fields. Save checks that the week is enabled, then sends the week's
 * dates, the model's plans, tasks and summary, and STATUS_UPDATABLE. createOrUpdateWeeklySuccess
 * then closes the screen.
 */
package com.sollenia.weekly.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.weekly.R;
import com.sollenia.weekly.net.NetApi;
import com.sollenia.weekly.po.WeeklyInfoParamsInfo;
import com.sollenia.weekly.po.WeeklyTaskInfo;
import com.sollenia.weekly.present.WeeklyCreatePresent;
import com.sollenia.weekly.view.bean.PickWeekBean;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;

import org.joda.time.DateTime;

/**
 * 新建周报: pick a week of the year (weeks that have a report are shown but can't be picked) and
 * create its report, empty or with the plans, tasks and summary of "weeklyModel".
 */
@Route(path = "/weekly/weeklyCreate")
public class WeeklyCreateActivity extends ToolBarActivity<WeeklyCreatePresent> implements View.OnClickListener {

    TextView mTvTitle;

    /**
     * Index into getOptions2Items() of the week list that the dialog offers.
     */
    private int mOption1;
    /**
     * Index of the chosen week within that list; getWeekOfYearTitle reads it together with
     * mOption1.
     */
    private int mOption2;

    @Override
    public int getContentLayoutId() {
        return R.layout.act_weekly_create;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle("新建周报");
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        getP().initOptionData();
        // options[0] and options[1] are today's list and week indexes, with the same meaning as
        // mOption1 and mOption2.
        int[] options = NetApi.getOptions(DateTime.now());
        // Shows today's week at once, before any report data arrives, and without checking
        // isEnable.
        queryWeeklySuccess(options[0], options[1]);
        getP().queryPagedWeekly(options[0], options[1]);
    }

    /** Shows the chosen week; called again once the weeks that have a report are known. */
    public void queryWeeklySuccess(int option1, int option2) {
        mOption1 = option1;
        mOption2 = option2;
        PickWeekBean week = getP().getWeekOfYearTitle(option1, option2);
        mTvTitle.setText(title(week));
    }

    private String title(PickWeekBean week) {
        // Joins the year, the week number and the start text in the form 年第N周(start); a disabled
        // week gets its tips added after a space.
        String text = week.getYear() + "第" + week.getWeekOfYear() + "周(" + week.getStartDate() + ")";
        return week.isEnable() ? text : text + " " + week.getTips();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title) {
            // final so that the dialog listener can read it; the dialog only lists weeks from the
            // current mOption1, so a pick changes the week and never the list.
            final List<PickWeekBean> weeks = getP().getOptions2Items().get(mOption1);
            String[] titles = new String[weeks.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = title(weeks.get(i));
            }
            new AlertDialog.Builder(this).setItems(titles, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Disabled weeks stay listed, but tapping one only shows its tips and keeps
                    // the current choice.
                    if (weeks.get(which).isEnable()) {
                        // which is the row index, and it matches the index in weeks because titles
                        // were built in the same order.
                        queryWeeklySuccess(mOption1, which);
                    } else {
                        showToast("该周周报" + weeks.get(which).getTips());
                    }
                }
            }).show();
        } else if (v.getId() == R.id.save_btn) {
            // Checked again here because start-up sets mOption2 without testing isEnable.
            PickWeekBean week = getP().getWeekOfYearTitle(mOption1, mOption2);
            if (!week.isEnable()) {
                showToast("该周周报" + week.getTips());
                return;
            }
            // Optional extra; without it, the report is created with empty plans, tasks and
            // summary.
            WeeklyInfoParamsInfo model = (WeeklyInfoParamsInfo) getIntent().getSerializableExtra("weeklyModel");
            // A null model and a null list both become an empty list, so the presenter is never
            // handed null plans or tasks.
            List<String> plans = model == null || model.getPlanInfos() == null ? new ArrayList<String>() : model.getPlanInfos();
            List<WeeklyTaskInfo> tasks = model == null || model.getTaskInfos() == null ? new ArrayList<WeeklyTaskInfo>() : model.getTaskInfos();
            // The dates come from the picked week's text fields, never from the model's startDate
            // and endDate.
            getP().addOrUpdateWeekly(week.getStartDate(), week.getEndDate(), plans, tasks,
                    model == null ? "" : model.getSummary(), NetApi.STATUS_UPDATABLE);
        }
    }

    /**
     * status is not read; every successful save ends the screen with RESULT_OK for the caller.
     */
    public void createOrUpdateWeeklySuccess(String status) {
        showToast("创建成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public WeeklyCreatePresent newP() {
        return new WeeklyCreatePresent();
    }
}
