/*
 * Shows a submitted self-evaluation read-only for the task id passed in the launch intent.
 * initData sets up the list and asks the presenter for the details; showSuccess then fills the
 * person's name and avatar, the total self score, the summary comment and the scored rows, all
 * taken from one details model.
 */
package com.sollenia.achievements.ui.selfevaluation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.AppraisalInterviewListAdapter;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.present.SelfEvaluatePresent;

import oa.library.base.ui.ToolBarActivity;
import oa.library.widget.NumberUtil;
import oa.library.widget.UserHeadView;
import oa.library.widget.WrapContentLinearLayoutManager;

public class SelfEvaluationInfoActivity extends ToolBarActivity<SelfEvaluatePresent> {
    private static final String SELECT_ID = "id";
    private RecyclerView mTargetAuditPassRecycleView;
    TextView tv_count_vaule,tv_comment,tv_self_name;
    UserHeadView tv_avatar;
    AppraisalInterviewListAdapter mCheckProgressCounselingListAdapter;

    /**
     * Started with the task id under the extra key id, which initData passes to the presenter.
     */
    public static void launch(Activity starter, String id) {
        Intent intent = new Intent(starter, SelfEvaluationInfoActivity.class);
        intent.putExtra(SELECT_ID, id);
        starter.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mTargetAuditPassRecycleView = findViewById(R.id.appraisal_interview_recycleView);
        tv_count_vaule = findViewById(R.id.tv_count_vaule);
        tv_comment = findViewById(R.id.tv_comment);
        tv_self_name = findViewById(R.id.tv_self_name);
        tv_avatar = findViewById(R.id.tv_avatar);
        mTargetAuditPassRecycleView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mCheckProgressCounselingListAdapter = new AppraisalInterviewListAdapter();
        mCheckProgressCounselingListAdapter.bindToRecyclerView(mTargetAuditPassRecycleView);
        mTargetAuditPassRecycleView.setNestedScrollingEnabled(false);
        mTargetAuditPassRecycleView.setAdapter(mCheckProgressCounselingListAdapter);
        // The request is made only after the adapter is bound, so showSuccess can fill it straight
        // away.
        getP().getExamineTaskDetails(getIntent().getStringExtra(SELECT_ID));
    }

    /**
     * Every field comes from the progress model inside the details, and the name is used both as
     * text and for the avatar header. The self score goes through the same rounding helper as the
     * total on the editing screen, and the rows replace the adapter's data wholesale.
     */
    public void showSuccess(PerfEvaluateListModel targetModels) {
        tv_self_name.setText(targetModels.getPerfEvaluateTaskProgressModel().getSelfInfo().getName());
        tv_avatar.setHead(targetModels.getPerfEvaluateTaskProgressModel().getSelfInfo().getName(),targetModels.getPerfEvaluateTaskProgressModel().getSelfInfo().getAvatar());
        tv_count_vaule.setText(NumberUtil.roundingMoreMode(targetModels.getPerfEvaluateTaskProgressModel().getSelfScore()));
        tv_comment.setText(targetModels.getPerfEvaluateTaskProgressModel().getSelfContent());
        mCheckProgressCounselingListAdapter.setNewData(targetModels.getPerfEvaluateTaskTargetsModel());
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_self_evaluation_info;
    }

    @Override
    public SelfEvaluatePresent newP() {
        return new SelfEvaluatePresent();
    }
}
