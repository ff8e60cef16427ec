/*
 * Shows one person's performance evaluation task, with its status, progress, period and list of
 * targets. From here the user can open screens to create, import or edit targets, and can submit
 * the targets. initData asks the presenter to load the task by examineId. showTaskTargets draws
 * the result and keeps it in perfEvaluateListModel and models. The click handlers and submitAudit
 * later read those two fields. Every child screen starts for a result under CREAT_TARGET or
 * EDIT_TARGET. When one returns RESULT_OK, the task is loaded again and the screen is redrawn.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.achievements.ConstactConsats;
import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.SetGoalsTargetListAdapter;
import com.sollenia.achievements.dialog.SetTargetSelectDialog;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.present.SetGoalsPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.JodaTimeUtils;
import oa.library.widget.NumberUtil;
import oa.library.widget.WrapContentLinearLayoutManager;

@Route(path = "/set/goals")
public class SetGoalsActivity extends ToolBarActivity<SetGoalsPresent> implements SetGoalsTargetListAdapter.OnItemClickListener, View.OnClickListener, SetTargetSelectDialog.OnItemClickListener {
    /**
     * Request codes for editing and creating targets. onActivityResult reloads the task for either
     * one.
     */
    public static final int EDIT_TARGET = 100;
    public static final int CREAT_TARGET = 101;
    /**
     * Intent key for the task id. The same key also carries the progress id to the child screens.
     */
    private static final String SELECT_ID = "id";
    private static final String SELECT_USERNAME = "userName";

    private RecyclerView mTargetRecycleView;
    SetGoalsTargetListAdapter mSetGoalsTargetListAdapter;
    String examineId;
    String userName;

    TextView tv_name;
    TextView tv_state;
    ProgressBar progressBar;
    TextView tv_progress_value;
    TextView tv_next_state;
    TextView tv_examination_cycle;
    RelativeLayout layout_empty;
    LinearLayout layout_content;
    LinearLayout layout_bottom;
    Button btn_submit;
    private TextView tv_creat_target;
    private TextView tv_no_set_hint;
    int keyResultProportion;
    /**
     * Targets from the last load that had at least one target. submitAudit sends this list. A
     * later load with no targets does not clear it.
     */
    List<PerfEvaluateTaskTargetsModel> models = new ArrayList<>();
    /**
     * Starts as an empty instance and is replaced on each non-null load. Click handlers read ids
     * and names from it.
     */
    PerfEvaluateListModel perfEvaluateListModel = new PerfEvaluateListModel();
    /**
     * Extra keys that CreateGoalsActivity, ImportLibraryActivity and EditorialObjectiveActivity
     * read back.
     */
    private static final String EVALUATE_USER_ID = "userId";
    private static final String EVALUATE_TASK_ID = "evaluateTaskId";
    private static final String TARGET_NAME = "targetName";

    /**
     * Plain start, not for a result, so this screen sends nothing back to the caller.
     */
    public static void launch(Activity activity, String examinetaskId, String userName) {
        Intent mIntent = new Intent(activity, SetGoalsActivity.class);
        mIntent.putExtra(SELECT_ID, examinetaskId);
        mIntent.putExtra(SELECT_USERNAME, userName);
        activity.startActivity(mIntent);
    }

    @Override
    public SetGoalsPresent newP() {
        return new SetGoalsPresent();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_set_goals;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Extras and views are set up first. The adapter is bound before the task is requested, so
        // showTaskTargets has a ready list to fill.
        super.initData(savedInstanceState);
        examineId = getIntent().getStringExtra(SELECT_ID);
        userName = getIntent().getStringExtra(SELECT_USERNAME);
        setTitle(userName + "的目标");
        mTargetRecycleView = findViewById(R.id.target_recycleView);
        tv_name = findViewById(R.id.tv_name);
        tv_state = findViewById(R.id.tv_state);
        progressBar = findViewById(R.id.progressBar);
        tv_progress_value = findViewById(R.id.tv_progress_value);
        tv_next_state = findViewById(R.id.tv_next_state);
        tv_examination_cycle = findViewById(R.id.tv_examination_cycle);
        layout_empty = findViewById(R.id.layout_empty);
        layout_content = findViewById(R.id.layout_content);
        layout_bottom = findViewById(R.id.layout_bottom);
        btn_submit = findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(this);
        // The submit button text names the person the targets will be sent to.
        btn_submit.setText("发派给" + userName);

        tv_creat_target = findViewById(R.id.tv_creat_target);
        tv_no_set_hint = findViewById(R.id.tv_no_set_hint);
        mTargetRecycleView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSetGoalsTargetListAdapter = new SetGoalsTargetListAdapter();
        mSetGoalsTargetListAdapter.setOnItemClickListener(this);
        mSetGoalsTargetListAdapter.bindToRecyclerView(mTargetRecycleView);
        mTargetRecycleView.setAdapter(mSetGoalsTargetListAdapter);
        getP().getExamineTaskDetails(examineId);
    }

    /**
     * A null model is ignored, and the screen keeps its current state.
     */
    public void showTaskTargets(PerfEvaluateListModel perfEvaluateListModel) {
        if (perfEvaluateListModel != null) {
            tv_name.setText(perfEvaluateListModel.getPerfEvaluateTaskModel().getName());
            // The progress bar takes an int, so the value is truncated. For example, 66.7 fills
            // the bar to 66, while the label still shows the decimal value.
            progressBar.setProgress((int) perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getProgressValue());
            tv_progress_value.setText(NumberUtil.stripTrailingZeros(perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getProgressValue()) + "%");
            tv_examination_cycle.setText("目标周期:" + JodaTimeUtils.formatMillsecondsTime(perfEvaluateListModel.getPerfEvaluateTaskModel().getEvaluateStartDate(), "yyyy/MM/dd") + "-" + JodaTimeUtils.formatMillsecondsTime(perfEvaluateListModel.getPerfEvaluateTaskModel().getEvaluateEndDate(), "yyyy/MM/dd"));
            tv_state.setText(ConstactConsats.AssessmentState.getDesc(perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getTaskStatus()));
            // The next step label depends on the status. "not_set" and "draft" share one label,
            // and "examine" and "in_progress" each have their own. Any other status leaves the
            // text as it was.
            if (perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("not_set")||perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("draft")){
                tv_next_state.setText("等待审核");
            } else if (perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("examine")){
                tv_next_state.setText("进度更新");
            } else if (perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("in_progress")){
                tv_next_state.setText("自我评分");
            }
            this.perfEvaluateListModel = perfEvaluateListModel;
            // With no targets, the empty view is shown, and the content, bottom bar, hint and
            // create link are hidden.
            if (perfEvaluateListModel.getPerfEvaluateTaskTargetsModel() == null || perfEvaluateListModel.getPerfEvaluateTaskTargetsModel().size() == 0) {
                layout_empty.setVisibility(View.VISIBLE);
                layout_content.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.GONE);
                tv_no_set_hint.setVisibility(View.GONE);
                tv_creat_target.setVisibility(View.GONE);
            } else {
                models = perfEvaluateListModel.getPerfEvaluateTaskTargetsModel();
                layout_empty.setVisibility(View.GONE);
                layout_content.setVisibility(View.VISIBLE);
                layout_bottom.setVisibility(View.VISIBLE);
            }
            // The header is cleared first, because this method runs again after each reload.
            // Without this, the create header would pile up.
            mSetGoalsTargetListAdapter.removeAllHeaderView();
            // The create header is shown only while there are fewer than 4 targets, and a null
            // list counts as none. For example, 3 targets show the header and 4 hide it.
            if (perfEvaluateListModel.getPerfEvaluateTaskTargetsModel() == null || perfEvaluateListModel.getPerfEvaluateTaskTargetsModel().size() < 4) {
                final View view = LayoutInflater.from(context).inflate(R.layout.item_target_top_view, null);
                mSetGoalsTargetListAdapter.addHeaderView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SetGoalsActivity.this, CreateGoalsActivity.class);
                        // Reads the field rather than the parameter. A click after a reload then
                        // uses the most recently loaded task.
                        intent.putExtra(SELECT_ID, SetGoalsActivity.this.perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getId());
                        intent.putExtra(EVALUATE_USER_ID, SetGoalsActivity.this.perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getUserId());
                        intent.putExtra(EVALUATE_TASK_ID, SetGoalsActivity.this.perfEvaluateListModel.getPerfEvaluateTaskModel().getId());
                        intent.putExtra(TARGET_NAME, SetGoalsActivity.this.perfEvaluateListModel.getPerfEvaluateTaskModel().getName());
                        startActivityForResult(intent, CREAT_TARGET);
                    }
                });
            }
            mSetGoalsTargetListAdapter.setNewData(perfEvaluateListModel.getPerfEvaluateTaskTargetsModel());
            // The listener is set again on every load. The link is hidden only in the empty case,
            // and otherwise keeps its layout visibility.
            tv_creat_target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows a hint dialog first. Its OK button opens the selection dialog, and
                    // that dialog's choice comes back through onItemClick(int).
                    final Dialog dialog = new Dialog(SetGoalsActivity.this, R.style.DefaultDialog);
                    dialog.setContentView(R.layout.dialog_set_goal_to_web_hint);
                    View btn_ok = dialog.findViewById(R.id.btn_ok);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SetTargetSelectDialog setTargetSelectDialog = new SetTargetSelectDialog();
                            setTargetSelectDialog.setCancelable(true);
                            setTargetSelectDialog.setOnItemClickListener(SetGoalsActivity.this);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            // A newly built fragment is not added yet, so it is added through a
                            // transaction. commitAllowingStateLoss lets that commit go ahead even
                            // after the activity has saved its state.
                            if (!setTargetSelectDialog.isAdded()) {
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.add(setTargetSelectDialog, setTargetSelectDialog.getClass().getName());
                                transaction.commitAllowingStateLoss();
                            } else {
                                setTargetSelectDialog.show(fragmentManager, setTargetSelectDialog.getClass().getName());
                            }
                            // The hint dialog is closed only after the selection dialog has been
                            // queued.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }
    }
    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            Intent intent = new Intent(SetGoalsActivity.this, CreateGoalsActivity.class);
            intent.putExtra(SELECT_ID, perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getId());
            intent.putExtra(EVALUATE_USER_ID, perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getUserId());
            intent.putExtra(EVALUATE_TASK_ID, perfEvaluateListModel.getPerfEvaluateTaskModel().getId());
            intent.putExtra(TARGET_NAME, perfEvaluateListModel.getPerfEvaluateTaskModel().getName());
            startActivityForResult(intent, CREAT_TARGET);
        } else if (position == 1) {
            Intent intent = new Intent(SetGoalsActivity.this, ImportLibraryActivity.class);
            intent.putExtra(SELECT_ID, perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getId());
            intent.putExtra(EVALUATE_TASK_ID, perfEvaluateListModel.getPerfEvaluateTaskModel().getId());
            intent.putExtra(TARGET_NAME, perfEvaluateListModel.getPerfEvaluateTaskModel().getName());
            startActivityForResult(intent, CREAT_TARGET);

        }

    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            submitAudit();
        }
    }

    /**
     * Sends the progress id, the current status, the task id and the stored targets to the
     * presenter. The adapter is set in initData, so the check passes once the screen is set up.
     */
    private void submitAudit() {
        if (mSetGoalsTargetListAdapter != null) {
            getP().updateEvaluateTaskProgress(perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getId(), perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getTaskStatus(), perfEvaluateListModel.getPerfEvaluateTaskModel().getId(), models);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child results are ignored. Any OK result from create, import or edit
        // reloads the task by examineId.
        if (resultCode == RESULT_OK) {
            if (requestCode == CREAT_TARGET || requestCode == EDIT_TARGET)
                getP().getExamineTaskDetails(examineId);
        }
    }

    @Override
    public void onItemClick(@NonNull PerfEvaluateTaskTargetsModel favoriteTargets) {
        Intent intent = new Intent(SetGoalsActivity.this, EditorialObjectiveActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra(EVALUATE_TASK_ID, perfEvaluateListModel.getPerfEvaluateTaskModel().getId());
        intent.putExtra(EVALUATE_USER_ID, perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getUserId());
        bundle.putSerializable("model", favoriteTargets);
        intent.putExtras(bundle);
        startActivityForResult(intent, EDIT_TARGET);

    }

}
