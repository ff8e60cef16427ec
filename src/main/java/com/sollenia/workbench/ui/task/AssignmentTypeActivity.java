/*
 * Creates a task from its content, expected result, executors and expected finish day, and submits
 * it through AssignmentTypePesent. initData wires the executor and date pickers and the toolbar
 * submit button, then asks the presenter for the user role and the executors' task targets. The
 * presenter answers through showEmpTaskTargets, which builds the key-result list. On submit the
 * adapter gathers the checked key results and hands them back through setSelectData, which turns
 * them into JSON and calls submitFrom. Picking new executors stores them on the presenter and
 * reloads the targets, because the targets depend on who executes the task.
 */
package com.sollenia.workbench.ui.task;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.contacts.ui.ContactsSelectActivity;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.TaskAssociationAdapter;
import com.sollenia.workbench.model.TaskProgressListModel;
import com.sollenia.workbench.model.TaskProgressSelectListModel;
import com.sollenia.workbench.present.AssignmentTypePesent;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.kit.Convert;
import oa.library.model.TaskTargetsModel;
import oa.library.utils.ListUtils;

import org.joda.time.DateTime;

/**
 * Create a task for myself or assign it to colleagues: content, expected result, executors,
 * expected finish day, and optionally the key results (of the executors' current targets) it
 * serves. Route "/tasks/create" takes a preselected target as extra "model".
 */
@Route(path = "/tasks/create")
public class AssignmentTypeActivity extends ToolBarActivity<AssignmentTypePesent> {

    /**
     * Ties the contacts picker's result to the branch in onActivityResult.
     */
    private static final int SELECT_PEOPLE_REQUEST_CODE = 1;

    private EditText etContent, etResult;
    private TextView tvPeople, tvTime;
    private RecyclerView targetRecyclerView;
    private TaskAssociationAdapter mAdapter;
    /**
     * Holds the picked day as "yyyy-MM-dd". It is only set by the date picker and stays null until
     * then, so submitting is blocked until a day is chosen.
     */
    private String finishDay;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AssignmentTypeActivity.class));
    }

    public static void launch(Activity activity, TaskTargetsModel model) {
        activity.startActivity(new Intent(activity, AssignmentTypeActivity.class).putExtra("model", model));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_assignment_type;
    }

    @Override
    public AssignmentTypePesent newP() {
        return new AssignmentTypePesent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle("创建任务");
        etContent = findViewById(R.id.et_content);
        etResult = findViewById(R.id.et_result);
        tvPeople = findViewById(R.id.tv_people);
        tvTime = findViewById(R.id.tv_time);
        targetRecyclerView = findViewById(R.id.target_recycler_view);
        targetRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The presenter's current executor list goes to the picker, and the result comes back in
        // onActivityResult under SELECT_PEOPLE_REQUEST_CODE.
        tvPeople.setOnClickListener(v -> ContactsSelectActivity.launch(this, "选择执行人", 3, getP().getPeopleDtos(), SELECT_PEOPLE_REQUEST_CODE));
        tvTime.setOnClickListener(v -> {
            DateTime now = DateTime.now();
            // DatePickerDialog months are zero-based and Joda months are one-based, so the dialog
            // opens at getMonthOfYear() - 1 and the answer is shifted back with month + 1. For
            // example, month 2 from the dialog becomes month 3 in the string.
            new DatePickerDialog(this, (view, year, month, day) -> {
                finishDay = new DateTime(year, month + 1, day, 0, 0).toString("yyyy-MM-dd");
                tvTime.setText(finishDay);
            }, now.getYear(), now.getMonthOfYear() - 1, now.getDayOfMonth()).show();
        });
        toolbar_submit.setVisibility(View.VISIBLE);
        toolbar_submit.setText("完成");
        // Only content and finish day are required, and they are checked in that order. An empty
        // expected result or no chosen executors still submits.
        toolbar_submit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                showToast("请输入任务内容");
            } else if (TextUtils.isEmpty(finishDay)) {
                showToast("请选择预计完成时间");
            } else if (mAdapter == null) {
                setSelectData(0, new ArrayList<>());
            } else {
                mAdapter.getInfoDatas(this, targetRecyclerView.getLayoutManager(), targetRecyclerView);
            }
        });
        // The role request and the target request start together, and showLoading covers the
        // target request.
        getP().getUserRoleType();
        showLoading();
        getP().getEmpTaskTargets();
    }

    public void showEmpTaskTargets(List<TaskProgressListModel> list) {
        // A new adapter replaces the old one on every target reload, so earlier checks are
        // dropped. The "model" extra is null when the activity was started through the launch
        // overload without a target.
        mAdapter = new TaskAssociationAdapter(this, list, (TaskTargetsModel) getIntent().getSerializableExtra("model"));
        targetRecyclerView.setAdapter(mAdapter);
    }

    /** The checked key results, from TaskAssociationAdapter (with their target's scoring start). */
    public void setSelectData(long scoreStartTime, List<TaskProgressSelectListModel> selected) {
        // An empty selection becomes an empty string, not a JSON array.
        String actions = ListUtils.isEmpty(selected) ? "" : Convert.toJson(selected);
        // submitFrom hands its arguments on to addTask in this order: content, expectedResult,
        // expectedFinishTime, actionsList, endTime.
        getP().submitFrom(etContent.getText().toString().trim(), etResult.getText().toString().trim(), finishDay, actions, finishDay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled picker or a missing result Intent leave the executors
        // and targets unchanged.
        if (requestCode == SELECT_PEOPLE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<PeopleDto> people = (ArrayList<PeopleDto>) data.getSerializableExtra("bundle_list_people_dto");
            getP().setPeopleDtos(people);
            List<String> names = new ArrayList<>();
            for (PeopleDto people1 : people) {
                names.add(people1.getName());
            }
            // An empty selection shows "我自己", so the task is for the current user. In either case
            // the targets are reloaded for the new executors.
            tvPeople.setText(ListUtils.isEmpty(names) ? "我自己" : ListUtils.join(names, "、"));
            showLoading();
            getP().getEmpTaskTargets();
        }
    }
}
