/*
 * Lists the tasks to update for one day's log, lets the user enter progress, log text and
 * completion for each, and then moves on to the diary editor. The presenter is built from the
 * SELECT_TIME extra and its loadEmpDaily runs at start and again on task events; showTaskList then
 * fills the adapter. Tasks not on screen are kept in dayAllCommentListModels, a shared pool that
 * the footer passes to PlanAddTaskActivity and that the delete button adds to. Tapping 下一步 reads
 * values back from the bound row views in getPlanInfoDatas. A non-empty result goes to
 * modifyDailyTask and on to showUpdateList; an empty one opens EditJobDiaryNewActivity at once.
 */
package com.sollenia.workbench.ui.journal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.CreatLogUpdateTaskModel;
import com.sollenia.workbench.model.ModifyDailyUpdateTaskModel;
import com.sollenia.workbench.present.CreatLogUpdateTaskPresent;
import com.sollenia.workbench.ui.task.AssignmentTypeActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ToolBarActivity;
import oa.library.event.TaskEvent;
import oa.library.model.WorkPlanModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtil;
import oa.library.widget.NumberUtil;
import oa.library.widget.WrapContentLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateLogUpdateTasksActivity extends ToolBarActivity<CreatLogUpdateTaskPresent> {

    /**
     * Request code for the task picker opened from the footer; onActivityResult handles only this
     * code.
     */
    private static final int REFUSE_REQUEST_CODE = 1000;

    RecyclerView task_recycle_view;
    View footView;
    TaskAdapter mTaskAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_creat_log_update_tasks;
    }

    /**
     * Intent extra key for the selected day, read by newP and by both launches of
     * EditJobDiaryNewActivity.
     */
    public static final String SELECT_TIME = "select_time";
    /**
     * Pool of tasks that are not in the list: unselected tasks from showTaskList plus rows the
     * user deleted. It is offered to the picker, and tasks picked from it are removed again.
     */
    ArrayList<WorkPlanModel> dayAllCommentListModels = new ArrayList<>();
    /**
     * Daily log details kept from the last showTaskList call and passed unchanged to
     * EditJobDiaryNewActivity.
     */
    CreatLogUpdateTaskModel.LogDetailsModel dailyInfo = new CreatLogUpdateTaskModel.LogDetailsModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps isShowWindowChange in step with the soft keyboard, so tapping the progress row
        // does not reopen a keyboard that is already up.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isShowWindowChange = true;
            }

            @Override
            public void keyBoardHide(int height) {
                isShowWindowChange = false;
            }
        });
        // The navigation icon is removed and the cancel text button takes over going back.
        mToolbar.setNavigationIcon(null);
        toolbar_canle.setVisibility(View.VISIBLE);
        toolbar_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbar_submit.setVisibility(View.VISIBLE);
        toolbar_submit.setText("下一步");

        task_recycle_view = findViewById(R.id.task_recycle_view);
        task_recycle_view.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        task_recycle_view.setNestedScrollingEnabled(false);

        mTaskAdapter = new TaskAdapter();
        mTaskAdapter.bindToRecyclerView(task_recycle_view);
        task_recycle_view.setAdapter(mTaskAdapter);

        // Footer inflated once and reused; it is added or removed as the pool fills or empties,
        // and tapping it opens the picker with the whole pool.
        footView = LayoutInflater.from(this).inflate(R.layout.item_add_task, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(CreateLogUpdateTasksActivity.this, PlanAddTaskActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("select_model", dayAllCommentListModels);
                bundle.putString("select_title", "选择任务");
                intent.putExtras(bundle);
                startActivityForResult(intent, REFUSE_REQUEST_CODE);
            }
        });

        toolbar_submit.setOnClickListener(new View.OnClickListener() {//点击下一步
            @Override
            public void onClick(View v) {
                mTaskAdapter.getPlanInfoDatas();//点击下一步获取换成的数据
            }
        });
        // First load; the presenter is already built with the day passed to launch.
        getP().loadEmpDaily();
    }

    public static void launch(Activity activity, String select_time) {
        Intent intent = new Intent(activity, CreateLogUpdateTasksActivity.class);
        intent.putExtra(SELECT_TIME, select_time);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REFUSE_REQUEST_CODE) {
            ArrayList<WorkPlanModel> selectModels = (ArrayList<WorkPlanModel>) data.getSerializableExtra("select_model");

            // Removes from the pool each task whose id was picked; m-- undoes the shift after
            // remove. E.g. pool [A,B,C], picked [B]: B at index 1 is removed, m goes back to 0, so
            // the next pass checks C at index 1.
            for (int m = 0; m < dayAllCommentListModels.size(); m++) {
                for (int n = 0; n < selectModels.size(); n++) {
                    if (dayAllCommentListModels.get(m).getTaskId().equals(selectModels.get(n).getTaskId())) {
                        dayAllCommentListModels.remove(m);
                        m--;
                        break;
                    }
                }
            }

            // Turns each picked WorkPlanModel into an adapter row, mapping taskName to targetName
            // and progress to finishProgress.
            ArrayList<CreatLogUpdateTaskModel.TaskItemModel> itemModels = new ArrayList<>();

            for (int i = 0; i < selectModels.size(); i++) {
                CreatLogUpdateTaskModel.TaskItemModel taskItemModel = new CreatLogUpdateTaskModel.TaskItemModel();
                taskItemModel.setTaskId(selectModels.get(i).getTaskId());
                taskItemModel.setTaskType(selectModels.get(i).getTaskType());
                taskItemModel.setDelayDays(selectModels.get(i).getDelayDays());
                taskItemModel.setExpectedFinishTime(selectModels.get(i).getExpectedFinishTime());
                taskItemModel.setTargetName(selectModels.get(i).getTaskName());
                taskItemModel.setFinishProgress(selectModels.get(i).getProgress());
                itemModels.add(taskItemModel);

            }
            // With the pool empty there is nothing left to add, so the add footer is taken away.
            if (dayAllCommentListModels.size() == 0 && mTaskAdapter.getFooterLayoutCount() != 0) {
                mTaskAdapter.removeAllFooterView();
            }
            // Picked tasks already in the list replace their rows by id; the rest are appended.
            mTaskAdapter.createOrUpdateData(itemModels);
        }
    }

    /**
     * Delivered on the main thread because useEventBus returns true; any assignment, deletion or
     * update event reloads the day.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetDetailEvent(TaskEvent event) {
        int tag = event.getTag();
        if (tag == TaskEvent.Event.ASSIGNMENT_TASK.ordinal()
                || tag == TaskEvent.Event.TASK_DELECT.ordinal()
                || tag == TaskEvent.Event.TASK_UPDATE.ordinal()) {
            getP().loadEmpDaily();
        }
    }

    @Override
    public CreatLogUpdateTaskPresent newP() {
        // The presenter gets the day from the launching intent, so launch must have set
        // SELECT_TIME.
        return new CreatLogUpdateTaskPresent(getIntent().getStringExtra(SELECT_TIME));
    }


    @Override
    public boolean useEventBus() {
        return true;
    }


    /**
     * Rows marked isLastSel, rebuilt on each showTaskList call.
     */
    List<CreatLogUpdateTaskModel.TaskItemModel> taskPlanList = new ArrayList<>();
    List<CreatLogUpdateTaskModel.TaskItemModel> taskNoPlanList = new ArrayList<>();

    /**
     * Takes the loaded tasks and chooses what to show. If any are marked isLastSel, only those are
     * shown and the rest go into the pool; otherwise every task is shown and the pool stays empty.
     * E.g. five tasks with two marked: two rows, three in the pool, and the footer is added.
     */
    public void showTaskList(List<CreatLogUpdateTaskModel.TaskItemModel> taskList, CreatLogUpdateTaskModel.LogDetailsModel dailyInfo) {
        taskPlanList = new ArrayList<>();
        dayAllCommentListModels.clear();

        if (!ListUtils.isEmpty(taskList)) {
            for (int i = 0; i < taskList.size(); i++) {
                if (taskList.get(i).isLastSel()) {
                    taskPlanList.add(taskList.get(i));
                }
            }
        }

        //当计划内内容大于零,不为空
        if (!ListUtils.isEmpty(taskPlanList)) {
            // The footer only appears when some unmarked tasks exist to add back, and is never
            // added twice.
            if (taskList.size() > taskPlanList.size() && mTaskAdapter.getFooterLayoutCount() == 0) {
                mTaskAdapter.setFooterView(footView);
            }
            for (int n = 0; n < taskList.size(); n++) {
                if (!taskList.get(n).isLastSel()) {
                    WorkPlanModel model = new WorkPlanModel();
                    model.setTaskId(taskList.get(n).getTaskId());
                    model.setTaskType(taskList.get(n).getTaskType());
                    model.setCheck(false);
                    model.setDelayDays(taskList.get(n).getDelayDays());
                    model.setExpectedFinishTime(taskList.get(n).getExpectedFinishTime());
                    model.setTaskName(taskList.get(n).getTargetName());
                    model.setProgress(taskList.get(n).getFinishProgress());
                    dayAllCommentListModels.add(model);
                }
            }
            mTaskAdapter.setNewData(taskPlanList);
        } else {
            mTaskAdapter.setNewData(taskList);
        }
        this.dailyInfo = dailyInfo;

        // With no tasks, an empty view offers a button that opens AssignmentTypeActivity to create
        // one.
        if (taskList.size() == 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.empty_no_update_task, null);
            ((TextView) view.findViewById(R.id.tv_creat)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AssignmentTypeActivity.launch(CreateLogUpdateTasksActivity.this);
                }
            });
            mTaskAdapter.setEmptyView(view);
        }
    }


    /**
     * True while the soft keyboard is shown, set by the listener in onCreate.
     */
    boolean isShowWindowChange = false;

    /**
     * Adapter for the editable task rows. Each row's view also stores the values that
     * getPlanInfoDatas reads back when the user moves on.
     */
    public class TaskAdapter extends BaseQuickAdapter<CreatLogUpdateTaskModel.TaskItemModel, AutoBaseViewHolder> {
        public TaskAdapter() {
            super(R.layout.item_create_update_task);
        }

        private OnItemClickListener onItemClickListener;

        @Override
        protected void convert(AutoBaseViewHolder helper, CreatLogUpdateTaskModel.TaskItemModel item) {
            // Task type goes in the tag and task id in the content description; getPlanInfoDatas
            // reads both back from this view.
            TextView tvTasskType = helper.getView(R.id.tv_task_type);
            tvTasskType.setTag(item.getTaskType());
            tvTasskType.setContentDescription(item.getTaskId());
            // Only the type "common" is labelled 普通任务; any other or empty type shows 目标任务.
            if (!TextUtils.isEmpty(item.getTaskType()) && item.getTaskType().equals("common")) {
                tvTasskType.setText("普通任务");
            } else {
                tvTasskType.setText("目标任务");
            }

            TextView tvDelayDays = helper.getView(R.id.tv_delay_days);
            // The delay label is shown only when a delay value is present.
            if (!TextUtils.isEmpty(item.getDelayDays())) {
                ViewUtil.setWarpVisible(tvDelayDays);
                tvDelayDays.setText("已延期" + item.getDelayDays() + "天");
            } else {
                ViewUtil.setGone(tvDelayDays);
            }
            CharSequence ss = "";

            TextView tvExpectTime = helper.getView(R.id.tv_expect_time);
            ss = "预计" + JodaTimeUtils.formatMillsecondsTime(item.getExpectedFinishTime(), "yyyy年MM月dd日") + "完成";
            helper.setText(R.id.tv_expect_time, ss.toString());
            // Raw expected finish time in milliseconds, parsed back with Long.parseLong when the
            // page is read.
            tvExpectTime.setContentDescription(String.valueOf(item.getExpectedFinishTime()));
            EditText edit_content = helper.getView(R.id.edit_content);

            // Keeps the item's content in step with the log text box, storing "" when the box is
            // empty.
            TextWatcher cbcContent = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s)) {
                        item.setContent("");
                    } else {
                        item.setContent(s.toString());
                    }
                }
            };
            edit_content.addTextChangedListener(cbcContent);
            edit_content.setTag(cbcContent);
            EditText ed_progress = helper.getView(R.id.ed_progress);

            TextWatcher cbcProgress = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s)) {
                        item.setContent("");
                    } else {
                        item.setContent(s.toString());
                    }
                }
            };
            ed_progress.addTextChangedListener(cbcProgress);
            ed_progress.setTag(cbcProgress);

            helper.setText(R.id.tv_content, item.getTargetName());
            TextView tvFinishValue = helper.getView(R.id.tv_finish_value);
            // Current progress is shown with trailing zeros stripped plus a percent sign; the
            // stripped value is kept in the content description and sent as the last progress.
            helper.setText(R.id.tv_finish_value, NumberUtil.stripTrailingZeros(item.getFinishProgress()) + "%");
            tvFinishValue.setContentDescription(NumberUtil.stripTrailingZeros(item.getFinishProgress()));

            LinearLayout layout_input_progress = helper.getView(R.id.layout_input_progress);
            layout_input_progress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the keyboard on the progress field unless the field is focusable and
                    // the keyboard is already showing.
                    if (!ed_progress.isFocusable() || !isShowWindowChange) {
                        ViewUtil.showSoftInputFromWindow(CreateLogUpdateTasksActivity.this, ed_progress);
                    }
                }
            });
            ImageView img_delect = helper.getView(R.id.img_delect);
            helper.setOnClickListener(R.id.img_delect, new View.OnClickListener() {//删除
                @Override
                public void onClick(View v) {
                    // The button stays disabled for 500 ms (see below) so a fast double tap cannot
                    // remove a second row.
                    img_delect.setEnabled(false);
                    //添加添加按钮
                    if (mTaskAdapter.getFooterLayoutCount() == 0) {
                        mTaskAdapter.setFooterView(footView);
                    }
                    WorkPlanModel model = new WorkPlanModel();
                    model.setTaskId(item.getTaskId());
                    model.setTaskType(item.getTaskType());
                    model.setCheck(false);
                    model.setDelayDays(item.getDelayDays());
                    model.setExpectedFinishTime(item.getExpectedFinishTime());
                    model.setTaskName(item.getTargetName());
                    model.setProgress(item.getFinishProgress());
                    dayAllCommentListModels.add(model);//暂存删除的数据，点击添加的时候再进行删除
                    // Removes by the holder's current layout position, not the position at bind
                    // time, so earlier removals do not shift the target.
                    TaskAdapter.this.remove(helper.getLayoutPosition());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            img_delect.setEnabled(true);
                        }
                    }, 500);
                }
            });
        }

        /**
         * 获取页面数据
         */
        public void getPlanInfoDatas() {
            // Reads each row through getViewByPosition; a row whose view cannot be found returns
            // null views, and those fields are skipped.
            int itemCount = getItemCount();

            ArrayList<ModifyDailyUpdateTaskModel.TaskPassItemModel> infos = new ArrayList<>();
            for (int i = 0; i < itemCount; i++) {
                ModifyDailyUpdateTaskModel.TaskPassItemModel taskInfo = new ModifyDailyUpdateTaskModel.TaskPassItemModel();
                TextView tvTaskType = (TextView) getViewByPosition(i, R.id.tv_task_type);
                TextView tvContent = (TextView) getViewByPosition(i, R.id.tv_content);//任务描述
                EditText ed_progress = (EditText) getViewByPosition(i, R.id.ed_progress);//任务进度
                EditText edit_content = (EditText) getViewByPosition(i, R.id.edit_content);//日志内容
                CheckBox cb_select = (CheckBox) getViewByPosition(i, R.id.cb_select);
                TextView tvExpectTime = (TextView) getViewByPosition(i, R.id.tv_expect_time);//期望完成时间
                TextView tvFinishValue = (TextView) getViewByPosition(i, R.id.tv_finish_value);//原始的进度值

                if (tvFinishValue != null) {
                    taskInfo.setLastProgress(String.valueOf(tvFinishValue.getContentDescription()));
                }

                if (tvTaskType != null) {
                    taskInfo.setTaskId(String.valueOf(tvTaskType.getContentDescription()));
                    taskInfo.setTaskType(String.valueOf(tvTaskType.getTag()));
                }

                if (tvContent != null) {
                    String taskName = tvContent.getText().toString();
                    taskInfo.setTargetName(taskName);
                }

                if (ed_progress != null) {
                    if (!StringUtils.isEmpty(ed_progress.getText().toString())) {
                        // Progress text is parsed as a whole number, e.g. "30" gives 30.
                        int taskProgress = Integer.parseInt(ed_progress.getText().toString());
                        taskInfo.setProgress(taskProgress);
                    }
                }
                if (edit_content != null) {
                    if (!StringUtils.isEmpty(edit_content.getText().toString())) {
                        String content = edit_content.getText().toString();
                        taskInfo.setContent(content);
                    }
                }
                // A checked box marks the task as ended with "Y"; otherwise "N".
                if (cb_select != null) {
                    if (cb_select.isChecked()) {
                        taskInfo.setEndTask("Y");
                    } else {
                        taskInfo.setEndTask("N");
                    }
                }

                if (tvExpectTime != null) {
                    long expectFinishTime = Long.parseLong(String.valueOf(tvExpectTime.getContentDescription()));
                    taskInfo.setExpectedFinishTime(expectFinishTime);
                }

                // A row is sent only if it has progress text, log text, or a checked box; rows
                // left untouched are dropped.
                if ((ed_progress != null && !StringUtils.isEmpty(ed_progress.getText().toString())) ||
                        (edit_content != null && !StringUtils.isEmpty(edit_content.getText().toString())) ||
                        (cb_select != null && cb_select.isChecked())
                        ) {
                    infos.add(taskInfo);
                }

            }
            // Hands the gathered rows, with nulls removed, to the activity to decide the next
            // step.
            setUpdateCOntent(clearNullAndEmptyList(infos));
        }

        /**
         * Copies non-null entries into a new list; null or empty input gives an empty list.
         */
        public ArrayList<ModifyDailyUpdateTaskModel.TaskPassItemModel> clearNullAndEmptyList(List<ModifyDailyUpdateTaskModel.TaskPassItemModel> infos) {
            if (ListUtils.isEmpty(infos)) {
                return new ArrayList<>();
            }
            ArrayList<ModifyDailyUpdateTaskModel.TaskPassItemModel> models = new ArrayList<>();
            ModifyDailyUpdateTaskModel.TaskPassItemModel model = new ModifyDailyUpdateTaskModel.TaskPassItemModel();
            for (int i = 0; i < infos.size(); i++) {
                model = infos.get(i);
                if (model != null) {
                    models.add(model);
                }
            }
            return models;
        }


        /**
         * Merges rows by task id: rows with an empty id are skipped, a known id replaces its row
         * in place, and a new id is appended.
         */
        public void createOrUpdateData(ArrayList<CreatLogUpdateTaskModel.TaskItemModel> taskItemModels) {
            for (int i = 0; i < taskItemModels.size(); i++) {
                if (!TextUtils.isEmpty(taskItemModels.get(i).getTaskId())) {
                    int position = getDataPosition(taskItemModels.get(i).getTaskId());
                    if (position < 0) {
                        addData(taskItemModels.get(i));
                    } else {
                        setData(position, taskItemModels.get(i));
                    }
                }

            }
        }

        /**
         * Returns the index of the first row with the given id, compared with
         * StringUtils.isEquals, or -1 when none matches or the list is empty.
         */
        public int getDataPosition(String id) {
            List<CreatLogUpdateTaskModel.TaskItemModel> models = getData();
            int position = -1;
            if (!ListUtils.isEmpty(models)) {
                for (int i = 0; i < models.size(); i++) {
                    if (models.get(i) != null) {
                        if (StringUtils.isEquals(models.get(i).getTaskId(), id)) {
                            return i;
                        }
                    }
                }
            }
            return position;
        }
    }

    private void setUpdateCOntent(ArrayList<ModifyDailyUpdateTaskModel.TaskPassItemModel> infos) {
        // Rows with input go to the presenter's modifyDailyTask first; with nothing entered, the
        // editor opens at once with a null list.
        if (!ListUtils.isEmpty(infos)) {
            getP().modifyDailyTask(infos);
        } else {
            EditJobDiaryNewActivity.launch(this, getIntent().getStringExtra(SELECT_TIME) , null, dailyInfo);
        }

    }

    /**
     * Opens the diary editor for the same day with the submitted rows and the kept log details.
     */
    public void showUpdateList(ArrayList<ModifyDailyUpdateTaskModel.TaskPassItemModel> infos) {
        EditJobDiaryNewActivity.launch(this, getIntent().getStringExtra(SELECT_TIME) , infos, dailyInfo);
    }

}
