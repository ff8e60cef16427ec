/*
 * Edits one day's log in an older form. initData asks the presenter to load the day named by the
 * "date" extra, and setEditUpdate fills the list, the problem and help fields and the kept photo
 * list. Submit goes through the adapter to setEditContent, which saves the day through the
 * presenter, and saveSuccess then posts an EDITOR_DAILY event and closes the screen.
 */
package com.sollenia.workbench.ui.journal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.AddWorkNewAdapter;
import com.sollenia.workbench.net.JournalEvent;
import com.sollenia.workbench.present.EditJobDiaryNewPresent;

import java.util.ArrayList;

import oa.library.base.ui.ToolBarActivity;
import oa.library.event.BusProvider;
import oa.library.model.WorkPlanModel;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * Older daily-log editor (from WholeNewFragment): edits the day's work items with progress, the
 * problem and the help wanted, keeping the log's photos, and saves the log.
 */
public class EditJobDiary2Activity extends ToolBarActivity<EditJobDiaryNewPresent> {

    private AddWorkNewAdapter mAdapter;
    private EditText etProblem, etHelp;
    /**
     * The log's existing photos, kept from loading until save so saving does not drop them; this
     * form offers no way to edit them.
     */
    private ArrayList<String> pics = new ArrayList<>();

    public static void launch(Activity activity, String date, String type) {
        // Callers must pass the day in the same form the presenter's editData and saveLog expect,
        // because initData and setEditContent read "date" back unchanged.
        activity.startActivity(new Intent(activity, EditJobDiary2Activity.class).putExtra("date", date).putExtra("type", type));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_edit_job_diary2;
    }

    @Override
    public EditJobDiaryNewPresent newP() {
        return new EditJobDiaryNewPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle("编辑日志");
        etProblem = findViewById(R.id.et_problem);
        etHelp = findViewById(R.id.et_help);
        RecyclerView recyclerView = findViewById(R.id.work_recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mAdapter = new AddWorkNewAdapter();
        mAdapter.bindToRecyclerView(recyclerView);
        // The toolbar submit button is hidden by default and is only shown and labelled here.
        toolbar_submit.setVisibility(View.VISIBLE);
        toolbar_submit.setText("提交");
        // Submit hands this activity to the adapter; the save itself happens in setEditContent.
        toolbar_submit.setOnClickListener(v -> mAdapter.getPlanInfoDatas(this, false));
        // The loaded content comes back through setEditUpdate.
        getP().editData(getIntent().getStringExtra("date"));
    }

    /** The day's log as loaded: its "now" items, problem, help and photos. */
    public void setEditUpdate(ArrayList<WorkPlanModel> commonData, ArrayList<WorkPlanModel> targetData, ArrayList<WorkPlanModel> unFinished,
                              ArrayList<WorkPlanModel> plan, String question, String memo, ArrayList<String> pics) {
        // Only the plan items go into the editable list; the problem and help texts go into their
        // own fields.
        mAdapter.setNewData(plan);
        etProblem.setText(question);
        etHelp.setText(memo);
        // A null photo list becomes an empty one, so the copy made in setEditContent always has
        // something to copy.
        this.pics = pics == null ? new ArrayList<>() : pics;
    }

    /** The items read back from the list; selected means no field is required. */
    public void setEditContent(ArrayList<WorkPlanModel> list, boolean selected) {
        // Sends the edited items, the two text fields, two empty lists and a copy of the kept
        // photos. The copy means later changes to pics cannot alter what was passed.
        getP().saveLog(getIntent().getStringExtra("date"), etProblem.getText().toString(), etHelp.getText().toString(),
                list, new ArrayList<>(), new ArrayList<>(pics));
    }

    public void saveSuccess() {
        hideLoading();
        showToast("日志保存成功");
        // WorkenchCalendarFragment listens for EDITOR_DAILY and re-queries the day's log state, so
        // its 日志 tab label updates.
        BusProvider.getEventBus3().post(new JournalEvent(JournalEvent.Event.EDITOR_DAILY));
        finish();
    }
}
