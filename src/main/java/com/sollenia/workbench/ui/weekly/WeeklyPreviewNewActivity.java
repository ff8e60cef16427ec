/*
 * Shows a read-only preview of a weekly report before the user fills it in or goes back to edit.
 * The weekly model, a target list, and the start and end dates come in through the intent. The
 * model's target info and task update info are JSON strings parsed with Gson TypeToken types, and
 * they fill three sections together with the model's detail list; a section is hidden when it has
 * nothing to show. initData finds the views and sets up the layout managers and results adapter,
 * then calls creatWeek, which fills the data in. "Next" opens the fill-in screen with the target
 * list received at launch. "Return" simply finishes, and back opens an exit dialog that also
 * clears the weekly caches and closes the confidence-editing screen.
 */
package com.sollenia.workbench.ui.weekly;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.WeeklyImplementTaskAdapter;
import com.sollenia.workbench.adapter.WeeklyInfoTaskAdapter;
import com.sollenia.workbench.adapter.WorkResultsShowAdapter;
import com.sollenia.workbench.model.CreateWeeklyModel;
import com.sollenia.workbench.model.WeeklyDetailsTaskModel;
import com.sollenia.workbench.utils.JodaTimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.kit.ActivityManager;
import oa.library.kit.Convert;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.PreferencesUtils;
import oa.library.utils.ViewUtils;

public class WeeklyPreviewNewActivity extends ToolBarActivity implements View.OnClickListener {

    TextView tv_time_hint;
    RecyclerView mTaskInfoRecyclerView;
    RecyclerView content_detail;
    WorkResultsShowAdapter mResultsShowAdapter;
    private RecyclerView mTaskRecyclerView;
    TextView tv_next;
    TextView tv_return;
    View view_center;
    LinearLayout layout_task_info;
    LinearLayout layout_task_update_info;
    /**
     * The same string as the confidence screen's model key, so both screens store the weekly model
     * under "model".
     */
    public static final String SELECT_MODEL = "model";
    public static final String SELECT_START_TIME = "select_start_time";
    public static final String SELECT_END_TIME = "select_end_time";
    public static final String BUNDLE_TARGET_MODEL = "target_model";

    String startTime;
    String endTime;

    CreateWeeklyModel createWeeklyModel;

    /**
     * The second parameter is the CreateWeeklyModel and the third is the target list, despite
     * their names; the list must be an ArrayList at runtime because onClick casts it back to that
     * type.
     */
    public static void launch(Activity activity, CreateWeeklyModel model, List<CreateWeeklyModel.TargetListModel> createWeeklyModel, String startTime, String EndTIme) {
        Intent intent = new Intent(activity, WeeklyPreviewNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_TARGET_MODEL, (Serializable) createWeeklyModel);
        bundle.putSerializable(SELECT_MODEL, model);
        // Dates go into the bundle, and putExtras merges them into the intent extras, so
        // getStringExtra reads them back in initData.
        bundle.putString(SELECT_START_TIME, startTime);
        bundle.putString(SELECT_END_TIME, EndTIme);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mToolbar.setNavigationIcon(null);
        toolbar_canle.setVisibility(View.VISIBLE);
        toolbar_canle.setOnClickListener(this);


        // Every section below reads from this model, so it has to be set before creatWeek runs.
        createWeeklyModel = (CreateWeeklyModel) getIntent().getSerializableExtra(SELECT_MODEL);
        startTime = getIntent().getStringExtra(SELECT_START_TIME);
        endTime = getIntent().getStringExtra(SELECT_END_TIME);
        layout_task_info = (LinearLayout) findViewById(R.id.layout_task_info);
        mTaskInfoRecyclerView = (RecyclerView) findViewById(R.id.task_info_recyclerView);
        content_detail = (RecyclerView) findViewById(R.id.content_detail);
        layout_task_update_info = (LinearLayout) findViewById(R.id.layout_task_update_info);
        mTaskRecyclerView = (RecyclerView) findViewById(R.id.task_recyclerView);
        tv_time_hint = (TextView) findViewById(R.id.tv_time_hint);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_return = (TextView) findViewById(R.id.tv_return);
        view_center = findViewById(R.id.view_center);


        // targetInfo is a JSON string; Convert.fromJson turns it into target objects using the
        // list type captured by the anonymous TypeToken.
        List<CreateWeeklyModel.TargetListModel> list = Convert.fromJson(createWeeklyModel.getTargetInfo(), new TypeToken<List<CreateWeeklyModel.TargetListModel>>() {
        }.getType());
        List<CreateWeeklyModel.TargetListModel> targetModel = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isUpdateFlag()) {
                    targetModel.add(list.get(i));
                }
            }
        }

        // "Return" and its divider show only when the model holds at least one target; with no
        // targets, "next" is the only way forward.
        if (list != null && list.size() > 0) {
            tv_return.setVisibility(View.VISIBLE);
            view_center.setVisibility(View.VISIBLE);
        } else {
            tv_return.setVisibility(View.GONE);
            view_center.setVisibility(View.GONE);
        }

        String strTime = JodaTimeUtils.formatTime(getIntent().getStringExtra(SELECT_START_TIME), "yyyy-MM-dd", "yyyy年MM月");
        // As on the confidence screen, only week values 1 to 4 add a suffix.
        int weeks = JodaTimeUtil.dateToWeek(getIntent().getStringExtra(SELECT_START_TIME));
        if (weeks == 1) {
            strTime = strTime + "第一周";
        } else if (weeks == 2) {
            strTime = strTime + "第二周";
        } else if (weeks == 3) {
            strTime = strTime + "第三周";
        } else if (weeks == 4) {
            strTime = strTime + "第四周";
        }
        // Produces the same label layout as the confidence screen: header, space, then the
        // month-day range in parentheses.
        String time = strTime + " " + "(" + JodaTimeUtils.formatTime(getIntent().getStringExtra(SELECT_START_TIME), "yyyy-MM-dd", "MM月dd") + "~" + JodaTimeUtils.formatTime(getIntent().getStringExtra(SELECT_END_TIME), "yyyy-MM-dd", "MM月dd") + ")";

        tv_time_hint.setText(time);

        /**
         * 本周工作任务
         */
        LinearLayoutManager mTaskInfoLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mTaskInfoRecyclerView.setLayoutManager(mTaskInfoLayoutManager);
        /**
         * 周报任务内容
         */
        LinearLayoutManager mPlanDetailsLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        content_detail.setLayoutManager(mPlanDetailsLayoutManager);
        mResultsShowAdapter = new WorkResultsShowAdapter();
        // The results adapter is attached to content_detail here, before creatWeek hands it the
        // detail list.
        mResultsShowAdapter.bindToRecyclerView(content_detail);
        content_detail.setAdapter(mResultsShowAdapter);
        /**
         * 重点任务推进
         */
        LinearLayoutManager mTaskLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mTaskRecyclerView.setLayoutManager(mTaskLayoutManager);
        // The task-info list gets the same setting later, in creatWeek, and only when targets
        // exist.
        mTaskRecyclerView.setNestedScrollingEnabled(false);

        tv_next.setOnClickListener(this);
        tv_return.setOnClickListener(this);

        // Must run last, because it uses the views, the layout managers and mResultsShowAdapter
        // set up above.
        creatWeek();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_report_weekly;
    }

    @Override
    public Object newP() {
        return null;
    }


    /**
     * Parses the model's JSON again and fills the three preview sections, hiding each one that has
     * no data.
     */
    public void creatWeek() {

        /**
         * 本周工作任务
         */
        List<CreateWeeklyModel.TargetListModel> list = Convert.fromJson(createWeeklyModel.getTargetInfo(), new TypeToken<List<CreateWeeklyModel.TargetListModel>>() {
        }.getType());
        List<CreateWeeklyModel.TargetListModel> targetModel = new ArrayList<>();
        // All parsed targets are shown here, flagged or not.
        if (list != null && list.size() > 0) {
            mTaskInfoRecyclerView.setNestedScrollingEnabled(false);
            for (int i = 0; i < list.size(); i++) {
                targetModel.add(list.get(i));
            }
            if (targetModel != null && targetModel.size() > 0) {
                layout_task_info.setVisibility(View.VISIBLE);
                // The adapter is created only when there are targets, so an empty model leaves
                // this list with no adapter.
                WeeklyImplementTaskAdapter mWeeklyModelAdapter = new WeeklyImplementTaskAdapter(context, targetModel, false);
                mTaskInfoRecyclerView.setAdapter(mWeeklyModelAdapter);
            } else {
                layout_task_info.setVisibility(View.GONE);
            }
        } else {
            layout_task_info.setVisibility(View.GONE);
        }



        /**
         * 周报任务内容
         */
        mResultsShowAdapter.setNewData(createWeeklyModel.getDetailList());
        // When there are no detail entries, the task update section gets a top padding of 10dp,
        // converted to pixels for this screen's density; otherwise it has no padding.
        if (ListUtils.isEmpty(createWeeklyModel.getDetailList()))
            layout_task_update_info.setPadding(0, ViewUtils.dip2pxInt(this, 10), 0, 0);
        else
            layout_task_update_info.setPadding(0, 0, 0, 0);
        /**
         * 重点任务推进
         */
       List<WeeklyDetailsTaskModel> list1 = Convert.fromJson(createWeeklyModel.getTaskUpdateInfo(), new TypeToken<List<WeeklyDetailsTaskModel>>() {
        }.getType());
        // The task update section shows only when parsing gives at least one entry; a null or
        // empty result hides it, whatever padding was set above.
        if (list1 != null && list1.size() > 0) {
            layout_task_update_info.setVisibility(View.VISIBLE);
            WeeklyInfoTaskAdapter mWeeklyUpdateTaskAdapter = new WeeklyInfoTaskAdapter(WeeklyPreviewNewActivity.this, list1);

            mTaskRecyclerView.setAdapter(mWeeklyUpdateTaskAdapter);
        } else {
            layout_task_update_info.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_canle) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_next) {
            // Passes on the target list received at launch, not the parsed target info, so the
            // fill-in screen gets what the caller sent.
            WeeklyPlanFillInActivity.launch(this, createWeeklyModel, (ArrayList<CreateWeeklyModel.TargetListModel>) getIntent().getSerializableExtra(BUNDLE_TARGET_MODEL), getIntent().getStringExtra(SELECT_START_TIME), getIntent().getStringExtra(SELECT_END_TIME));
        } else if (v.getId() == R.id.tv_return) {
            // Finishes without the exit dialog and leaves the caches alone, going back to the
            // screen that opened this one.
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        final Dialog dialog = new Dialog(this, R.style.DefaultDialog);
        //填充对话框的布局
        dialog.setContentView(R.layout.dialog_save);
        //初始化控件


        TextView dialog_content = (TextView) dialog.findViewById(R.id.dialog_content);
        dialog_content.setText("退出之后编辑内容将不会保存，请仔细确认避免丢失");
        dialog_content.setTextColor(getResources().getColor(R.color.tab_select_text));
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_title.setText("确认是否退出周报创建?");

        TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
        btn_ok.setText("退出");
        TextView btn_exit = (TextView) dialog.findViewById(R.id.btn_exit);
        btn_exit.setText("再看看");

        //退出提示框
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both caches are cleared, so the confidence screen will load from its intent next
                // time.
                PreferencesUtils.putObject(WeeklyPreviewNewActivity.this, "key_weekly_filling", null);
                PreferencesUtils.putObject(WeeklyPreviewNewActivity.this, "key_weekly_filling_confidence", null);
                // Asks the activity manager to finish the confidence-editing screen as well, so
                // exiting here leaves neither step open behind it.
                ActivityManager.getInstance().finishActivity(WeeklyPlanUpdateConfidenceValueActivity.class);
                finish();
                dialog.dismiss();
            }
        });
        //否
        dialog.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling keeps the preview and both caches untouched.
                dialog.dismiss();
            }
        });
        //显示
        dialog.show();

    }
}
