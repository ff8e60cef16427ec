/*
 * Shows a superior's evaluation of one examine task together with the per-target summary list. It
 * loads nothing itself. launch serializes the whole model into the intent, and initData reads it
 * back, binds the views and fills the superior's name, avatar, score and comment. It then hands
 * the model's target list to a vertical RecyclerView adapter, and no presenter backs the screen.
 */
package com.sollenia.achievements.ui.selfevaluation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.LeaderSummaryListAdapter;
import com.sollenia.achievements.model.PerfEvaluateListModel;

import oa.library.base.ui.ToolBarActivity;
import oa.library.widget.NumberUtil;
import oa.library.widget.UserHeadView;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * 类描述：上级评语
 */

public class LeaderEvaluationInfoActivity extends ToolBarActivity {
    private static final String SELECT_MODEL = "model";
    private RecyclerView mTargetAuditPassRecycleView;
    TextView tv_count_vaule;
    TextView tv_comment;
    TextView tv_self_name;
    UserHeadView tv_avatar;
    PerfEvaluateListModel model;
    /**
     * The model must be Serializable to travel in the bundle. Intent extras are marshalled, so the
     * activity works on its own deserialized copy, not the caller's object.
     */
    public static void launch(Activity activity, PerfEvaluateListModel perfEvaluateListModel) {
        Intent intent = new Intent(activity, LeaderEvaluationInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SELECT_MODEL, perfEvaluateListModel);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The cast assumes the extra was put by launch; opened any other way, the model is null
        // and the lines below throw. Superior info is also dereferenced unchecked, so the model
        // must carry a superior.
        model = (PerfEvaluateListModel) getIntent().getSerializableExtra(SELECT_MODEL);
        mTargetAuditPassRecycleView = (RecyclerView) findViewById(R.id.appraisal_interview_recycleView);
        tv_count_vaule = (TextView) findViewById(R.id.tv_count_vaule);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_self_name = (TextView) findViewById(R.id.tv_self_name);
        tv_avatar = (UserHeadView) findViewById(R.id.tv_avatar);
        tv_self_name.setText(model.getPerfEvaluateTaskProgressModel().getSuperiorInfo().getName());
        tv_avatar.setHead(model.getPerfEvaluateTaskProgressModel().getSuperiorInfo().getName(), model.getPerfEvaluateTaskProgressModel().getSuperiorInfo().getAvatar());
        tv_count_vaule.setText(NumberUtil.stripTrailingZeros(model.getPerfEvaluateTaskProgressModel().getSuperiorScore()));
        tv_comment.setText(model.getPerfEvaluateTaskProgressModel().getSuperiorContent());
        // The layout manager is set before the adapter is created, attached and given the targets.
        // Nested scrolling is turned off so the list does not dispatch its own nested scroll to a
        // parent.
        mTargetAuditPassRecycleView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mLeaderSummaryListAdapter = new LeaderSummaryListAdapter();
        mLeaderSummaryListAdapter.bindToRecyclerView(mTargetAuditPassRecycleView);
        mTargetAuditPassRecycleView.setNestedScrollingEnabled(false);
        mTargetAuditPassRecycleView.setAdapter(mLeaderSummaryListAdapter);
        mLeaderSummaryListAdapter.setNewData(model.getPerfEvaluateTaskTargetsModel());
    }

    LeaderSummaryListAdapter mLeaderSummaryListAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_leader_evaluation_info;
    }

    @Override
    public Object newP() {
        return null;
    }

    public void showSuccess(PerfEvaluateListModel perfEvaluateListModel) {
    }
}
