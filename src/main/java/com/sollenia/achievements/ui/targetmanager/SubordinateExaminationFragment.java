/*
 * Shows a subordinate task-progress list with two filter dropdowns above it, one for state and one
 * for progress. Each filter choice is kept as a key in the fragment and passed to the presenter,
 * which reloads the list. Tapping a list item opens either the assessment details or the
 * goal-setting screen. Goal-setting and leadership-score events from the event bus make the
 * presenter refresh, so the list picks up changes made on those screens.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.Dictionary;
import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.SubordinateExaminationAdapter;
import com.sollenia.achievements.dialog.AllStatePop;
import com.sollenia.achievements.model.TaskProgressListModel;
import com.sollenia.achievements.present.SubordinateExaminationPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;
import oa.library.model.ItemData;
import oa.library.net.TargetDetailEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubordinateExaminationFragment extends ListFragment<TaskProgressListModel, SubordinateExaminationPresent> implements SubordinateExaminationAdapter.OnItemClickListener, View.OnClickListener {

    private SubordinateExaminationAdapter mSubordinateExaminationAdapter;
    private LinearLayout mLayoutAllState;
    private TextView tv_state;
    private LinearLayout mLayoutAllProgress;
    private TextView tv_progress;

    /**
     * Keys of the current filter choices, starting at "0". Each new dropdown is given the matching
     * key as its selected key, and a submit overwrites it.
     */
    private String inSelectState = "0";
    private String inSelectProgress = "0";


    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The filter header is inflated without a parent and inserted at index 0 of
        // mOutsideLayout, so it comes before any view already in that layout.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_subordinate_examinztion, null);
        mLayoutAllState = (LinearLayout) inflate.findViewById(R.id.layout_all_state);
        tv_state = (TextView) inflate.findViewById(R.id.tv_state);
        mLayoutAllProgress = (LinearLayout) inflate.findViewById(R.id.layout_all_progress);
        tv_progress = (TextView) inflate.findViewById(R.id.tv_progress);
        // Both header rows go to onClick, which tells them apart by view id.
        mLayoutAllState.setOnClickListener(this);
        mLayoutAllProgress.setOnClickListener(this);

        mOutsideLayout.addView(inflate, 0);
    }

    @Override
    public BaseQuickAdapter<TaskProgressListModel, AutoBaseViewHolder> getBaseAdapter() {
        mSubordinateExaminationAdapter = new SubordinateExaminationAdapter();
        // Sets the hint shown when the list is empty at the same time as the adapter is built.
        mXStateController.showEmptyHintView("暂无目标任务", R.drawable.goald_no_data);
        mSubordinateExaminationAdapter.setItemClickListener(this);
        return mSubordinateExaminationAdapter;
    }

    @Override
    public void onItemViewClick(TaskProgressListModel taskExamineModel) {
        int type = (taskExamineModel.getTaskStatus().equals("in_progress")
                || taskExamineModel.getTaskStatus().equals("self_evaluation")
                || taskExamineModel.getTaskStatus().equals("evaluate_pending")) ? 1 : 0;
        // The fixed "lower" argument is passed along with the id and user name, and the last
        // argument is empty.
        AssessmentDetailsActivity.launch(getActivity(), type, taskExamineModel.getId(), taskExamineModel.getUserName(),
                "lower", "");
    }

    @Override
    public void onItemEstablishmentViewClick(TaskProgressListModel taskProgressListModel) {
        SetGoalsActivity.launch(getActivity(), taskProgressListModel.getId(), taskProgressListModel.getUserName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_all_state) {
            // A new popup is built on every tap and seeded with the stored key. While it is open
            // the label turns green with an up arrow, and the dismiss listener restores
            // color_333333 and the down arrow.
            AllStatePop pop = new AllStatePop(getActivity(), Dictionary.getStateLiList(), inSelectState);
            pop.showAsDropDown(v);
            tv_state.setTextColor(getResources().getColor(R.color.color_24BD48));
            tv_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
            pop.setSubmitListener(new AllStatePop.OnPopSubmitListener() {
                @Override
                public void onSubmit(ItemData itemData) {
                    // On submit the key is kept for the next popup, the label shows the chosen
                    // text, and the presenter receives the key to filter by.
                    inSelectState = itemData.getKey();
                    tv_state.setText(itemData.getValue());
                    getP().setState(inSelectState);
                }
            });
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_state.setTextColor(getResources().getColor(R.color.color_333333));
                    tv_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                }
            });
        } else if (v.getId() == R.id.layout_all_progress) {
            // Same flow as the state filter, but it uses the progress list, inSelectProgress and
            // the presenter's progress setter.
            AllStatePop pop = new AllStatePop(getActivity(), Dictionary.getProgressLiListt(), inSelectProgress);
            pop.showAsDropDown(v);
            tv_progress.setTextColor(getResources().getColor(R.color.color_24BD48));
            tv_progress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
            pop.setSubmitListener(new AllStatePop.OnPopSubmitListener() {
                @Override
                public void onSubmit(ItemData itemData) {
                    inSelectProgress = itemData.getKey();
                    tv_progress.setText(itemData.getValue());
                    getP().setProgressCueLight(inSelectProgress);
                }
            });
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_progress.setTextColor(getResources().getColor(R.color.color_333333));
                    tv_progress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetDetailEvent(TargetDetailEvent event) {
        // Tags hold enum ordinals, so they are compared with ordinal(). Only goal-setting and
        // leadership-score events cause a reload, and they are delivered on the main thread.
        if (event.getTag() == TargetDetailEvent.Event.SET_GOALS.ordinal()
                || event.getTag() == TargetDetailEvent.Event.LEADERSHIP_SCORE.ordinal()) {
            getP().refresh();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public SubordinateExaminationPresent newP() {
        return new SubordinateExaminationPresent();
    }
}
