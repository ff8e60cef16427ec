/*
 * Builds the resume detail screen for the TA interview step. initData finds the section views in
 * frg_resume_detail, fills a flow layout of highlight tags from Constants.getAchieveLabelData(),
 * and gives each of six vertical RecyclerViews its own adapter. All six adapters get the same list
 * field, and every row hides its top line only when it is the first row. The evaluable flag,
 * passed through newInstance arguments, decides whether the fill-in text is shown, and tapping it
 * opens FillInInterviewEvaluationActivity.
 */
package com.sollenia.recruitment.ui.resume.interview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.recruitment.Constants;
import com.sollenia.recruitment.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.adapter.CustomTagLabelAdapter;
import oa.library.base.ui.BaseFragment;

/**
 * TA面试-填写面评
 */
public class TAResumeDetailFragment extends BaseFragment implements View.OnClickListener {
    RecyclerView mWorkExperienceRecyclerView;
    TextView mFillInText;
    TagFlowLayout mBrightSpotFlowlayout;
    RecyclerView mEducationExperienceRecyclerView;
    RecyclerView mSchoolPracticeRecyclerView;
    RecyclerView mTrainingRecordRecyclerView;
    RecyclerView mLanguageSkillsRecyclerView;
    RecyclerView mAdditionalInformationRecyclerView;
    /**
     * Row data handed to all six section adapters; initData adds two entries, so each section
     * renders two rows, whose content comes only from the item layouts because no convert method
     * reads the string.
     */
    List<String> list = new ArrayList<>();
    WorkExperienceAdapter mWorkExperienceAdapter;
    EducationExperienceAdapter mEducationExperienceAdapter;
    SchoolPracticeAdapter mSchoolPracticeAdapter;
    TrainingRecordAdapter mTrainingRecordAdapter;
    LanguageSkillsAdapter mLanguageSkillsAdapter;
    AdditionalInformationAdapter mAdditionalInformationAdapter;
    /**
     * Read from the "bundle_evaluable" argument in initData; false hides the fill-in text, the
     * only way this screen opens the evaluation activity.
     */
    boolean isEvaluable;

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_resume_detail;
    }

    /**
     * Only isEvaluable goes into the arguments bundle, under "bundle_evaluable". initData reads it
     * back through getArguments(), which is null for a fragment built with the plain constructor,
     * so the fragment has to be created here.
     */
    public static TAResumeDetailFragment newInstance(int state, boolean isEvaluable) {
        TAResumeDetailFragment fragment = new TAResumeDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("bundle_evaluable", isEvaluable);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Runs all setup in one pass: read the argument, look up every view, then attach adapters. The
     * lookups must come first because the visibility, listener and adapter calls below use those
     * fields.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        isEvaluable = getArguments().getBoolean("bundle_evaluable");
        list.add("a");
        list.add("v");
        mFillInText = $(R.id.fill_in_text);
        mWorkExperienceRecyclerView = $(R.id.work_experience_recyclerView);
        mEducationExperienceRecyclerView = $(R.id.education_experience_recyclerView);
        mSchoolPracticeRecyclerView = $(R.id.school_practice_recyclerView);
        mTrainingRecordRecyclerView = $(R.id.training_record_recyclerView);
        mLanguageSkillsRecyclerView = $(R.id.language_skills_recyclerView);
        mAdditionalInformationRecyclerView = $(R.id.additional_information_recyclerView);
        mBrightSpotFlowlayout = $(R.id.bright_spot_flowlayout);

        // GONE also frees the layout space. The click listener is still attached below, but a gone
        // view gets no taps.
        if (!isEvaluable) {
            mFillInText.setVisibility(View.GONE);
        }


        //亮点标签流布局
        CustomTagLabelAdapter customTagLabelAdapter = new CustomTagLabelAdapter<String>(Constants.getAchieveLabelData()) {
            // Called once per label from getAchieveLabelData(). It writes the label into tv_title
            // and styles every tag the same way, with the oval selector background and one fixed
            // text color.
            @Override
            public void convert(View view, String o) {
                TextView item_title = (TextView) view.findViewById(R.id.tv_title);
                item_title.setText(o);
                view.setBackgroundResource(R.drawable.selector_oval_primary_gray);
                item_title.setTextColor(Color.parseColor("#FF2C3239"));
            }

        };
        mBrightSpotFlowlayout.setAdapter(customTagLabelAdapter);


        mFillInText.setOnClickListener(this);
        //工作经验
        mWorkExperienceAdapter = new WorkExperienceAdapter();
        // With nested scrolling off, drags on this list are not passed to the scrolling parent as
        // nested scrolls. Every section below does the same.
        mWorkExperienceRecyclerView.setNestedScrollingEnabled(false);
        // Each section creates its own LinearLayoutManager because RecyclerView rejects a layout
        // manager that is already attached to another RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mWorkExperienceRecyclerView.setLayoutManager(linearLayoutManager);
        // The data is set before the adapter is attached, so the first layout pass already has
        // both rows.
        mWorkExperienceAdapter.setNewData(list);
        mWorkExperienceRecyclerView.setAdapter(mWorkExperienceAdapter);

        //教育经验
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mEducationExperienceAdapter = new EducationExperienceAdapter();
        mEducationExperienceRecyclerView.setNestedScrollingEnabled(false);
        mEducationExperienceRecyclerView.setLayoutManager(linearLayoutManager2);
        mEducationExperienceAdapter.setNewData(list);
        mEducationExperienceRecyclerView.setAdapter(mEducationExperienceAdapter);

        //校园实践
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mSchoolPracticeAdapter = new SchoolPracticeAdapter();
        mSchoolPracticeRecyclerView.setNestedScrollingEnabled(false);
        mSchoolPracticeRecyclerView.setLayoutManager(linearLayoutManager3);
        mSchoolPracticeAdapter.setNewData(list);
        mSchoolPracticeRecyclerView.setAdapter(mSchoolPracticeAdapter);

        //培训记录
        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mTrainingRecordAdapter = new TrainingRecordAdapter();
        mTrainingRecordRecyclerView.setNestedScrollingEnabled(false);
        mTrainingRecordRecyclerView.setLayoutManager(linearLayoutManager4);
        mTrainingRecordAdapter.setNewData(list);
        mTrainingRecordRecyclerView.setAdapter(mTrainingRecordAdapter);

        //语言技能
        LinearLayoutManager linearLayoutManager5 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mLanguageSkillsAdapter = new LanguageSkillsAdapter();
        mLanguageSkillsRecyclerView.setNestedScrollingEnabled(false);
        mLanguageSkillsRecyclerView.setLayoutManager(linearLayoutManager5);
        mLanguageSkillsAdapter.setNewData(list);
        mLanguageSkillsRecyclerView.setAdapter(mLanguageSkillsAdapter);

        //加分项
        LinearLayoutManager linearLayoutManager6 = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mAdditionalInformationAdapter = new AdditionalInformationAdapter();
        mAdditionalInformationRecyclerView.setNestedScrollingEnabled(false);
        mAdditionalInformationRecyclerView.setLayoutManager(linearLayoutManager6);
        mAdditionalInformationAdapter.setNewData(list);
        mAdditionalInformationRecyclerView.setAdapter(mAdditionalInformationAdapter);


    }


    /**
     * Only fill_in_text registers this fragment as its listener, so the single case covers every
     * click routed here; any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fill_in_text:
                FillInInterviewEvaluationActivity.launch(getActivity());
                break;

        }
    }


    //工作经验
    public class WorkExperienceAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

        /**
         * The super call gives the row layout that BaseQuickAdapter inflates for each entry.
         */
        public WorkExperienceAdapter() {
            super(R.layout.item_work_experience);
        }

        /**
         * Both branches set the visibility explicitly because holders are recycled. For example, a
         * holder first bound at position 0, with its line hidden, and reused at position 2 would
         * otherwise keep the line hidden.
         */
        @Override
        protected void convert(AutoBaseViewHolder helper, String item) {
            if (helper.getLayoutPosition() == 0) {
                helper.setVisible(R.id.view_line_top, false);
            } else {
                helper.setVisible(R.id.view_line_top, true);
            }
        }
    }

    //教育经验
    public class EducationExperienceAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

        public EducationExperienceAdapter() {
            super(R.layout.item_education_experience);
        }

        /**
         * Same rule as the work section: only layout position 0 hides view_line_top, and every
         * other row shows it again.
         */
        @Override
        protected void convert(AutoBaseViewHolder helper, String item) {
            if (helper.getLayoutPosition() == 0) {
                helper.setVisible(R.id.view_line_top, false);
            } else {
                helper.setVisible(R.id.view_line_top, true);
            }
        }
    }

    //校园实践
    public class SchoolPracticeAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

        public SchoolPracticeAdapter() {
            super(R.layout.item_school_practive);
        }

        /**
         * Hides the top line for the first school practice row and restores it for recycled
         * holders at later positions.
         */
        @Override
        protected void convert(AutoBaseViewHolder helper, String item) {
            if (helper.getLayoutPosition() == 0) {
                helper.setVisible(R.id.view_line_top, false);
            } else {
                helper.setVisible(R.id.view_line_top, true);
            }
        }
    }

    //培训记录
    public class TrainingRecordAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

        public TrainingRecordAdapter() {
            super(R.layout.item_training_record);
        }

        /**
         * Training rows follow the same first-row rule, so a list with one entry shows no top line
         * at all.
         */
        @Override
        protected void convert(AutoBaseViewHolder helper, String item) {
            if (helper.getLayoutPosition() == 0) {
                helper.setVisible(R.id.view_line_top, false);
            } else {
                helper.setVisible(R.id.view_line_top, true);
            }
        }
    }

    //语言技能
    public class LanguageSkillsAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

        public LanguageSkillsAdapter() {
            super(R.layout.item_language_skill);
        }

        /**
         * Position 0 hides view_line_top and positions 1 and up show it, as in the other sections.
         */
        @Override
        protected void convert(AutoBaseViewHolder helper, String item) {
            if (helper.getLayoutPosition() == 0) {
                helper.setVisible(R.id.view_line_top, false);
            } else {
                helper.setVisible(R.id.view_line_top, true);
            }
        }
    }

    //加分项
    public class AdditionalInformationAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

        public AdditionalInformationAdapter() {
            super(R.layout.item_addition_info);
        }

        /**
         * Last section, same first-row rule; with the two shared entries, row 0 has no top line
         * and row 1 has one.
         */
        @Override
        protected void convert(AutoBaseViewHolder helper, String item) {
            if (helper.getLayoutPosition() == 0) {
                helper.setVisible(R.id.view_line_top, false);
            } else {
                helper.setVisible(R.id.view_line_top, true);
            }
        }
    }
}
