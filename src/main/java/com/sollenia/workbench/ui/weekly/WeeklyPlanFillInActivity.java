/*
 * Runs the last step of creating a weekly report: the user writes this week's summary and a list
 * of key-task rows (content, type, priority) for the plan. launch passes in the report model, the
 * chosen targets and the week's start and end dates. initData restores any draft kept in
 * preferences under "key_weekly_filling", sets the step header and the return button, and fills
 * the list. Submit hands the rows to the adapter, and setEditNextContent sends them through the
 * presenter. Return saves a draft and finishes; leaving by back or cancel asks first and then
 * wipes both draft keys. saveSuccess clears the drafts, closes the earlier creation screens and
 * opens the kanban page.
 */
package com.sollenia.workbench.ui.weekly;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.NextWeekPlanFillInAdapter;
import com.sollenia.workbench.dialog.GradeSelectDialog;
import com.sollenia.workbench.model.CreateWeeklyModel;
import com.sollenia.workbench.model.LogDetailsWeekModel;
import com.sollenia.workbench.net.JournalEvent;
import com.sollenia.workbench.present.WeeklyCreatNewPresent;
import com.sollenia.workbench.ui.kanban.CreatPersonKanBanActivity;
import com.sollenia.workbench.utils.JodaTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import oa.library.base.ui.ToolBarActivity;
import oa.library.event.BusProvider;
import oa.library.kit.ActivityManager;
import oa.library.kit.Convert;
import oa.library.model.WorkPlanModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.PreferencesUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * 周报创建本周计划填写页面
 */

public class WeeklyPlanFillInActivity extends ToolBarActivity<WeeklyCreatNewPresent> implements View.OnClickListener {
    EditText summary_work;//本周总结
    LinearLayout layout_one;
    View view_line;
    TextView tv_number_set;//输入页数显示【1】【2】
    TextView tv_return;//返回【返回信心值更新】【返回计划预览】
    View view_center;
    TextView tv_title;
    RecyclerView next_week_plan_recyclerview;
    TextView create_key_tasks;//【+创建关键任务】
    TextView tv_submit;//保存
    TextView tv_time_hint;
    public static final String BUNDLE_MODEL = "model";
    public static final String BUNDLE_TARGET_MODEL = "target_model";//上一页选择的关联目标集合
    public static final String SELECT_START_TIME = "select_start_time";//选择的开始时间
    public static final String SELECT_END_TIME = "select_end_time";//选择的结束时间
    /**
     * The report model carried over from the earlier screen; its target JSON, existing detail rows
     * and task-update info decide the header state and are merged in on save.
     */
    CreateWeeklyModel createWeeklyModel;
    /**
     * The targets chosen on the previous page; they are serialized back to JSON as the target
     * parameter of saveWeek.
     */
    ArrayList<CreateWeeklyModel.TargetListModel> model = new ArrayList<>();
    /**
     * Rows restored from a saved draft; it stays empty when no draft exists, and that is what
     * makes nextWeekPlanAdapter add two blank rows instead.
     */
    ArrayList<WorkPlanModel> saveDetailList = new ArrayList<>();
    private NextWeekPlanFillInAdapter mNextWeekPlanFillInAdapter;
    LogDetailsWeekModel paramsInfo = new LogDetailsWeekModel();
    /**
     * Every row id in use, kept as decimal strings, so that makeCruxId never gives out the same id
     * twice, even for rows restored from a draft.
     */
    HashSet<String> integerHashSet = new HashSet<>();//保存随机生成的数字
    /**
     * Holds the id from the latest makeCruxId call; callers read it right after the call to build
     * a new row.
     */
    String cruxId;//创建时生成的cruxId

    /**
     * Passes the two lists as Serializable extras in one Bundle and the dates as plain strings;
     * initData and newP read the dates back with the "yyyy-MM-dd" pattern.
     */
    public static void launch(Activity activity, CreateWeeklyModel createWeeklyModel, ArrayList<CreateWeeklyModel.TargetListModel> model, String startTime, String endTime) {
        Intent intent = new Intent(activity, WeeklyPlanFillInActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_TARGET_MODEL, model);
        bundle.putSerializable(BUNDLE_MODEL, createWeeklyModel);
        intent.putExtras(bundle);
        intent.putExtra(SELECT_START_TIME, startTime);
        intent.putExtra(SELECT_END_TIME, endTime);
        activity.startActivity(intent);

    }


    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_time_hint = (TextView) findViewById(R.id.tv_time_hint);
        summary_work = (EditText) findViewById(R.id.summary_work);
        layout_one = (LinearLayout) findViewById(R.id.layout_one);
        view_line = findViewById(R.id.view_line);
        tv_number_set = (TextView) findViewById(R.id.tv_number_set);
        tv_return = (TextView) findViewById(R.id.tv_return);
        view_center = findViewById(R.id.view_center);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The toolbar back arrow is removed and the cancel view is shown instead; its click goes
        // through onBackPressed, so it gets the same exit confirmation.
        mToolbar.setNavigationIcon(null);
        toolbar_canle.setVisibility(View.VISIBLE);
        toolbar_canle.setOnClickListener(this);
        next_week_plan_recyclerview = (RecyclerView) findViewById(R.id.next_week_plan_recyclerview);
        create_key_tasks = (TextView) findViewById(R.id.create_key_tasks);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        createWeeklyModel = (CreateWeeklyModel) getIntent().getSerializableExtra(BUNDLE_MODEL);
        model = (ArrayList<CreateWeeklyModel.TargetListModel>) getIntent().getSerializableExtra(BUNDLE_TARGET_MODEL);
        // A non-null result means the user came back to this page earlier through the return
        // button, so the summary text and the rows are restored; the cursor is put after the
        // restored text.
        paramsInfo = (LogDetailsWeekModel) PreferencesUtils.getObject(this, "key_weekly_filling");
        if (paramsInfo != null) {
            saveDetailList = paramsInfo.getDetailList();
            summary_work.setText("" + paramsInfo.getMemo());
            summary_work.setSelection(summary_work.getText().toString().length());
        }
        // Parses the report's target JSON into a list; a null or empty result means there was no
        // confidence-update step before this page.
        ArrayList<CreateWeeklyModel.TargetListModel> confidenceValue = (ArrayList<CreateWeeklyModel.TargetListModel>) Convert.fromJson(createWeeklyModel.getTargetInfo(), new TypeToken<List<CreateWeeklyModel.TargetListModel>>() {
        }.getType());//需要更新的信心值
        ArrayList<CreateWeeklyModel.TargetListModel> updateFlagTrue = new ArrayList<>();
        if (confidenceValue != null && confidenceValue.size() > 0) {
            for (int i = 0; i < confidenceValue.size(); i++) {
                if (confidenceValue.get(i).isUpdateFlag()) updateFlagTrue.add(confidenceValue.get(i));//将需要修改信心值的数据筛选出来
            }
        }
        // With a confidence step, this page is shown as step "2". The return label says "返回信心值更新"
        // only when the report has no detail rows, no flagged target and no task-update info;
        // otherwise it says "返回工作预览".
        if (confidenceValue != null && confidenceValue.size() > 0) {
            layout_one.setVisibility(View.VISIBLE);//页数数字显示【1】【2】
            view_line.setVisibility(View.VISIBLE);
            tv_number_set.setText("2");
            if (ListUtils.isEmpty(createWeeklyModel.getDetailList()) && ListUtils.isEmpty(updateFlagTrue)
                    && createWeeklyModel.getTaskUpdateInfo() == null) {
                tv_return.setText("返回信心值更新");
            } else {
                tv_return.setText("返回工作预览");
            }
        } else {
            //只有计划预览
            layout_one.setVisibility(View.GONE);//页数数字显示【1】【2】
            view_line.setVisibility(View.INVISIBLE);
            tv_number_set.setText("1");
            tv_number_set.setTextColor(getResources().getColor(R.color.color_24b684));
            tv_title.setTextColor(getResources().getColor(R.color.color_2c3239));
            tv_number_set.setBackgroundResource(R.drawable.circle_green_line_shape);
            if (ListUtils.isEmpty(createWeeklyModel.getDetailList()) && ListUtils.isEmpty(updateFlagTrue) && createWeeklyModel.getTaskUpdateInfo() == null) {
                tv_return.setVisibility(View.GONE);//返回
                view_center.setVisibility(View.GONE);
            } else {
                tv_return.setVisibility(View.VISIBLE);//返回
                view_center.setVisibility(View.VISIBLE);
                tv_return.setText("返回工作预览");
            }
        }

        // Builds a header like "<year>年<month>月第二周 (<MM>月<dd>~<MM>月<dd>)" when dateToWeek returns
        // 2. Any value outside 1 to 4 adds no week label, so only the month and the date range are
        // shown.
        String timeString = JodaTimeUtils.formatTime(getIntent()
                        .getStringExtra(SELECT_START_TIME),
                "yyyy-MM-dd", "yyyy年MM月");
        int weekOfMonth = JodaTimeUtil.dateToWeek(getIntent()
                .getStringExtra(SELECT_START_TIME));
        if (weekOfMonth == 1) {
            timeString += "第一周";
        } else if (weekOfMonth == 2) {
            timeString += "第二周";
        } else if (weekOfMonth == 3) {
            timeString += "第三周";
        } else if (weekOfMonth == 4) {
            timeString += "第四周";
        }
        timeString += " (" + JodaTimeUtils.formatTime(getIntent().getStringExtra(SELECT_START_TIME), "yyyy-MM-dd", "MM月dd")
                + "~" + JodaTimeUtils.formatTime(getIntent().getStringExtra(SELECT_END_TIME), "yyyy-MM-dd", "MM月dd") + ")";


        tv_time_hint.setText(timeString);
        create_key_tasks.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        nextWeekPlanAdapter();

    }

    /**
     * Sets up the task list, wires delete and priority picking for each row, then loads the draft
     * rows or two blank rows.
     */
    private void nextWeekPlanAdapter() {
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, WrapContentLinearLayoutManager.VERTICAL, false);
        next_week_plan_recyclerview.setLayoutManager(linearLayoutManager);
        mNextWeekPlanFillInAdapter = new NextWeekPlanFillInAdapter();
        mNextWeekPlanFillInAdapter.bindToRecyclerView(next_week_plan_recyclerview);
        next_week_plan_recyclerview.setAdapter(mNextWeekPlanFillInAdapter);
        //删除条目、选择优先级
        mNextWeekPlanFillInAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                adapter.getItemCount();
                if (view.getId() == R.id.delete_btn) {
                    // Removes the row at once with no confirmation; its id stays in
                    // integerHashSet, so it is not reused in this session.
                    mNextWeekPlanFillInAdapter.remove(position);

                } else if (view.getId() == R.id.layout_grade_selection) {
                    // Opens a priority picker for the clicked row. Choice 1 sets "高", 2 sets "中"
                    // and 3 sets "低"; any other value leaves the row unchanged. The position is
                    // captured when the dialog opens, so it refers to the row that was clicked.
                    GradeSelectDialog gradeSelectDialog = new GradeSelectDialog();
                    gradeSelectDialog.setCancelable(true);
                    gradeSelectDialog.setOnItemClickListener(new GradeSelectDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int isType) {
                            if (isType == 1) {
                                WorkPlanModel data = mNextWeekPlanFillInAdapter.getItem(position);
                                data.setPriority("高");
                                mNextWeekPlanFillInAdapter.createOrUpdateData(data);
                            } else if (isType == 2) {
                                WorkPlanModel data = mNextWeekPlanFillInAdapter.getItem(position);
                                data.setPriority("中");
                                mNextWeekPlanFillInAdapter.createOrUpdateData(data);

                            } else if (isType == 3) {
                                WorkPlanModel data = mNextWeekPlanFillInAdapter.getItem(position);
                                data.setPriority("低");
                                mNextWeekPlanFillInAdapter.createOrUpdateData(data);
                            }

                        }
                    });
                    FragmentManager fm = getSupportFragmentManager();
                    // A dialog that was just built has not been added yet, so it is attached by a
                    // transaction. commitAllowingStateLoss avoids the IllegalStateException a
                    // normal commit throws after the activity has saved its state.
                    if (!gradeSelectDialog.isAdded()) {
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.add(gradeSelectDialog, gradeSelectDialog.getClass().getName());
                        transaction.commitAllowingStateLoss();
                    } else {
                        gradeSelectDialog.show(fm, gradeSelectDialog.getClass().getName());
                    }
                }
            }
        });

        // Restored rows keep their task simulation ids, and those ids go into the set so that new
        // rows get different ids. With no draft, two empty rows, each with a fresh id, are added
        // as the starting list.
        if (saveDetailList.size() > 0) {
            for (int i = 0; i < saveDetailList.size(); i++) {
                mNextWeekPlanFillInAdapter.addData(saveDetailList.get(i));
                integerHashSet.add("" + saveDetailList.get(i).getTaskSimulationId());
            }

        } else {
            makeCruxId("");//生成唯一随机数字
            mNextWeekPlanFillInAdapter.addData(new WorkPlanModel("" + cruxId));
            makeCruxId("");//生成唯一随机数字
            mNextWeekPlanFillInAdapter.addData(new WorkPlanModel("" + cruxId));

        }

    }

    @Override

    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_canle) {
            onBackPressed();
        } else if (v.getId() == R.id.create_key_tasks) {
            // Adds one empty row with a new unique id. When this brings the list to exactly two
            // rows, the whole list is redrawn, not just the row that was inserted.
            makeCruxId("");//生成唯一随机数字
            mNextWeekPlanFillInAdapter.addData(new WorkPlanModel("" + cruxId));
            if (mNextWeekPlanFillInAdapter.getItemCount() == 2)
                mNextWeekPlanFillInAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_submit) {
            // An empty summary blocks submission with a toast. Collecting and checking the rows is
            // left to the adapter, which is given this activity.
            if (TextUtils.isEmpty(summary_work.getText().toString())) {
                showToast("请输入本周工作总结");
                return;
            }
            if (mNextWeekPlanFillInAdapter != null) {
                mNextWeekPlanFillInAdapter.getPlanInfoDatas(WeeklyPlanFillInActivity.this);
            }
        } else if (v.getId() == R.id.tv_return) {
            // Saves a draft of the summary and the adapter's current rows under
            // "key_weekly_filling", then finishes. initData reads this draft back the next time
            // this page opens.
            LogDetailsWeekModel logDetailsWeekModel = new LogDetailsWeekModel();
            ArrayList<WorkPlanModel> planInfoNextData = new ArrayList<>();
            ArrayList<WorkPlanModel> planInfoListData = new ArrayList<>();
            if (mNextWeekPlanFillInAdapter != null) {
                planInfoNextData = mNextWeekPlanFillInAdapter.getPlanInfoListDatas();
            }
            if (planInfoNextData.size() > 0) {
                for (int i = 0; i < planInfoNextData.size(); i++) {
                    WorkPlanModel planInfo = new WorkPlanModel();
                    planInfo.setContent(planInfoNextData.get(i).getContent());
                    planInfo.setType(planInfoNextData.get(i).getType());
                    planInfo.setPriority(planInfoNextData.get(i).getPriority());
                    planInfoListData.add(planInfo);
                }
            }

            logDetailsWeekModel.setMemo(summary_work.getText().toString());
            logDetailsWeekModel.setDetailList(planInfoNextData);
            PreferencesUtils.putObject(this, "key_weekly_filling", logDetailsWeekModel);
            finish();
        }

    }


    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        dialog.setContentView(R.layout.dialog_save);
        TextView dialog_content = (TextView) dialog.findViewById(R.id.dialog_content);
        dialog_content.setText("退出之后编辑内容将不会保存，请仔细确认避免丢失");
        dialog_content.setTextColor(getResources().getColor(R.color.tab_select_text));
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_title.setText("确认是否退出周报创建?");

        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        btn_ok.setText("退出");

        TextView btn_exit = (TextView) dialog.findViewById(R.id.btn_exit);
        btn_exit.setText("再看看");

        // Confirming the exit wipes both the plan draft and the confidence draft, and closes the
        // confidence-update and preview activities as well as this one. This drops the whole
        // report in progress, not just this page.
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //退出不默认保存之前已经保存的数据
                PreferencesUtils.putObject(WeeklyPlanFillInActivity.this, "key_weekly_filling", null);
                PreferencesUtils.putObject(WeeklyPlanFillInActivity.this, "key_weekly_filling_confidence", null);
                ActivityManager.getInstance().finishActivity(WeeklyPlanUpdateConfidenceValueActivity.class);
                ActivityManager.getInstance().finishActivity(WeeklyPreviewNewActivity.class);
                WeeklyPlanFillInActivity.this.finish();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_weekly_plan_fill_in;
    }

    @Override
    public WeeklyCreatNewPresent newP() {
        return new WeeklyCreatNewPresent(getIntent()
                .getStringExtra(WeeklyPlanFillInActivity.SELECT_START_TIME),
                getIntent().getStringExtra(WeeklyPlanFillInActivity.SELECT_END_TIME));
    }

    /**
     * Expects the rows the user filled in. Each row is copied with its content, simulation id,
     * type and priority into two lists that share the same copies. The first list holds only the
     * new rows; the second also gets the report's existing detail rows, which keep their server id
     * but have no simulation id. Both lists go to the presenter together with the summary text,
     * the selected targets as JSON and the task-update info. For example, 2 new rows and 3
     * existing ones give lists of 2 and 5.
     */
    public void setEditNextContent(ArrayList<WorkPlanModel> planInfoDatas) {
        ArrayList<WorkPlanModel> planInfoListDatas = new ArrayList<>();//预览页面当前填写展示的内容
        ArrayList<WorkPlanModel> planInfoListData = new ArrayList<>();
        for (int i = 0; i < planInfoDatas.size(); i++) {
            WorkPlanModel planInfo = new WorkPlanModel();
            planInfo.setContent(planInfoDatas.get(i).getContent());
            planInfo.setTaskSimulationId(planInfoDatas.get(i).getTaskSimulationId());
            planInfo.setType(planInfoDatas.get(i).getType());
            planInfo.setPriority(planInfoDatas.get(i).getPriority());
            planInfoListData.add(planInfo);
            planInfoListDatas.add(planInfo);
        }
        if (createWeeklyModel != null && createWeeklyModel.getDetailList().size() > 0) {
            for (int i = 0; i < createWeeklyModel.getDetailList().size(); i++) {
                WorkPlanModel data = new WorkPlanModel();
                data.setContent(createWeeklyModel.getDetailList().get(i).getContent());
                data.setId(createWeeklyModel.getDetailList().get(i).getId());
                data.setType(createWeeklyModel.getDetailList().get(i).getType());
                data.setPriority(createWeeklyModel.getDetailList().get(i).getPriority());
                planInfoListData.add(data);
            }
        }

        String targetID = new Gson().toJson(model);
        getP().saveWeek(summary_work.getText().toString(), targetID, planInfoListData, createWeeklyModel.getTaskUpdateInfo(), planInfoListDatas);
    }


    /**
     * Runs after a save: it clears both drafts, posts EDITOR_WEEKLY on the event bus and closes
     * the earlier creation screens. Calling finish first does not stop the kanban launch below,
     * because finish only marks this activity for destruction. The kanban dates are the week's
     * begin and end dates, each passed through getOldDate with 7.
     */
    public void saveSuccess(ArrayList<WorkPlanModel> planInfoDatas) {
        showToast("周报创建成功");
        PreferencesUtils.putObject(this, "key_weekly_filling", null);
        PreferencesUtils.putObject(this, "key_weekly_filling_confidence", null);
        BusProvider.getEventBus3().post(new JournalEvent(JournalEvent.Event.EDITOR_WEEKLY));
        ActivityManager.getInstance().finishActivity(WeeklyPlanUpdateConfidenceValueActivity.class);
        ActivityManager.getInstance().finishActivity(WeeklyPreviewNewActivity.class);
        finish();
        String oldStartDate = getIntent().getStringExtra(SELECT_START_TIME);
        String oldEndDate = getIntent().getStringExtra(SELECT_START_TIME);
        String date = JodaTimeUtils.getbeginDateDate(oldStartDate);
        String currentstartDate = date;
        currentstartDate = JodaTimeUtils.getOldDate(currentstartDate, 7);

        date = JodaTimeUtils.getendDate(oldEndDate);
        String currentEndDate = date;
        currentEndDate = JodaTimeUtils.getOldDate(currentEndDate, 7);

        CreatPersonKanBanActivity.launch(this, currentstartDate, currentEndDate, planInfoDatas, null, true);
    }

    //生成唯一随机数字作为cruxId
    private void makeCruxId(String  id) {
        Random random = new Random();
        boolean found = false;
        for (int i = 0; i < 20; i++) {
            int r = random.nextInt(30);
            if (!integerHashSet.contains("" + r)) { //先查询集合中有没有已经存在过这个数
                if (!id.equals(r)) {
                    integerHashSet.add(""+r);
                    cruxId=""+r;
                    found = true;
                    break;
                } else {
                    if (!integerHashSet.contains(id)) {
                        integerHashSet.add(id);
                    }
                }
            }

        }
        // Fallback when the random tries fail: the loop stops at the first number not in the set,
        // records it in the set and sets cruxId to it.
        for (int r = 0; !found; r++) {
            if (!integerHashSet.contains("" + r)) {
                integerHashSet.add("" + r);
                cruxId = "" + r;
                found = true;
            }
        }
    }
}
