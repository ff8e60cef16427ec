/*
 * Builds the interview evaluation form: five multi-line rating groups, a process-satisfaction
 * radio group, a hiring-conclusion radio group, and two tag areas for impressions. initData binds
 * the views, wires listeners, seeds mSpots and then builds both tag adapters. The selected-tag
 * flow renders mSpots, and its last entry is always an input row for typing a new tag. The
 * impression pool highlights any label that is in mSpots. Both adapters are refreshed whenever
 * mSpots changes. The two radio listeners store the chosen labels in processState and
 * conclusionState, and submit reads those fields.
 */
package com.sollenia.recruitment.ui.resume.interview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sollenia.recruitment.Constants;
import com.sollenia.recruitment.R;
import com.sollenia.recruitment.adapter.post.TagLabelCloseAdapter;
import com.sollenia.recruitment.view.MultiLineRadioGroup;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.CustomTagLabelAdapter;
import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.ListUtils;

/**
 * 面试评估
 */
public class FillInInterviewEvaluationActivity extends ToolBarActivity implements MultiLineRadioGroup.OnCheckedChangedListener, View.OnClickListener {


    /**
     * Rating groups for the five dimensions; each one reports its changes through onItemChecked on
     * this activity.
     */
    MultiLineRadioGroup radioProfessionalLevel;
    MultiLineRadioGroup radioJobFit;
    MultiLineRadioGroup radioCommunicationSkills;
    MultiLineRadioGroup radioTeamworkAbility;
    MultiLineRadioGroup mRadioResponsibility;
    TagFlowLayout selectFlowLayout;
    TagFlowLayout impressionFlowlayout;
    RadioGroup rgProcess;
    RadioButton rbVeryNice;
    RadioButton rbSatisfied;
    RadioButton rbCommonly;
    RadioButton rbDissatisfied;
    RadioButton rbVeryPoor;
    RadioGroup rgConclusion;
    RadioButton rbEmployment;
    RadioButton rbInvestigate;
    RadioButton noHiring;
    /**
     * Reassigned every time the adapter renders its last position, so these fields always point at
     * the most recently inflated input row.
     */
    TextView submit;
    EditText etHighlight;
    ImageView etHighlightBtn;
    private TagLabelCloseAdapter adapter;
    TagAdapter<String> selLabelAdapter;
    ImpressionAdapter impressionAdapter;
    /**
     * Selected impression tags, followed by one sentinel entry that always stays last; the adapter
     * draws that last slot as the input row rather than as a tag.
     */
    private final ArrayList<String> mSpots = new ArrayList<>();
    /**
     * Both fields stay empty strings until the user checks a button in the matching group.
     */
    String processState = "";
    String conclusionState = "";

    /**
     * Starts the form with no extras, so every field begins unset.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, FillInInterviewEvaluationActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Views must be found before the helper calls below, because each helper dereferences fields
     * assigned just above it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        radioProfessionalLevel = (MultiLineRadioGroup) findViewById(R.id.radio_professional_level);
        radioJobFit = (MultiLineRadioGroup) findViewById(R.id.radio_job_fit);
        radioCommunicationSkills = (MultiLineRadioGroup) findViewById(R.id.radio_communication_skills);
        radioTeamworkAbility = (MultiLineRadioGroup) findViewById(R.id.radio_teamwork_ability);
        mRadioResponsibility = (MultiLineRadioGroup) findViewById(R.id.radio_responsibility);
        selectFlowLayout = (TagFlowLayout) findViewById(R.id.flowlayout);
        impressionFlowlayout = (TagFlowLayout) findViewById(R.id.impression_flowlayout);
        rgProcess = (RadioGroup) findViewById(R.id.rg_process);
        rbVeryNice = (RadioButton) findViewById(R.id.rb_very_nice);
        rbSatisfied = (RadioButton) findViewById(R.id.rb_satisfied);
        rbCommonly = (RadioButton) findViewById(R.id.rb_commonly);
        rbDissatisfied = (RadioButton) findViewById(R.id.rb_dissatisfied);
        rbVeryPoor = (RadioButton) findViewById(R.id.rb_very_poor);
        // Registered now, but the listener reads the radio-button fields only when a check change
        // fires.
        changeProcessRadio();
        rgConclusion = (RadioGroup) findViewById(R.id.rg_conclusion);
        rbEmployment = (RadioButton) findViewById(R.id.rb_employment);
        rbInvestigate = (RadioButton) findViewById(R.id.rb_investigate);
        noHiring = (RadioButton) findViewById(R.id.no_hiring);
        changeConclusionRadio();
        submit = (TextView) findViewById(R.id.tv_submit);
        submit.setOnClickListener(this);
        radioProfessionalLevel.setOnCheckChangedListener(this);
        radioJobFit.setOnCheckChangedListener(this);
        radioCommunicationSkills.setOnCheckChangedListener(this);
        radioTeamworkAbility.setOnCheckChangedListener(this);
        mRadioResponsibility.setOnCheckChangedListener(this);
        // Seeds the sentinel that the input row renders from; insertSpotLight depends on it being
        // the last element.
        mSpots.clear();
        mSpots.add("标签位置");
        showSpotsListView();
    }

    /**
     * Only the last position becomes the input row; each earlier position is a selected tag with a
     * delete icon. Afterwards this creates the impression adapter, which must exist before any
     * insert or delete calls notifyDataChanged on it.
     */
    private void showSpotsListView() {
        selLabelAdapter = new TagAdapter<String>(mSpots) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // With mSpots = [A, sentinel], position 1 is the input row and position 0 is tag
                // A.
                if (position == (mSpots.size() - 1)) {
                    LinearLayout spotItem = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.add_tag_item, parent, false);
                    // Tapping the button and pressing the keyboard's Done action both run the same
                    // insert-then-clear sequence.
                    etHighlight = spotItem.findViewById(R.id.et_highlight);
                    etHighlightBtn = spotItem.findViewById(R.id.et_highlight_btn);
                    etHighlightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String name = etHighlight.getText().toString();
                            insertSpotLight(name);
                            etHighlight.getText().clear();
                        }
                    });
                    // Clearing happens even when insertSpotLight rejects the text, so rejected
                    // input is not kept in the field.
                    etHighlight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                String name = etHighlight.getText().toString();
                                insertSpotLight(name);
                                etHighlight.getText().clear();
                            }
                            // Returning false leaves the editor action unconsumed, so the default
                            // keyboard handling still runs.
                            return false;
                        }
                    });
                    return spotItem;
                } else {
                    // Selected tags use the filled primary oval with white text, which matches how
                    // the impression pool draws a label it contains.
                    LinearLayout spotItem = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(oa.library.R.layout.view_tag_label, parent, false);
                    ImageView tvDelete = spotItem.findViewById(oa.library.R.id.tv_delete);
                    TextView text = spotItem.findViewById(R.id.tv_title);
                    tvDelete.setVisibility(View.VISIBLE);
                    text.setText(s);
                    spotItem.setBackgroundResource(R.drawable.shape_oval_primary);
                    text.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                    tvDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by value rather than by position. Both adapters are then
                            // refreshed so the pool label goes back to gray.
                            if (mSpots.contains(s)) {
                                mSpots.remove(s);
                                selLabelAdapter.notifyDataChanged();
                                impressionAdapter.notifyDataChanged();
                            }
                        }
                    });
                    return spotItem;
                }
            }
        };

        selectFlowLayout.setAdapter(selLabelAdapter);
        // Built here so that impressionAdapter is assigned as part of initData.
        showImpressionListView();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_fill_in_interview_evaluation;
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Picks a dimension label from the group's view id; a group whose id matches none of the five
     * leaves the label empty.
     */
    @Override
    public void onItemChecked(MultiLineRadioGroup radioGroup, int position, boolean check) {
        String dimension = "";
        if (radioGroup.getId() == R.id.radio_professional_level) {
            dimension = "专业水平";
        } else if (radioGroup.getId() == R.id.radio_job_fit) {
            dimension = "岗位契合度";
        } else if (radioGroup.getId() == R.id.radio_communication_skills) {
            dimension = "沟通能力";
        } else if (radioGroup.getId() == R.id.radio_teamwork_ability) {
            dimension = "团队协作能力";
        } else if (radioGroup.getId() == R.id.radio_responsibility) {
            dimension = "责任感";
        }
        // Shows the dimension, the checked flag and the chosen index together as one message.
        showToast(dimension + check + ":position:" + position);
    }

    /**
     * Submit shows the current process and conclusion labels joined by a colon; an unchosen side
     * shows up as empty.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                showToast(processState + ":" + conclusionState);
                break;
            default:
                break;
        }
    }

    /**
     * Labels in the pool get no delete icon; a label is highlighted only when mSpots contains it,
     * and an empty mSpots renders every label gray.
     */
    private class ImpressionAdapter extends CustomTagLabelAdapter<String> {

        public ImpressionAdapter(List<String> data) {
            super(data);
        }

        @Override
        public void convert(View parent, String s) {
            TextView tvTitle = (TextView) parent.findViewById(R.id.tv_title);
            ImageView delete = (ImageView) parent.findViewById(R.id.tv_delete);
            delete.setVisibility(View.GONE);
            tvTitle.setText(s);
            if (ListUtils.isEmpty(mSpots)) {
                parent.setBackgroundResource(R.drawable.selector_oval_primary_gray);
                tvTitle.setTextColor(Color.parseColor("#FF2C3239"));
            } else {
                if (mSpots.contains(s)) {
                    parent.setBackgroundResource(R.drawable.shape_oval_primary);
                    tvTitle.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                } else {
                    parent.setBackgroundResource(R.drawable.selector_oval_primary_gray);
                    tvTitle.setTextColor(Color.parseColor("#FF2C3239"));
                }
            }
        }
    }

    private void showImpressionListView() {
        // Pool labels come from Constants.getAchieveLabelData.
        impressionAdapter = new ImpressionAdapter(Constants.getAchieveLabelData());
        impressionFlowlayout.setAdapter(impressionAdapter);
        impressionFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Reads the label from the layout's own adapter by position; a label already in
                // mSpots is ignored without a message.
                String tag = (String) ((TagFlowLayout) parent).getAdapter().getItem(position);
                if (tag != null) {
                    if (!mSpots.contains(tag)) {
                        insertSpotLight(tag);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Returns false for blank or whitespace-only text ("  " fails the trim check) and for
     * duplicates, each with a toast; otherwise inserts the text and returns true.
     */
    private boolean insertSpotLight(String name) {
        if (TextUtils.isEmpty(name) || name.trim().length() == 0) {
            showToast("印象不能为空");
            return false;
        } else {
            if (mSpots.contains(name)) {
                showToast("印象已添加");
                return false;
            } else {
                // Inserting at size-1 keeps the sentinel last: with [A, sentinel] the new tag goes
                // to index 1, which gives [A, new, sentinel].
                int pos = mSpots.size() - 1;
                mSpots.add(pos, name);
                selLabelAdapter.notifyDataChanged();
                impressionAdapter.notifyDataChanged();
            }
            return true;
        }
    }

    /**
     * Maps the checked button id to a stored label; any unmatched id falls back to the same label
     * as the first button.
     */
    private void changeProcessRadio() {

        rgProcess.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbVeryNice.getId()) {
                    processState = "非常好";
                } else if (checkedId == rbSatisfied.getId()) {
                    processState = "满意";
                } else if (checkedId == rbCommonly.getId()) {
                    processState = "一般";
                } else if (checkedId == rbDissatisfied.getId()) {
                    processState = "不满意";
                } else if (checkedId == rbVeryPoor.getId()) {
                    processState = "非常差";
                } else {
                    processState = "非常好";
                }
            }
        });
    }

    /**
     * Maps the conclusion button id to a stored label; an unmatched id falls back to the label
     * used for the first button.
     */
    private void changeConclusionRadio() {
        rgConclusion.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbEmployment.getId()) {
                    conclusionState = "建议录用";
                } else if (checkedId == rbInvestigate.getId()) {
                    conclusionState = "待考察";
                } else if (checkedId == noHiring.getId()) {
                    conclusionState = "建议不录用";
                } else {
                    conclusionState = "建议录用";
                }
            }
        });
    }
}
