/*
 * Shows another person's week as two read-only lists, weekly tasks and follow-up items. launch
 * puts both lists and the person's name into the intent extras. initData reads them back, sets the
 * title from the name, and gives each list its own OtherWeeklyKanBanInfoAdapter: the first is
 * created with "now", the second with an empty string. No presenter is used.
 */
package com.sollenia.workbench.ui.kanban;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.OtherWeeklyKanBanInfoAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.model.WorkPlanModel;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * 查看他人每周工作目标+跟进事宜详情
 */

public class OtherPersonKanBanActivity extends ToolBarActivity {

    RecyclerView weekly_task;

    RecyclerView follow_weekly_task;

    ArrayList<WorkPlanModel> detailList = new ArrayList<>();
    ArrayList<WorkPlanModel> detailFocusList = new ArrayList<>();

    private static final String BUNDLE_MODEL = "model";
    private static final String BUNDLE_FOCUS_MODEL = "focus_model";
    private static final String EMP_NAME = "emp_name";

    /**
     * The lists are cast to Serializable here and back to ArrayList in initData, so callers need
     * to pass ArrayList instances.
     */
    public static void launch(Activity activity, List<WorkPlanModel> model, List<WorkPlanModel> focusModels, String empName) {
        Intent intent = new Intent(activity, OtherPersonKanBanActivity.class);
        Bundle extras = new Bundle();
        Serializable cars = (Serializable) model;
        Serializable focusCars = (Serializable) focusModels;
        extras.putSerializable(BUNDLE_MODEL, cars);
        extras.putSerializable(BUNDLE_FOCUS_MODEL, focusCars);
        extras.putString(EMP_NAME, empName);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    public Object newP() {
        // No presenter: the screen only displays what launch passed in.
        return null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_other_person_kanban;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        detailList = (ArrayList<WorkPlanModel>) getIntent().getSerializableExtra(BUNDLE_MODEL);
        detailFocusList = (ArrayList<WorkPlanModel>) getIntent().getSerializableExtra(BUNDLE_FOCUS_MODEL);

        // If the name extra is missing, string concatenation turns the null into the text null in
        // front of 周看版.
        setTitle(getIntent().getStringExtra(EMP_NAME) + "周看版");

        weekly_task = (RecyclerView) findViewById(R.id.weekly_task);
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        weekly_task.setLayoutManager(manager);
        // The two adapters differ only in their constructor argument: "now" here, and an empty
        // string for the follow-up list.
        OtherWeeklyKanBanInfoAdapter adapter = new OtherWeeklyKanBanInfoAdapter("now");
        adapter.bindToRecyclerView(weekly_task);
        weekly_task.setAdapter(adapter);
        adapter.setNewData(detailList);

        follow_weekly_task = (RecyclerView) findViewById(R.id.follow_weekly_task);
        LinearLayoutManager manager2 = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        follow_weekly_task.setLayoutManager(manager2);
        OtherWeeklyKanBanInfoAdapter adapter2 = new OtherWeeklyKanBanInfoAdapter("");
        adapter2.bindToRecyclerView(follow_weekly_task);
        follow_weekly_task.setAdapter(adapter2);
        adapter2.setNewData(detailFocusList);
    }
}
