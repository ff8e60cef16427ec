/*
 * Lets the user draft one week's key tasks and focus items as two editable lists and submit them.
 * launch packs the preloaded lists, the week's start and end dates and a next-week flag into the
 * intent. initData reads these back, builds the week heading and fills each list, adding two blank
 * rows when a list is empty. Rows can be added or deleted, and key-task rows can be given a
 * priority through a dialog. Submitting collects key tasks first: setEditNextContent stores them
 * and requests the focus items, then setEditNextFourWeeksContent stores those and passes both
 * lists to the presenter's saveWeek, so the two callbacks must run in that order.
 */
package com.sollenia.workbench.ui.kanban;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.FollowThisWeekKanbanAdapter;
import com.sollenia.workbench.adapter.KeyTasksThisWeekKanbanAdapter;
import com.sollenia.workbench.dialog.GradeSelectDialog;
import com.sollenia.workbench.present.CreatPersonKanBanPresent;
import com.sollenia.workbench.utils.JodaTimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import oa.library.base.ui.ToolBarActivity;
import oa.library.model.WorkPlanModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * 个人看板本周与下周任务创建
 */
public class CreatPersonKanBanActivity extends ToolBarActivity<CreatPersonKanBanPresent> implements View.OnClickListener {
    /**
     * Intent keys. Both times are parsed as yyyy-MM-dd in initData, and SELECT_NEXT switches the
     * screen to next-week wording.
     */
    public static final String SELECT_START_TIME = "select_start_time";
    public static final String SELECT_END_TIME = "select_end_time";
    public static final String SELECT_NEXT = "select_next";

    RecyclerView key_tasks_recyclerview;
    TextView create_key_tasks;

    RecyclerView follow_plan_recyclerview;
    TextView create_follow_plan;
    /**
     * Rows deleted from either list that already carry both a task id and a task type are kept
     * here when the type is common, or in dayListTargetModels when it is target; any other row is
     * simply dropped.
     */
    private ArrayList<WorkPlanModel> dayCommentListModels = new ArrayList<>();
    private ArrayList<WorkPlanModel> dayListTargetModels = new ArrayList<>();

    KeyTasksThisWeekKanbanAdapter mKeyTasksThisWeekKanbanAdapter;
    FollowThisWeekKanbanAdapter mFollowThisWeekKanbanAdapter;
    /**
     * initData replaces these with the lists passed to launch, so the empty lists created here
     * only hold until then.
     */
    ArrayList<WorkPlanModel> detailList = new ArrayList<>();
    ArrayList<WorkPlanModel> detailFocusList = new ArrayList<>();

    TextView tv_key_task;
    TextView tv_follow_task;
    TextView tv_time_hint;
    TextView tv_skip;

    /**
     * True when the screen edits next week. It shows the date heading and the skip button and
     * relabels both sections.
     */
    boolean isNext;

    private static final String BUNDLE_MODEL = "model";
    private static final String BUNDLE_FOCUS_MODEL = "focus_model";

    public static void launch(Activity activity, String selectStartTime, String selectEndTime, List<WorkPlanModel> model,
                              List<WorkPlanModel> focusModels, boolean next) {
        Intent intent = new Intent(activity, CreatPersonKanBanActivity.class);
        Bundle extras = new Bundle();
        // The lists travel as Serializable extras and are cast back to ArrayList in initData, so
        // callers need to pass ArrayList instances.
        Serializable cars = (Serializable) model;
        Serializable focusCars = (Serializable) focusModels;
        extras.putSerializable(BUNDLE_MODEL, cars);
        extras.putSerializable(BUNDLE_FOCUS_MODEL, focusCars);
        intent.putExtras(extras);
        intent.putExtra(SELECT_START_TIME, selectStartTime);
        intent.putExtra(SELECT_END_TIME, selectEndTime);
        intent.putExtra(SELECT_NEXT, next);
        activity.startActivity(intent);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_creat_person_kan_ban;
    }

    @Override
    public CreatPersonKanBanPresent newP() {
        // The presenter takes the week's start and end strings straight from the launching intent,
        // so launch must have set them.
        return new CreatPersonKanBanPresent(getIntent().getStringExtra(SELECT_START_TIME), getIntent().getStringExtra(SELECT_END_TIME));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        detailList = (ArrayList<WorkPlanModel>) getIntent().getSerializableExtra(BUNDLE_MODEL);
        detailFocusList = (ArrayList<WorkPlanModel>) getIntent().getSerializableExtra(BUNDLE_FOCUS_MODEL);
        isNext = getIntent().getBooleanExtra(SELECT_NEXT, false);
        tv_time_hint = (TextView) findViewById(R.id.tv_time_hint);
        // The heading is year and month, then a week word for weekNum 1 to 4, then the start~end
        // range. For example, weekNum 2 gives yyyy年MM月第二周 (MM月dd~MM月dd) filled from the dates; any
        // other weekNum leaves the week word out.
        String thisWeekTitle = JodaTimeUtils.formatTime(getIntent().getStringExtra(SELECT_START_TIME), "yyyy-MM-dd", "yyyy年MM月");

        int weekNum = JodaTimeUtil.dateToWeek(getIntent().getStringExtra(SELECT_START_TIME));
        if (weekNum == 1) {
            thisWeekTitle += "第一周";
        } else if (weekNum == 2) {
            thisWeekTitle += "第二周";
        } else if (weekNum == 3) {
            thisWeekTitle += "第三周";
        } else if (weekNum == 4) {
            thisWeekTitle += "第四周";
        }
        thisWeekTitle += " (" + JodaTimeUtils.formatTime(getIntent().getStringExtra(SELECT_START_TIME), "yyyy-MM-dd", "MM月dd")
                + "~" + JodaTimeUtils.formatTime(getIntent().getStringExtra(SELECT_END_TIME), "yyyy-MM-dd", "MM月dd") + ")";
        tv_time_hint.setText(thisWeekTitle);
        // The back arrow is removed, so cancel, and skip on next-week screens, are the ways to
        // leave; both call onBackPressed.
        mToolbar.setNavigationIcon(null);
        toolbar_submit.setVisibility(View.VISIBLE);
        toolbar_canle.setVisibility(View.VISIBLE);
        toolbar_canle.setOnClickListener(this);
        toolbar_submit.setOnClickListener(this);

        key_tasks_recyclerview = (RecyclerView) findViewById(R.id.key_tasks_recyclerview);
        create_key_tasks = (TextView) findViewById(R.id.create_key_tasks);

        follow_plan_recyclerview = (RecyclerView) findViewById(R.id.follow_plan_recyclerview);
        create_follow_plan = (TextView) findViewById(R.id.create_follow_plan);

        tv_key_task = (TextView) findViewById(R.id.tv_key_task);
        tv_follow_task = (TextView) findViewById(R.id.tv_follow_task);
        tv_skip = (TextView) findViewById(R.id.tv_skip);

        if (isNext) {
            tv_time_hint.setVisibility(View.VISIBLE);
            tv_key_task.setText("下周关键任务");
            tv_follow_task.setText("下周我需要重点关注的事项");
            tv_skip.setVisibility(View.VISIBLE);
        } else {
            // For the current week the heading is hidden even though its text was set above, and
            // the section titles keep their existing text.
            tv_time_hint.setVisibility(View.GONE);
            tv_skip.setVisibility(View.GONE);
        }


        create_key_tasks.setOnClickListener(this);
        create_follow_plan.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        thisPlanAdapter();
        FollowAdapter();
    }

    private void thisPlanAdapter() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        key_tasks_recyclerview.setLayoutManager(manager);
        mKeyTasksThisWeekKanbanAdapter = new KeyTasksThisWeekKanbanAdapter();
        mKeyTasksThisWeekKanbanAdapter.bindToRecyclerView(key_tasks_recyclerview);
        key_tasks_recyclerview.setAdapter(mKeyTasksThisWeekKanbanAdapter);
        mKeyTasksThisWeekKanbanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                adapter.getItemCount();

                if (view.getId() == R.id.delete_btn) {
                    WorkPlanModel workPlanModel = mKeyTasksThisWeekKanbanAdapter.getItem(position);
                    if (!TextUtils.isEmpty(workPlanModel.getTaskId()) && !TextUtils.isEmpty(workPlanModel.getTaskType())) {
                        if (workPlanModel.getTaskType().equals("common")) {
                            dayCommentListModels.add(workPlanModel);
                        } else if (workPlanModel.getTaskType().equals("target")) {
                            dayListTargetModels.add(workPlanModel);
                        }
                    }
                    mKeyTasksThisWeekKanbanAdapter.remove(position);
                } else if (view.getId() == R.id.layout_grade_selection) {
                    GradeSelectDialog dialog = new GradeSelectDialog();
                    dialog.setCancelable(true);
                    dialog.setOnItemClickListener(new GradeSelectDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            // Dialog index 1, 2 and 3 set the tapped row's priority to 高, 中 and 低,
                            // then pass the row to createOrUpdateData. Any other index leaves the
                            // row unchanged.
                            if (index == 1) {
                                WorkPlanModel planModel = mKeyTasksThisWeekKanbanAdapter.getItem(position);
                                planModel.setPriority("高");
                                mKeyTasksThisWeekKanbanAdapter.createOrUpdateData(planModel);
                            } else if (index == 2) {
                                WorkPlanModel planModel = mKeyTasksThisWeekKanbanAdapter.getItem(position);
                                planModel.setPriority("中");
                                mKeyTasksThisWeekKanbanAdapter.createOrUpdateData(planModel);
                            } else if (index == 3) {
                                WorkPlanModel planModel = mKeyTasksThisWeekKanbanAdapter.getItem(position);
                                planModel.setPriority("低");
                                mKeyTasksThisWeekKanbanAdapter.createOrUpdateData(planModel);
                            }
                        }
                    });
                    FragmentManager mFragmentManager = getSupportFragmentManager();
                    // Each tap builds a new dialog, so it is added through a transaction.
                    // commitAllowingStateLoss lets this go through even after the activity's state
                    // is saved, where a plain commit would throw.
                    if (!dialog.isAdded()) {
                        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
                        mTransaction.add(dialog, dialog.getClass().getName());
                        mTransaction.commitAllowingStateLoss();
                    } else {
                        dialog.show(mFragmentManager, dialog.getClass().getName());
                    }
                }
            }
        });

        // Preloaded rows copy their id into taskSimulationId only when the id is present. With no
        // preloaded rows, the list starts with two blank rows, each with a fresh id from
        // makeCruxId.
        if (!ListUtils.isEmpty(detailList)) {
            for (int i = 0; i < detailList.size(); i++) {
                if (!TextUtils.isEmpty(detailList.get(i).getId())) {
                    detailList.get(i).setTaskSimulationId(detailList.get(i).getId());
                }
                mKeyTasksThisWeekKanbanAdapter.addData(detailList.get(i));
            }
        } else {
            makeCruxId("");
            mKeyTasksThisWeekKanbanAdapter.addData(new WorkPlanModel(cruxId + ""));
            makeCruxId("");
            mKeyTasksThisWeekKanbanAdapter.addData(new WorkPlanModel(cruxId + ""));
        }
    }

    private void FollowAdapter() {
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        follow_plan_recyclerview.setLayoutManager(manager);
        mFollowThisWeekKanbanAdapter = new FollowThisWeekKanbanAdapter();
        mFollowThisWeekKanbanAdapter.bindToRecyclerView(follow_plan_recyclerview);
        follow_plan_recyclerview.setAdapter(mFollowThisWeekKanbanAdapter);
        mFollowThisWeekKanbanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                adapter.getItemCount();
                if (view.getId() == R.id.delete_btn) {
                    WorkPlanModel workPlanModel = mFollowThisWeekKanbanAdapter.getItem(position);
                    if (!TextUtils.isEmpty(workPlanModel.getTaskId()) && !TextUtils.isEmpty(workPlanModel.getTaskType())) {
                        if (workPlanModel.getTaskType().equals("common")) {
                            dayCommentListModels.add(workPlanModel);
                        } else if (workPlanModel.getTaskType().equals("target")) {
                            dayListTargetModels.add(workPlanModel);
                        }
                    }
                    mFollowThisWeekKanbanAdapter.remove(position);
                }
            }
        });

        // Unlike key tasks, focus rows copy id into taskSimulationId even when it is empty, and
        // blank focus rows get an empty string as id instead of a generated one.
        if (!ListUtils.isEmpty(detailFocusList)) {
            for (int i = 0; i < detailFocusList.size(); i++) {
                detailFocusList.get(i).setTaskSimulationId(detailFocusList.get(i).getId());
                mFollowThisWeekKanbanAdapter.addData(detailFocusList.get(i));
            }
        } else {
            mFollowThisWeekKanbanAdapter.addData(new WorkPlanModel(""));
            mFollowThisWeekKanbanAdapter.addData(new WorkPlanModel(""));
        }
    }

    /**
     * These are filled by the two submit callbacks below. thisWeekTask must be set before
     * thisWeekFocusTask is saved together with it.
     */
    ArrayList<WorkPlanModel> thisWeekTask = new ArrayList<>();
    ArrayList<WorkPlanModel> thisWeekFocusTask = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // Skip and cancel behave the same way: both leave without saving.
        if (v.getId() == R.id.toolbar_canle || v.getId() == R.id.tv_skip) {
            onBackPressed();
        } else if (v.getId() == R.id.toolbar_submit) {
            if (mKeyTasksThisWeekKanbanAdapter != null) {
                // Submitting starts with the key-task list; the focus list is only requested
                // later, inside setEditNextContent.
                mKeyTasksThisWeekKanbanAdapter.getPlanInfoDatas(this, "now");
            }
        } else if (v.getId() == R.id.create_key_tasks) {
            // New key-task rows get an id not yet used on this screen, while new focus rows get an
            // empty id.
            makeCruxId("");
            mKeyTasksThisWeekKanbanAdapter.addData(new WorkPlanModel(cruxId + ""));
            // When the add leaves exactly two rows, the whole list is rebound rather than just the
            // new row, so the first row is redrawn as well.
            if (mKeyTasksThisWeekKanbanAdapter.getItemCount() == 2) {
                mKeyTasksThisWeekKanbanAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.create_follow_plan) {
            mFollowThisWeekKanbanAdapter.addData(new WorkPlanModel(""));

            if (mFollowThisWeekKanbanAdapter.getItemCount() == 2) {
                mFollowThisWeekKanbanAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Stores the collected key tasks, then asks the focus adapter for its rows. If that adapter is
     * null, the chain stops here and nothing is saved.
     */
    public void setEditNextContent(ArrayList<WorkPlanModel> arrayList) {
        thisWeekTask = arrayList;
        if (mFollowThisWeekKanbanAdapter != null) {
            mFollowThisWeekKanbanAdapter.getPlanInfoDatas(this, "focus");
        }
    }

    /**
     * This is the last step of submit. It saves whatever thisWeekTask holds, so running it before
     * setEditNextContent would save the initial empty key-task list.
     */
    public void setEditNextFourWeeksContent(ArrayList<WorkPlanModel> arrayList) {
        thisWeekFocusTask = arrayList;
        getP().saveWeek(thisWeekTask, thisWeekFocusTask);
    }

    /**
     * Ids handed out so far, stored as decimal strings. They are never removed when a row is
     * deleted, so a deleted row's id is not reused.
     */
    HashSet<String> integerHashSet = new HashSet<>();
    String cruxId;

    /**
     * This makes up to 20 draws in 0..29 and takes the first value not used before. If all 20
     * draws hit used values, the smallest value not used before is taken instead.
     */
    private void makeCruxId(String id) {
        // Every shown caller passes an empty id, which never equals a drawn number. The else
        // branch only runs for a numeric id: it then marks that id as used and keeps drawing.
        Random random = new Random();
        for (int i = 0; i < 20; i++) {
            int index = random.nextInt(30);
            if (!integerHashSet.contains(index + "")) {
                if (!id.equals(index + "")) {
                    integerHashSet.add(index + "");
                    cruxId = index+"";
                    return;
                } else {
                    if (!integerHashSet.contains(id)) {
                        integerHashSet.add(id);
                    }
                }
            }
        }
        // The fallback scans upward from 0 with no upper limit, so it always ends. Once 0 to 29
        // are all taken, the next id is 30, then 31, and so on.
        for (int index = 0; ; index++) {
            if (!integerHashSet.contains(index + "")) {
                integerHashSet.add(index + "");
                cruxId = index + "";
                return;
            }
        }
    }

    HashSet<String> integerFutureIdHashSet = new HashSet<>();
    String futureId;

    /**
     * This follows the same rules as makeCruxId, but uses its own set and field, so future ids
     * never collide with each other but may equal key-task ids.
     */
    private void makeFutureId(String id) {
        Random random = new Random();
        for (int i = 0; i < 20; i++) {
            int index = random.nextInt(30);
            if (!integerFutureIdHashSet.contains(index + "")) {
                if (!id.equals(index + "")) {
                    integerFutureIdHashSet.add(index + "");
                    futureId = index + "";
                    return;
                } else {

                    if (!integerFutureIdHashSet.contains(id)) {
                        integerFutureIdHashSet.add(id);
                    }
                }
            }
        }
    }

}
