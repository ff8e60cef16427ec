/*
 * Shows the interview record of an evaluation task, built with newInstance from a task id and a
 * belongType. initData sets the visibility of the title-state and analyse views from belongType
 * and the HR flag. It then asks the presenter for the task details by id. showSuccess writes the
 * analysis time, analyser, record and analyse text into the views. The ScrollView is handed out as
 * this fragment's scrollable container.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.present.DuplicateInterviewPresent;

import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.utils.JodaTimeUtils;

public class DuplicateInterviewFragment extends BaseFragment<DuplicateInterviewPresent> implements ScrollableHelper.ScrollableContainer {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_duplicate_interview;
    }


    @Override
    public DuplicateInterviewPresent newP() {
        return new DuplicateInterviewPresent();
    }

    private static final String SELECT_ID = "id";
    private static final String SELECT_BELONGTYPE = "belongType";

    /**
     * initData reads both keys through getArguments() with no null check, so the fragment is meant
     * to be created through this factory.
     */
    public static DuplicateInterviewFragment newInstance(String selectId,String belongType) {
        DuplicateInterviewFragment fragment = new DuplicateInterviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SELECT_ID, selectId);
        bundle.putString(SELECT_BELONGTYPE, belongType);
        fragment.setArguments(bundle);
        return fragment;
    }

    ScrollView scroll_view;
    TextView tv_time_name;
    TextView tv_record;
    TextView tv_title_state;
    TextView tv_analyse;


    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        scroll_view = $(R.id.scroll_view);
        tv_time_name = $(R.id.tv_time_name);
        tv_record = $(R.id.tv_record);
        tv_title_state = $(R.id.tv_title_state);
        tv_analyse = $(R.id.tv_analyse);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // A belongType of "lower" shows both views. "other" shows them only when BaseApplication
        // reports an HR user. Any other value, and a null or empty belongType, hides them. For
        // example, "other" for a non-HR user leaves both GONE.
        if (!TextUtils.isEmpty(getArguments().getString(SELECT_BELONGTYPE))) {
            if (getArguments().getString(SELECT_BELONGTYPE).equals("lower")) {
                tv_title_state.setVisibility(View.VISIBLE);
                tv_analyse.setVisibility(View.VISIBLE);
            } else if (getArguments().getString(SELECT_BELONGTYPE).equals("other")) {
                if (BaseApplication.getInstance().isHr()) {
                    tv_title_state.setVisibility(View.VISIBLE);
                    tv_analyse.setVisibility(View.VISIBLE);
                }else {
                    tv_title_state.setVisibility(View.GONE);
                    tv_analyse.setVisibility(View.GONE);
                }
            }else {
                tv_title_state.setVisibility(View.GONE);
                tv_analyse.setVisibility(View.GONE);
            }
        } else {
            tv_title_state.setVisibility(View.GONE);
            tv_analyse.setVisibility(View.GONE);
        }
        // The request is sent after visibility is settled; showSuccess is the public method here
        // that takes the loaded model.
        getP().getExamineTaskDetails(getArguments().getString(SELECT_ID));

    }

    @Override
    public View getScrollableView() {
        // ScrollableHelper uses this view as the fragment's scrolling content.
        return scroll_view;
    }


    public void showSuccess(PerfEvaluateListModel model) {
        // The time line is set only when analyser info exists, in the form 时间：date
        // name(postName), with analyseTime formatted as yyyy-MM-dd. Otherwise tv_time_name keeps
        // its layout text.
        if (model.getPerfEvaluateTaskProgressModel().getAnalyseInfo() != null) {
            tv_time_name.setText("时间：" + JodaTimeUtils.formatMillsecondsTime(model.getPerfEvaluateTaskProgressModel().getAnalyseTime(), "yyyy-MM-dd") + "  " + model.getPerfEvaluateTaskProgressModel().getAnalyseInfo().getName() + "(" + model.getPerfEvaluateTaskProgressModel().getAnalyseInfo().getPostName() + ")");
        }
        // Record and analyse text are set on every call, even while tv_analyse is GONE. The
        // progress model is read without a null check.
        tv_record.setText(model.getPerfEvaluateTaskProgressModel().getAnalyseRecord());
        tv_analyse.setText(model.getPerfEvaluateTaskProgressModel().getAnalyseEmp());
    }

}
