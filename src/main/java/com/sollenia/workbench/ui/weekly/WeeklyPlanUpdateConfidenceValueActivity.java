/*
 * Lets the user edit the confidence index and memo of each action under the weekly targets, then
 * moves on to the next step of weekly report creation. The target list comes from the preferences
 * cache under "key_weekly_filling_confidence" if one is stored, otherwise from the launch intent,
 * so edits saved on an earlier pass are shown again. On "next", the adapter's edited entries are
 * merged into that list by matching ids, the list is cached again, and either the fill-in screen
 * or the preview screen is opened. Leaving goes through a confirmation dialog that clears both
 * weekly caches.
 */
package com.sollenia.workbench.ui.weekly;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.UpdateConfidenceValeTargetAdapter;
import com.sollenia.workbench.model.CreateWeeklyModel;
import com.sollenia.workbench.utils.JodaTimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.PreferencesUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

public class WeeklyPlanUpdateConfidenceValueActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * The same key strings are used by WeeklyPreviewNewActivity, so both screens read start and
     * end dates from their extras the same way.
     */
    public static final String SELECT_START_TIME = "select_start_time";
    public static final String SELECT_END_TIME = "select_end_time";

    public static final String BUNDLE_TARGET_MODEL = "target_model";
    private static final String BUNDLE_MODEL = "model";

    TextView tv_time_hint;
    RecyclerView target_update_view;
    TextView tv_next;
    UpdateConfidenceValeTargetAdapter mUpdateConfidenceValeTargetAdapter;

    /**
     * Replaced in initData by the model carried in the intent; this empty instance only holds the
     * field until then.
     */
    CreateWeeklyModel createWeeklyModel = new CreateWeeklyModel();
    /**
     * The adapter is built with this same list reference, and onClick merges edits into it and
     * caches it.
     */
    List<CreateWeeklyModel.TargetListModel> model = new ArrayList<>();

    /**
     * model must be a List that is also Serializable at runtime (such as ArrayList) or the cast
     * throws ClassCastException; startTime and endTIme are expected as yyyy-MM-dd strings, the
     * pattern initData parses.
     */
    public static void launch(Activity activity, List<CreateWeeklyModel.TargetListModel> model, CreateWeeklyModel createWeeklyModel, String startTime, String endTIme) {
        Intent intent = new Intent(activity, WeeklyPlanUpdateConfidenceValueActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_MODEL,createWeeklyModel);
        bundle.putSerializable(BUNDLE_TARGET_MODEL, (Serializable) model);
        intent.putExtras(bundle);
        intent.putExtra(SELECT_START_TIME,startTime);
        intent.putExtra(SELECT_END_TIME,endTIme);
        activity.startActivity(intent);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_time_hint = (TextView) findViewById(R.id.tv_time_hint);
        // Builds the year-and-month header from the start date.
        String strTime = JodaTimeUtils.formatTime(getIntent().getStringExtra(SELECT_START_TIME), "yyyy-MM-dd", "yyyy年MM月");
        // Only week values 1 to 4 get a week-ordinal suffix; any other value, such as 0 or 5,
        // leaves the header as year and month only.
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
        // The final label is the header, a space, then the start and end dates in month-day form
        // inside parentheses, joined by a tilde.
        String time = strTime + " " + "(" + JodaTimeUtils.formatTime(getIntent().getStringExtra(SELECT_START_TIME), "yyyy-MM-dd", "MM月dd") + "~" + JodaTimeUtils.formatTime(getIntent().getStringExtra(SELECT_END_TIME), "yyyy-MM-dd", "MM月dd") + ")";
        tv_time_hint.setText(time);

        // The navigation icon is removed and the cancel view is shown instead, so leaving from the
        // toolbar goes through onBackPressed and its dialog.
        mToolbar.setNavigationIcon(null);
        toolbar_canle.setVisibility(View.VISIBLE);
        toolbar_canle.setOnClickListener(this);
        target_update_view = (RecyclerView) findViewById(R.id.target_update_view);
        tv_next = (TextView) findViewById(R.id.tv_next);
        createWeeklyModel = (CreateWeeklyModel) getIntent().getSerializableExtra(BUNDLE_MODEL);

        // A cached list wins over the intent copy; the cache is written on each "next" and cleared
        // only when the user confirms exit.
        if (PreferencesUtils.getObject(this,"key_weekly_filling_confidence")!=null){
            model = (List<CreateWeeklyModel.TargetListModel>) PreferencesUtils.getObject(this,"key_weekly_filling_confidence");
        }else {
            model = (List<CreateWeeklyModel.TargetListModel>) getIntent().getSerializableExtra(BUNDLE_TARGET_MODEL);
        }



        target_update_view.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mUpdateConfidenceValeTargetAdapter = new UpdateConfidenceValeTargetAdapter(this, model);
        target_update_view.setAdapter(mUpdateConfidenceValeTargetAdapter);
        tv_next.setOnClickListener(this);

    }




    @Override
    public int getContentLayoutId() {
        return R.layout.activity_weekly_plan_update_confidence_value;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_canle) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_next) {

            // getInfoDatas gets both the layout manager and the view, and returns the entries as
            // edited in the list.
            ArrayList<CreateWeeklyModel.TargetListModel> data;
            RecyclerView.LayoutManager layoutManager = target_update_view.getLayoutManager();
            data = mUpdateConfidenceValeTargetAdapter.getInfoDatas(layoutManager, target_update_view);


            // If nothing comes back, no merge happens, but the list is still cached and navigation
            // still continues.
            if (!ListUtils.isEmpty(data)) {

                for (int i = 0; i < model.size(); i++) {
                    for (int j = 0; j < data.size(); j++) {
                        // Targets are paired by task-progress id, then actions by action id.
                        // Example: a cached target with actions 1 and 2, and returned data for the
                        // same target holding only action 2, updates action 2 and leaves action 1
                        // as it was.
                        if (model.get(i).getTaskProgressId().equals(data.get(j).getTaskProgressId())) {

                            for (int k = 0; k < model.get(i).getActionsList().size(); k++) {
                                for (int k1 = 0; k1 < data.get(j).getActionsList().size(); k1++) {

                                    if (model.get(i).getActionsList().get(k).getId().equals(data.get(j).getActionsList().get(k1).getId())) {
                                        // Only the confidence index and memo are copied; every
                                        // other field of the cached action stays as loaded.
                                        model.get(i).getActionsList().get(k).setConfidenceIndex(data.get(j).getActionsList().get(k1).getConfidenceIndex());
                                        model.get(i).getActionsList().get(k).setMemo(data.get(j).getActionsList().get(k1).getMemo());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Saving here is what lets initData restore these edits when the screen is opened
            // again.
            PreferencesUtils.putObject(this,"key_weekly_filling_confidence",model);
            List<CreateWeeklyModel.TargetListModel> list = new ArrayList<>();
            // Collects only the targets whose update flag is set; the list is used only for the
            // routing check below.
            if (model != null && model.size() > 0) {
                for (int i = 0; i < model.size(); i++) {
                    if (model.get(i).isUpdateFlag()) {
                        list.add(model.get(i));
                    }
                }
            }

            // The fill-in screen opens only when the weekly model has no detail entries, no
            // flagged target, and no task update info; otherwise the preview screen opens. Both
            // receive the adapter's data, not the merged list.
            if (ListUtils.isEmpty(createWeeklyModel.getDetailList())
                    && ListUtils.isEmpty(list)
                    && createWeeklyModel.getTaskUpdateInfo() == null) {
                WeeklyPlanFillInActivity.launch(this, createWeeklyModel, data, getIntent().getStringExtra(SELECT_START_TIME), getIntent().getStringExtra(SELECT_END_TIME));
            } else {
                WeeklyPreviewNewActivity.launch(this, createWeeklyModel, data, getIntent().getStringExtra(SELECT_START_TIME), getIntent().getStringExtra(SELECT_END_TIME));
            }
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
                // Confirming exit clears both the fill-in cache and the confidence cache, so the
                // next visit starts from the intent data again.
                PreferencesUtils.putObject(WeeklyPlanUpdateConfidenceValueActivity.this, "key_weekly_filling", null);
                PreferencesUtils.putObject(WeeklyPlanUpdateConfidenceValueActivity.this, "key_weekly_filling_confidence", null);
                finish();
                dialog.dismiss();
            }
        });
        //否
        dialog.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; the screen and both caches stay as they are.
                dialog.dismiss();
            }
        });
        //显示
        dialog.show();

    }
}
