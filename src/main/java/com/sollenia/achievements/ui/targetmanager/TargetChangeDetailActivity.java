/*
 * Shows a change request for one task progress and either lets the owner withdraw it or lets a
 * reviewer pass or reject it. launch passes the id, the user name and the belong type as Intent
 * extras, and initData reads them, binds the views, picks the mode and asks the presenter for the
 * details. showTaskTargets fills the header, status and cycle from the task model, and
 * showTargetChangeInfo fills a list of changed targets. Each target row has its own nested list of
 * key results, built by the inner adapters.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.ConstactConsats;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.TargetChangeInfoListModel;
import com.sollenia.achievements.present.TargetChangeDetailsPresent;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.JodaTimeUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

@Route(path = "/target/change/details")
public class TargetChangeDetailActivity extends ToolBarActivity<TargetChangeDetailsPresent> implements View.OnClickListener {

    /**
     * Extra keys shared by launch and initData; a renamed key would leave the matching field null.
     */
    private static final String SELECT_BELONGTYPE = "belongType";
    private static final String SELECT_ID = "select_id";
    private static final String SELECT_USERNAEM = "user_name";


    TextView tv_name, tv_examination_cycle, tv_withdraw;
    RecyclerView target_recycleView;
    LinearLayout layout_aduit, layout_examine_bottom;
    TextView tv_examine_pass, tv_examine_nopass;
    String taskProgressId, belongType;
    String user_name;
    private TextView tv_state, tv_img, tv_next_type, tv_next_state;

    /**
     * The id is the task progress id that initData uses for every presenter call.
     */
    public static void launch(Activity activity, String id, String user_name, String belongType) {
        Intent intent = new Intent(activity, TargetChangeDetailActivity.class);
        intent.putExtra(SELECT_BELONGTYPE, belongType);
        intent.putExtra(SELECT_ID, id);
        intent.putExtra(SELECT_USERNAEM, user_name);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_target_change_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        taskProgressId = getIntent().getStringExtra(SELECT_ID);
        belongType = getIntent().getStringExtra(SELECT_BELONGTYPE);
        user_name = getIntent().getStringExtra(SELECT_USERNAEM);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_examination_cycle = (TextView) findViewById(R.id.tv_examination_cycle);
        target_recycleView = (RecyclerView) findViewById(R.id.target_recycleView);
        layout_examine_bottom = (LinearLayout) findViewById(R.id.layout_examine_bottom);
        tv_examine_pass = (TextView) findViewById(R.id.tv_examine_pass);
        tv_examine_nopass = (TextView) findViewById(R.id.tv_examine_nopass);

        layout_aduit = (LinearLayout) findViewById(R.id.layout_aduit);
        tv_withdraw = (TextView) findViewById(R.id.tv_withdraw);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_img = (TextView) findViewById(R.id.tv_img);
        tv_next_type = (TextView) findViewById(R.id.tv_next_type);
        tv_next_state = (TextView) findViewById(R.id.tv_next_state);
        // Any belong type other than "self" is treated as reviewer mode: the title uses user_name
        // and the pass/reject bar replaces the withdraw area.
        if (belongType.equals("self")) {
            setTitle("我的目标变更");
            layout_examine_bottom.setVisibility(View.GONE);
            layout_aduit.setVisibility(View.VISIBLE);
        } else {
            setTitle(user_name + "的目标变更");
            layout_examine_bottom.setVisibility(View.VISIBLE);
            layout_aduit.setVisibility(View.GONE);
        }
        getP().getExamineTaskDetails(taskProgressId);

        tv_examine_pass.setOnClickListener(this);
        tv_examine_nopass.setOnClickListener(this);
        tv_withdraw.setOnClickListener(this);
    }

    /**
     * A null model leaves the screen untouched. The status picks the next-stage label; for
     * example, "examine" gives the coaching label and "in_progress" gives the evaluation label.
     */
    public void showTaskTargets(PerfEvaluateListModel data) {
        if (data != null) {

            // The status code is turned into display text by ConstactConsats.AssessmentState.
            tv_state.setText(ConstactConsats.AssessmentState.getDesc(data.getPerfEvaluateTaskProgressModel().getTaskStatus()));
            if (data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("not_set") || data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("draft")) {
                tv_next_state.setText("等待审核");
            } else if (data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("examine")) {
                tv_next_state.setText("进度辅导");
            } else if (data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("in_progress")) {
                tv_next_state.setText("目标评价");
            } else if (data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("self_evaluation") || data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("evaluate_pending")) {
                tv_next_state.setText("复盘面谈");
            } else if (data.getPerfEvaluateTaskProgressModel().getTaskStatus().equals("evaluated")) {
                tv_next_state.setText("目标结束");
                // Only "evaluated" makes the next-stage views visible; for other statuses their
                // visibility stays as the layout set it.
                tv_next_state.setVisibility(View.VISIBLE);
                tv_img.setVisibility(View.VISIBLE);
                tv_next_type.setVisibility(View.VISIBLE);
            }

            tv_name.setText(data.getPerfEvaluateTaskModel().getName());
            // The start and end millisecond times are each formatted as yyyy/MM/dd and joined with
            // "-" after the cycle label.
            tv_examination_cycle.setText("目标周期:" + JodaTimeUtils.formatMillsecondsTime(data.getPerfEvaluateTaskModel().getEvaluateStartDate(), "yyyy/MM/dd") + "-" + JodaTimeUtils.formatMillsecondsTime(data.getPerfEvaluateTaskModel().getEvaluateEndDate(), "yyyy/MM/dd"));
        }
    }

    /**
     * Each call sets a new layout manager and adapter, so the list is replaced rather than
     * appended.
     */
    public void showTargetChangeInfo(List<TargetChangeInfoListModel> data) {
        target_recycleView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        TargetChangeAdapter adapter = new TargetChangeAdapter();
        target_recycleView.setAdapter(adapter);
        adapter.setNewData(data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_examine_pass) {

            // Passing asks for confirmation first; only the OK button sends the result.
            final Dialog dialog = new Dialog(TargetChangeDetailActivity.this, R.style.DefaultDialog);
            dialog.setContentView(R.layout.dialog_sure);
            TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
            dialog_title.setText("确定通过 " + user_name + " 的目标变更？");
            TextView dialog_content = (TextView) dialog.findViewById(R.id.dialog_content);
            dialog_content.setTextColor(getResources().getColor(R.color.color_9da7ac));
            dialog_content.setText("请仔细检查无误后再通过审核。");
            TextView btn_exit = (TextView) dialog.findViewById(R.id.btn_exit);
            btn_exit.setText("再检查");
            TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
            btn_ok.setText("确定");
            btn_ok.setTextColor(getResources().getColor(R.color.color_1d2226));
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the "change_pass" result for this task progress with an empty third
                    // argument.
                    getP().updateEvaluateTaskProgress(taskProgressId, "change_pass", "");
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else if (view.getId() == R.id.tv_examine_nopass) {
            // Rejection goes through SuggestionsRevisionActivity with the "change_un_pass" code
            // instead of a call from this screen.
            SuggestionsRevisionActivity.launch(TargetChangeDetailActivity.this, taskProgressId, "change_un_pass");
        } else if (view.getId() == R.id.tv_withdraw) {
            // The withdraw button recalls the change request for this task progress.
            getP().recallTaskProgress(taskProgressId);
        }
    }


    @Override
    public TargetChangeDetailsPresent newP() {
        return new TargetChangeDetailsPresent();
    }

    /**
     * Top-level rows: one per changed target, each showing the target name.
     */
    public class TargetChangeAdapter extends BaseQuickAdapter<TargetChangeInfoListModel, AutoBaseViewHolder> {

        public TargetChangeAdapter() {
            super(R.layout.item_target_change_list);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, TargetChangeInfoListModel item) {
            helper.setText(R.id.tv_title_name, item.getTargetName());
            RecyclerView item_key_results_recycleView = helper.getView(R.id.item_key_results_recycleView);
            item_key_results_recycleView.setLayoutManager(new WrapContentLinearLayoutManager(TargetChangeDetailActivity.this, LinearLayoutManager.VERTICAL, false));
            TargetKeyChangeAdapter targetKeyChangeAdapter = new TargetKeyChangeAdapter();
            item_key_results_recycleView.setAdapter(targetKeyChangeAdapter);
            targetKeyChangeAdapter.setNewData(item.getActionsList());
        }
    }

    public class TargetKeyChangeAdapter extends BaseQuickAdapter<TargetChangeInfoListModel.ActionsListModelModel, AutoBaseViewHolder> {

        public TargetKeyChangeAdapter() {
            super(R.layout.item_change_key_results_view);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, TargetChangeInfoListModel.ActionsListModelModel item) {
            // Numbering is the row position plus one, with no separator before the content; for
            // example, position 0 with content "X" shows "KR:1X".
            helper.setText(R.id.tv_new_key, "KR:" + (helper.getLayoutPosition() + 1) + item.getActionContent());
        }
    }
}
