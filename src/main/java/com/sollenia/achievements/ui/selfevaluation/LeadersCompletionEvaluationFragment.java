/*
 * Shows the completion-quality evaluation for a task as a leader sees it: the person's and the
 * superior's scores and comments plus a list of per-target rows. newInstance stores the task id,
 * and initData passes it to the presenter. showSuccess fills the header views and, only when the
 * given list has entries, sets a new adapter on the RecyclerView that bindUI already gave a layout
 * manager. The icon view is hidden as soon as the views are bound.
 */
package com.sollenia.achievements.ui.selfevaluation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.LeadershipCompletionListAdapter;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.present.LeadersCompletionEvaluationPresent;

import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.widget.NumberUtil;
import oa.library.widget.UserHeadView;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * 类描述：完成质量评价（领导）
 */

public class LeadersCompletionEvaluationFragment extends BaseFragment<LeadersCompletionEvaluationPresent> implements ScrollableHelper.ScrollableContainer {
    private RecyclerView mTargetAuditPassRecycleView;
    TextView tv_count_vaule;
    TextView tv_leader_vaule;
    TextView tv_comment;
    TextView tv_leader_comment;
    TextView tv_self_name;
    TextView tv_leader_name;
    UserHeadView tv_avatar;
    UserHeadView tv_leader_avatar;
    ScrollView scroll_view;
    ImageView iv_icon;
    LeadershipCompletionListAdapter mLeadershipScoreListAdapter;
    private static final String SELECT_ID = "id";

    /**
     * The id goes into the arguments under "id", where initData reads it back.
     */
    public static LeadersCompletionEvaluationFragment newInstance(String examineId) {
        LeadersCompletionEvaluationFragment fragment = new LeadersCompletionEvaluationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SELECT_ID, examineId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mTargetAuditPassRecycleView = (RecyclerView) $(R.id.leader_evaluation_recycleView);
        // The layout manager is set once here, so each adapter set later in showSuccess only swaps
        // the rows.
        mTargetAuditPassRecycleView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        tv_count_vaule = (TextView) $(R.id.tv_count_vaule);
        tv_leader_vaule = (TextView) $(R.id.tv_leader_vaule);
        tv_comment = (TextView) $(R.id.tv_comment);
        iv_icon = (ImageView) $(R.id.iv_icon);
        tv_self_name = (TextView) $(R.id.tv_self_name);
        tv_leader_name = (TextView) $(R.id.tv_leader_name);

        tv_avatar = (UserHeadView) $(R.id.tv_avatar);
        tv_leader_avatar = (UserHeadView) $(R.id.tv_leader_avatar);
        tv_leader_comment = (TextView) $(R.id.tv_leader_comment);
        scroll_view = (ScrollView) $(R.id.scroll_view);
        iv_icon.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getP().getExamineTaskDetails(getArguments().getString(SELECT_ID));
    }

    /**
     * Self info and list are dereferenced without a check, so both must be non-null.
     */
    public void showSuccess(PerfEvaluateListModel model, List<PerfEvaluateTaskTargetsModel> list) {

        tv_self_name.setText(model.getPerfEvaluateTaskProgressModel().getSelfInfo().getName());

        // With no superior, the leader name and avatar are left as they were, yet the superior
        // comment and score below are still written.
        if (model.getPerfEvaluateTaskProgressModel().getSuperiorInfo() != null) {
            tv_leader_name.setText(model.getPerfEvaluateTaskProgressModel().getSuperiorInfo().getName());
            tv_leader_avatar.setHead(model.getPerfEvaluateTaskProgressModel().getSuperiorInfo().getName(), model.getPerfEvaluateTaskProgressModel().getSuperiorInfo().getAvatar());
        }
        tv_avatar.setHead(model.getPerfEvaluateTaskProgressModel().getSelfInfo().getName(), model.getPerfEvaluateTaskProgressModel().getSelfInfo().getAvatar());
        tv_comment.setText(model.getPerfEvaluateTaskProgressModel().getSelfContent());
        tv_leader_comment.setText(model.getPerfEvaluateTaskProgressModel().getSuperiorContent());
        tv_count_vaule.setText(NumberUtil.stripTrailingZeros(model.getPerfEvaluateTaskProgressModel().getSelfScore()));
        tv_leader_vaule.setText(NumberUtil.stripTrailingZeros(model.getPerfEvaluateTaskProgressModel().getSuperiorScore()));
        // The size of list decides whether rows are shown, but the rows come from the model's own
        // target list, not from list. An empty list keeps whatever adapter was set before, and
        // each non-empty call creates a fresh adapter in place of the old one.
        if (list.size() > 0) {
            mLeadershipScoreListAdapter = new LeadershipCompletionListAdapter(getContext(), model.getPerfEvaluateTaskTargetsModel());
            // Turning off nested scrolling keeps the list from dispatching its own nested scroll
            // to a parent.
            mTargetAuditPassRecycleView.setNestedScrollingEnabled(false);
            mTargetAuditPassRecycleView.setAdapter(mLeadershipScoreListAdapter);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_leaders_completion_evaluation;
    }

    @Override
    public LeadersCompletionEvaluationPresent newP() {
        return new LeadersCompletionEvaluationPresent();
    }

    /**
     * Returns the view bound in bindUI, so it is null before bindUI runs.
     */
    @Override
    public View getScrollableView() {
        return scroll_view;
    }
}
