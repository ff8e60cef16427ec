/*
 * Shows one person's self-evaluation for an examine task: the score, the written comment, and the
 * person's name and avatar. The task id travels in the fragment arguments from newInstance. bindUI
 * looks up the views and wires the summary row, initData hands the id to the presenter, and
 * showSuccess fills the views from the loaded model. Tapping the summary row opens
 * SelfEvaluationInfoActivity with the same id.
 */
package com.sollenia.achievements.ui.selfevaluation;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.present.AppraisalInterviewPresent;

import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.widget.NumberUtil;
import oa.library.widget.UserHeadView;

/**
 * 类描述：绩效评语查看
 */

public class AppraisalInterviewFragment extends BaseFragment<AppraisalInterviewPresent> implements ScrollableHelper.ScrollableContainer {
    TextView tv_count_vaule;
    TextView tv_comment;
    TextView tv_self_name;

    UserHeadView tv_avatar;

    ScrollView scroll_view;
    LinearLayout layout_summarize_details;

    private static final String SELECT_ID = "id";

    /**
     * Builds the fragment with the task id in its arguments bundle under "id". The framework keeps
     * arguments across recreation, so every later getArguments() read still finds it.
     */
    public static AppraisalInterviewFragment newInstance(String examineId) {
        AppraisalInterviewFragment fragment = new AppraisalInterviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SELECT_ID, examineId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        tv_count_vaule = (TextView) $(R.id.tv_count_vaule);
        tv_comment = (TextView) $(R.id.tv_comment);
        tv_self_name = (TextView) $(R.id.tv_self_name);
        tv_avatar = (UserHeadView) $(R.id.tv_avatar);
        scroll_view = (ScrollView) $(R.id.scroll_view);
        layout_summarize_details = (LinearLayout) $(R.id.layout_summarize_details);
        // The listener reads the id from the arguments at tap time rather than capturing it when
        // the view is bound.
        layout_summarize_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelfEvaluationInfoActivity.launch(getActivity(),getArguments().getString(SELECT_ID));
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Passes the stored id on to the presenter. A fragment made without newInstance has no
        // arguments and would fail here.
        getP().getExamineTaskDetails(getArguments().getString(SELECT_ID));
    }


    /**
     * Every value comes from the progress model. Self info is dereferenced without a check, so the
     * model must carry it or this throws.
     */
    public void showSuccess(PerfEvaluateListModel perfEvaluateListModel) {
        tv_count_vaule.setText(NumberUtil.roundingMoreMode(perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getSelfScore()));
        tv_comment.setText(perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getSelfContent());
        tv_self_name.setText(perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getSelfInfo().getName());
        tv_avatar.setHead(perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getSelfInfo().getName(), perfEvaluateListModel.getPerfEvaluateTaskProgressModel().getSelfInfo().getAvatar());
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_appraisal_interview;
    }

    @Override
    public AppraisalInterviewPresent newP() {
        return new AppraisalInterviewPresent();
    }

    @Override
    public View getScrollableView() {
        return scroll_view;
    }
}
