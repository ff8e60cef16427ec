/*
 * Shows a goal summary's progress as a row of five step indicators plus an optional list of
 * operation records. bindUI looks up the views. initData then wires the record list, draws five
 * pending placeholder steps and asks the presenter for task progress using the id and belongType
 * arguments. showSuccess redraws the steps from the first progress entry's task status and fills
 * in the start date and review cycle, while showLogInfo shows or hides the record area. createView
 * builds each step, and the scroll view is exposed to the scrollable container.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sollenia.achievements.ConstactConsats;
import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.OperationRecordInfoAdapter;
import com.sollenia.achievements.model.PerOperateLogModel;
import com.sollenia.achievements.model.TaskProgressListModel;
import com.sollenia.achievements.present.SummaryInfoPresent;
import com.sollenia.achievements.view.AuditProgressView;

import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * @describe 目标总结详情界面
 */
@Route(path = "/goal/summary/info")
public class SummaryInfoFragment extends BaseFragment<SummaryInfoPresent> implements ScrollableHelper.ScrollableContainer {

    /**
     * Container for the step indicators; each time showSuccess receives data, all of its children
     * are replaced.
     */
    LinearLayout content;
    TextView tv_time;
    TextView tv_review_cycle;
    ScrollView scroll_view;
    RelativeLayout layout_record;
    RecyclerView operation_record_item;

    /**
     * Feeds the operation record list. It is created in initData, so showLogInfo must not run
     * before initData.
     */
    OperationRecordInfoAdapter mOperationRecordInfoAdapter;

    /**
     * Both values travel as fragment arguments and are read back under the same keys in initData
     * to request task progress.
     */
    public static SummaryInfoFragment newInstance(String id, String belongType) {
        SummaryInfoFragment fragment = new SummaryInfoFragment();
        Bundle argument = new Bundle();
        argument.putString("id", id);
        argument.putString("belongType", belongType);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        content = (LinearLayout) $(R.id.ll_audit_content);
        tv_time = (TextView) $(R.id.tv_time);
        tv_review_cycle = (TextView) $(R.id.tv_review_cycle);
        scroll_view = (ScrollView) $(R.id.scroll_view);
        layout_record = (RelativeLayout) $(R.id.layout_record);
        operation_record_item = (RecyclerView) $(R.id.operation_record_item);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The record list sits inside the scroll view, so a wrap-content manager plus disabled
        // nested scrolling lets it size to its items and scroll with the page rather than on its
        // own.
        operation_record_item.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mOperationRecordInfoAdapter = new OperationRecordInfoAdapter();
        mOperationRecordInfoAdapter.bindToRecyclerView(operation_record_item);
        operation_record_item.setNestedScrollingEnabled(false);
        operation_record_item.setAdapter(mOperationRecordInfoAdapter);

        // Placeholder track shown until progress arrives: five pending steps, where only the first
        // carries the first-step flag and only the last carries the last-step flag.
        content.addView(createView(5, false, false, false, true, false,"未完成"));
        content.addView(createView(5, false, false, false, false, false,"未完成"));
        content.addView(createView(5, false, false, false, false, false,"未完成"));
        content.addView(createView(5, false, false, false,false, false,"未完成"));
        content.addView(createView(5, false, false, false,false,true,"未完成"));

        // Issued after the placeholders are added, so a result that arrives replaces them.
        getP().getEvaluateTaskProgress(getArguments().getString("id"), getArguments().getString("belongType"));
    }

    /**
     * Only the first entry is read; a null or empty list leaves the placeholders and both text
     * fields untouched.
     */
    public void showSuccess(List<TaskProgressListModel> data) {

        if (!ListUtils.isEmpty(data)) {

            // The start time is in milliseconds and is rendered as year/month/day.
            tv_time.setText(JodaTimeUtils.formatMillsecondsTime(data.get(0).getScoreStartTime(), "yyyy/MM/dd"));
                if(!TextUtils.isEmpty(data.get(0).getReviewCycle())){
                    // An "appoint" cycle shows its own day count with a 天 suffix, so 14 becomes
                    // "14天"; any other cycle is looked up as a description in ReviewCycleState.
                    if (data.get(0).getReviewCycle().equals("appoint")) {
                        tv_review_cycle.setText(data.get(0).getReviewDayNum() + "天");
                    } else {
                        tv_review_cycle.setText(ConstactConsats.ReviewCycleState.getDesc(data.get(0).getReviewCycle()));
                }
            }

            // Clearing first stops a second five-step row from stacking under the placeholders; a
            // status that matches none of the branches below leaves the row empty.
            content.removeAllViews();
            // Each status picks the step in progress: not_set or draft puts step one in progress,
            // examine step two, in_progress step three, self_evaluation or evaluate_pending step
            // four and evaluated step five, while evaluate_finish marks all five complete.
            if (data.get(0).getTaskStatus().equals("not_set")
                    || data.get(0).getTaskStatus().equals("draft")) {
                content.addView(createView(5, false, false, true, true, false,"进行中"));
                content.addView(createView(5, false, false, false, false, false,"未完成"));
                content.addView(createView(5, false, false, false, false, false,"未完成"));
                content.addView(createView(5, false, false, false,false, false,"未完成"));
                content.addView(createView(5, false, false, false,false,true,"未完成"));
            } else if (data.get(0).getTaskStatus().equals("examine")) {

                content.addView(createView(5, true, false, false, true, false,"已完成"));
                // In this branch only the second step has isHand set and is labelled "进行中".
                content.addView(createView(5, false, false, true, false, false,"进行中"));
                content.addView(createView(5, false, false, false, false, false,"未完成"));
                content.addView(createView(5, false, false, false, false, false,"未完成"));
                content.addView(createView(5, false, false, false, false, true,"未完成"));
            } else if (data.get(0).getTaskStatus().equals("in_progress")) {
                // Two finished steps and the third in hand, so the row reads 已完成, 已完成, 进行中, 未完成,
                // 未完成.
                content.addView(createView(5, true, false, false, true, false,"已完成"));
                content.addView(createView(5, true, false, false, false, false,"已完成"));
                content.addView(createView(5, false, false, true, false, false,"进行中"));
                content.addView(createView(5, false, false, false, false, false,"未完成"));
                content.addView(createView(5, false, false, false, false, true,"未完成"));
            } else if (data.get(0).getTaskStatus().equals("self_evaluation")
                    || data.get(0).getTaskStatus().equals("evaluate_pending")) {
                content.addView(createView(5, true, false, false, true, false,"已完成"));
                content.addView(createView(5, true, false, false, false, false,"已完成"));
                content.addView(createView(5, true, false, false, false, false,"已完成"));
                content.addView(createView(5, false, false, true, false, false,"进行中"));
                content.addView(createView(5, false, false, false, false, true,"未完成"));
            } else if (data.get(0).getTaskStatus().equals("evaluated")) {
                content.addView(createView(5, true, false, false, true, false,"已完成"));
                content.addView(createView(5, true, false, false, false, false,"已完成"));
                content.addView(createView(5, true, false, false, false, false,"已完成"));
                content.addView(createView(5, true, false, false, false, false,"已完成"));
                // The last step is both the step in hand and the end of the track, so it carries
                // both flags while every earlier step is complete.
                content.addView(createView(5, false, false, true, false, true,"进行中"));
            } else if (data.get(0).getTaskStatus().equals("evaluate_finish")) {
                content.addView(createView(5, true, false, false, true, false,"已完成"));
                content.addView(createView(5, true, false, false, false, false,"已完成"));
                content.addView(createView(5, true, false, false, false, false,"已完成"));
                content.addView(createView(5, true, false, false, false, false,"已完成"));
                // Final state: all five steps complete and none in hand.
                content.addView(createView(5, true, false, false, false, true,"已完成"));
            }

        }

    }

    /**
     * The record area appears only when there is at least one log entry. A null or empty list
     * hides it without calling setNewData, so the adapter keeps any earlier entries while hidden.
     */
    public void showLogInfo(List<PerOperateLogModel> data){

        if(!ListUtils.isEmpty(data)){
            if(data.size()>0){
                layout_record.setVisibility(View.VISIBLE);
                mOperationRecordInfoAdapter.setNewData(data);
            }else{
                layout_record.setVisibility(View.GONE);
            }
        }else{
            layout_record.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one step. Callers fix the count at five and pass the first and last flags so the view
     * can draw the ends of the track; in this class the next-complete flag is false on every call.
     */
    public AuditProgressView createView(int nodesConut,
                                        boolean isCurrentComplete,
                                        boolean isNextCurrentComplete,
                                        boolean isHand,
                                        boolean isFirstNode,
                                        boolean isLastNode,String text) {

        AuditProgressView view = new AuditProgressView(getActivity());
        view.setStepCount(nodesConut);
        view.setIsCurrentComplete(isCurrentComplete);
        view.setIsHaveInHhand(isHand);
        view.setIsNextComplete(isNextCurrentComplete);
        view.setIsFirstStep(isFirstNode);
        view.setIsLastStep(isLastNode);
        view.setText(text);

        return view;

    }

        @Override
    public int getLayoutId() {
        return R.layout.frg_summary_info;
    }

    @Override
    public SummaryInfoPresent newP() {
        return new SummaryInfoPresent();
    }

    @Override
    public View getScrollableView() {
        return scroll_view;
    }
}
