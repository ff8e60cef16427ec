/*
 * Shows interview ratings read-only: the five rating groups are disabled and preset to fixed
 * indexes, a highlight tag row is filled from getAchieveLabelData, and a list shows one rating
 * card per entry in list. The evaluable argument decides the starting layout; when it is false,
 * the info, modify and see-more sections are hidden and the other-interviewers list is shown at
 * once. Otherwise see-more stays visible until tapped.
 */
package com.sollenia.recruitment.ui.resume.interview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.recruitment.R;
import com.sollenia.recruitment.view.MultiLineRadioGroup;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.adapter.CustomTagLabelAdapter;
import oa.library.base.ui.BaseFragment;

public class InterviewRecordFragment extends BaseFragment implements View.OnClickListener {
    LinearLayout mLayoutInfo;
    LinearLayout mLayoutSeeMore;
    MultiLineRadioGroup mRadioProfessionalLevel;
    MultiLineRadioGroup mRadioJobFit;
    MultiLineRadioGroup mRadioCommunicationSkills;
    MultiLineRadioGroup mRadioTeamworkAbility;
    MultiLineRadioGroup mRadioResponsibility;
    TagFlowLayout mBrightSpotFlowlayout;
    RecyclerView mOtherInterviewersRecyclerView;
    TextView mModifyText;
    List<String> list = new ArrayList<>();
    boolean isEvaluable;
    OtherInterviewersAdapter mOtherInterviewersAdapter;

    /**
     * Only the evaluable flag is stored in the arguments; initData reads it back under the same
     * key.
     */
    public static InterviewRecordFragment newInstance(int position, boolean isEvaluable) {
        InterviewRecordFragment fragment = new InterviewRecordFragment();
        Bundle args = new Bundle();
        args.putBoolean("bundle_evaluable", isEvaluable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Assumes newInstance created this fragment; without arguments this line would throw.
        isEvaluable = getArguments().getBoolean("bundle_evaluable");
        // Two entries means two rows in the other-interviewers list, since the adapter draws one
        // card per item.
        list.add("a");
        list.add("v");
        mLayoutInfo = (LinearLayout) $(R.id.layout_info);
        mLayoutSeeMore = (LinearLayout) $(R.id.layout_see_more);
        mModifyText = (TextView) $(R.id.modify_text);
        mBrightSpotFlowlayout = (TagFlowLayout) $(R.id.bright_spot_flowlayout);
        mRadioProfessionalLevel = (MultiLineRadioGroup) $(R.id.radio_professional_level);
        mRadioJobFit = (MultiLineRadioGroup) $(R.id.radio_job_fit);
        mRadioCommunicationSkills = (MultiLineRadioGroup) $(R.id.radio_communication_skills);
        mRadioTeamworkAbility = (MultiLineRadioGroup) $(R.id.radio_teamwork_ability);
        mRadioResponsibility = (MultiLineRadioGroup) $(R.id.radio_responsibility);
        mOtherInterviewersRecyclerView = (RecyclerView) $(R.id.other_interviewers_recyclerView);
        // Disabled groups still show a checked index but take no user input, which makes them
        // display-only.
        mRadioProfessionalLevel.setEnabled(false);
        mRadioJobFit.setEnabled(false);
        mRadioCommunicationSkills.setEnabled(false);
        mRadioTeamworkAbility.setEnabled(false);
        mRadioResponsibility.setEnabled(false);
        // In non-evaluable mode the peer ratings appear directly, without a see-more step.
        if (!isEvaluable) {
            mLayoutInfo.setVisibility(View.GONE);
            mModifyText.setVisibility(View.GONE);
            mLayoutSeeMore.setVisibility(View.GONE);
            mOtherInterviewersRecyclerView.setVisibility(View.VISIBLE);
        }
        //亮点
        mBrightSpotFlowlayout.setAdapter(new CustomTagLabelAdapter<String>(getAchieveLabelData()) {
            @Override
            public void convert(View parent, String s) {
                TextView tvTitle = (TextView) parent.findViewById(R.id.tv_title);
                tvTitle.setText(s);
                parent.setBackgroundResource(R.drawable.selector_oval_primary_gray);
                tvTitle.setTextColor(Color.parseColor("#FF2C3239"));
            }
        });
        LinearLayoutManager otherManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mOtherInterviewersAdapter = new InterviewRecordFragment.OtherInterviewersAdapter();
        // Turns off nested scrolling so the list does not take part in nested scrolling with an
        // enclosing scrolling parent.
        mOtherInterviewersRecyclerView.setNestedScrollingEnabled(false);
        mOtherInterviewersRecyclerView.setLayoutManager(otherManager);
        mOtherInterviewersAdapter.setNewData(list);
        mOtherInterviewersRecyclerView.setAdapter(mOtherInterviewersAdapter);
        mLayoutSeeMore.setOnClickListener(this);
        mModifyText.setOnClickListener(this);
        // Zero-based preset indexes: for example, 3 checks the fourth option of a group.
        mRadioProfessionalLevel.setItemChecked(3);
        mRadioJobFit.setItemChecked(3);
        mRadioCommunicationSkills.setItemChecked(2);
        mRadioTeamworkAbility.setItemChecked(3);
        mRadioResponsibility.setItemChecked(3);
    }

    /**
     * Returns a new mutable list on every call, so callers cannot change each other's data.
     */
    public static List<String> getAchieveLabelData() {
        List<String> data = new ArrayList<>();
        data.add("合力聚能");
        data.add("团队分享");
        return data;
    }

    /**
     * See-more is one-way: it hides itself and reveals the list, and nothing in this class hides
     * the list again.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.modify_text) {
            showToast("修改");
        } else if (view.getId() == R.id.layout_see_more) {
            mLayoutSeeMore.setVisibility(View.GONE);
            mOtherInterviewersRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_interview_evaluation;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Every row is bound the same way, so the list shows identical disabled rating cards.
     */
    public class OtherInterviewersAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

        public OtherInterviewersAdapter() {
            super(R.layout.item_other_interviewers);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, String item) {
            MultiLineRadioGroup radioProfessionalLevel = (MultiLineRadioGroup) helper.getView(R.id.radio_professional_level);
            MultiLineRadioGroup radioJobFit = (MultiLineRadioGroup) helper.getView(R.id.radio_job_fit);
            MultiLineRadioGroup radioCommunicationSkills = (MultiLineRadioGroup) helper.getView(R.id.radio_communication_skills);
            MultiLineRadioGroup radioTeamworkAbility = (MultiLineRadioGroup) helper.getView(R.id.radio_teamwork_ability);
            MultiLineRadioGroup radioResponsibility = (MultiLineRadioGroup) helper.getView(R.id.radio_responsibility);
            radioProfessionalLevel.setEnabled(false);
            radioJobFit.setEnabled(false);
            radioCommunicationSkills.setEnabled(false);
            radioTeamworkAbility.setEnabled(false);
            radioResponsibility.setEnabled(false);
            radioProfessionalLevel.setItemChecked(3);
            radioJobFit.setItemChecked(3);
            radioCommunicationSkills.setItemChecked(2);
            radioTeamworkAbility.setItemChecked(3);
            radioResponsibility.setItemChecked(3);
        }
    }
}
