/*
 * Shows the completion-quality evaluation for an examine task, pairing the person's own score and
 * comment with the superior's when one is present. The id from newInstance's arguments is handed
 * to the presenter in initData, and showSuccess fills both halves from the loaded model. Two taps
 * lead on: the summary row opens SelfEvaluationInfoActivity with the id. The leader row, wired
 * only once data has arrived, opens LeaderEvaluationInfoActivity with the whole model. Views are
 * looked up in bindUI, so showSuccess must come after it.
 */
package com.sollenia.achievements.ui.selfevaluation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.present.CompletionEvaluationPresent;

import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.widget.NumberUtil;
import oa.library.widget.UserHeadView;

/**
 * 类描述：完成质量评价
 */

public class CompletionEvaluationFragment extends BaseFragment<CompletionEvaluationPresent> implements View.OnClickListener, ScrollableHelper.ScrollableContainer {
    TextView tv_count_vaule;
    TextView tv_comment;
    TextView tv_leader_vaule;
    TextView tv_leader_comment;

    TextView tv_self_name;
    TextView tv_leader_name;

    UserHeadView tv_avatar;
    UserHeadView tv_leader_avatar;
    LinearLayout layout_summarize_details;
    ScrollView scroll_view;
    LinearLayout layout_leader_details;
    ImageView iv_icon;
    LinearLayout layout_leader;
    private static final String SELECT_BELONGTYPE = "belongType";
    private static final String SELECT_ID = "id";

    public static CompletionEvaluationFragment newInstance(String examineId,String belongType) {
        CompletionEvaluationFragment fragment = new CompletionEvaluationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SELECT_ID, examineId);
        bundle.putString(SELECT_BELONGTYPE,belongType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        tv_count_vaule = (TextView) $(R.id.tv_count_vaule);
        tv_comment = (TextView) $(R.id.tv_comment);
        layout_summarize_details = (LinearLayout) $(R.id.layout_summarize_details);
        tv_self_name = (TextView) $(R.id.tv_self_name);
        tv_leader_name = (TextView) $(R.id.tv_leader_name);
        tv_avatar = (UserHeadView) $(R.id.tv_avatar);
        tv_leader_avatar = (UserHeadView) $(R.id.tv_leader_avatar);
        iv_icon = (ImageView) $(R.id.iv_icon);
        scroll_view = (ScrollView) $(R.id.scroll_view);
        tv_leader_vaule = (TextView) $(R.id.tv_leader_vaule);
        tv_leader_comment = (TextView) $(R.id.tv_leader_comment);
        layout_leader = (LinearLayout) $(R.id.layout_leader);
        layout_leader_details = (LinearLayout) $(R.id.layout_leader_details);
        // The fragment itself is the listener, and onClick tells rows apart by view id.
        layout_summarize_details.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getP().getExamineTaskDetails(getArguments().getString(SELECT_ID));
    }


    /**
     * The superior score and comment are written before the superior check, so they are set even
     * when the leader block ends up hidden.
     */
    public void showSuccess(PerfEvaluateListModel data) {
        tv_count_vaule.setText(NumberUtil.roundingMoreMode(data.getPerfEvaluateTaskProgressModel().getSelfScore()));
        tv_comment.setText(data.getPerfEvaluateTaskProgressModel().getSelfContent());
        tv_leader_vaule.setText(NumberUtil.roundingMoreMode(data.getPerfEvaluateTaskProgressModel().getSuperiorScore()));
        tv_leader_comment.setText(data.getPerfEvaluateTaskProgressModel().getSuperiorContent());
        tv_self_name.setText(data.getPerfEvaluateTaskProgressModel().getSelfInfo().getName());
        // A null superior hides the leader block; otherwise its name and avatar are filled from
        // the superior info.
        if (data.getPerfEvaluateTaskProgressModel().getSuperiorInfo() != null) {
            layout_leader.setVisibility(View.VISIBLE);
            tv_leader_name.setText(data.getPerfEvaluateTaskProgressModel().getSuperiorInfo().getName());
            tv_leader_avatar.setHead(data.getPerfEvaluateTaskProgressModel().getSuperiorInfo().getName(), data.getPerfEvaluateTaskProgressModel().getSuperiorInfo().getAvatar());
        } else {
            layout_leader.setVisibility(View.GONE);
        }

        tv_avatar.setHead(data.getPerfEvaluateTaskProgressModel().getSelfInfo().getName(), data.getPerfEvaluateTaskProgressModel().getSelfInfo().getAvatar());
        // The listener is set here rather than in bindUI because it needs the loaded model. Before
        // data arrives, a tap on the leader row does nothing, and each new result replaces the
        // listener with one holding the newer model. The opened activity reads superior info
        // without a check, so it needs a model that has a superior.
        layout_leader_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaderEvaluationInfoActivity.launch(getActivity(), data);
            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_completion_evaluation;
    }

    @Override
    public CompletionEvaluationPresent newP() {
        return new CompletionEvaluationPresent();
    }

    /**
     * Only the summary row is registered with this listener, so any other id falls through without
     * action.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_summarize_details) {
            SelfEvaluationInfoActivity.launch(getActivity(), getArguments().getString(SELECT_ID));
        }
    }

    /**
     * Returns the view bound in bindUI, so it is null before bindUI runs.
     */
    @Override
    public View getScrollableView() {
        return scroll_view;
    }
}
