/*
 * Shows one task's summary fields and its operation log inside OrgSummaryInfoActivity's pager.
 * bindUI looks up the views. initData reads the task model and org id from the arguments, fills
 * the summary fields straight from the model, and asks OrgSummaryInfoPresent for the log by task
 * id and org id. showLogInfo takes a log list and shows or hides the record section accordingly.
 * The scroll view is exposed to ScrollableHelper through getScrollableView.
 */
package com.sollenia.achievements.ui.org;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollenia.achievements.ConstactConsats;
import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.OperationRecordInfoAdapter;
import com.sollenia.achievements.model.PerOperateLogModel;
import com.sollenia.achievements.present.OrgSummaryInfoPresent;

import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.model.OrgTargetPlanInfoModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

public class OrgSummaryInfoFragment extends BaseFragment<OrgSummaryInfoPresent> implements ScrollableHelper.ScrollableContainer {
    ScrollView scroll_view;
    TextView tv_review_cycle;
    TextView tv_time;
    RecyclerView operation_record_item;
    RelativeLayout layout_record;
    OperationRecordInfoAdapter mOperationRecordInfoAdapter;

    OrgTargetPlanInfoModel taskInfo;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        tv_time = (TextView) $(R.id.tv_time);
        tv_review_cycle = (TextView) $(R.id.tv_review_cycle);
        scroll_view = (ScrollView) $(R.id.scroll_view);
        layout_record = (RelativeLayout) $(R.id.layout_record);
        operation_record_item = (RecyclerView) $(R.id.operation_record_item);
    }

    /**
     * The org id is stored with putSerializable but read back with getString. This works because
     * the stored value is a String.
     */
    public static Fragment newInstance(OrgTargetPlanInfoModel plantTaskInfo,String orgId) {
        OrgSummaryInfoFragment fragment = new OrgSummaryInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("select_model", plantTaskInfo);
        bundle.putSerializable("id", orgId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.frg_org_summary_info;
    }

    @Override
    public OrgSummaryInfoPresent newP() {
        return new OrgSummaryInfoPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        taskInfo = (OrgTargetPlanInfoModel) getArguments().getSerializable("select_model");
        operation_record_item.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mOperationRecordInfoAdapter = new OperationRecordInfoAdapter();
        mOperationRecordInfoAdapter.bindToRecyclerView(operation_record_item);
        // Nested scrolling is off, so the record list moves with the outer ScrollView instead of
        // scrolling on its own.
        operation_record_item.setNestedScrollingEnabled(false);
        operation_record_item.setAdapter(mOperationRecordInfoAdapter);
        // The log request goes out before the summary fields are filled from the model already in
        // hand.
        getP().getOrgOperateLog(taskInfo.getId(),getArguments().getString("id"));
        showSuccess(taskInfo);
    }


    /**
     * Needs only the model, so initData calls it right away without waiting for the presenter.
     */
    public void showSuccess(OrgTargetPlanInfoModel orgTargetPlanInfoModel) {
        tv_time.setText(JodaTimeUtils.formatMillsecondsTime(orgTargetPlanInfoModel.getScoreStartTime(),"yyyy/MM/dd") );
        // A null or empty review cycle leaves the text unchanged. The value appoint shows the
        // model's day count followed by a unit suffix, so a count of 7 shows 7 plus the suffix.
        // Any other value is mapped to a description through ConstactConsats.ReviewCycleState.
        if (!TextUtils.isEmpty(orgTargetPlanInfoModel.getReviewCycle())) {
            if(orgTargetPlanInfoModel.getReviewCycle().equals("appoint")){
                tv_review_cycle.setText(orgTargetPlanInfoModel.getReviewDayNum()+"天");
            }else {
                tv_review_cycle.setText(ConstactConsats.ReviewCycleState.getDesc(orgTargetPlanInfoModel.getReviewCycle()));
            }
        }
    }

    public void showLogInfo(List<PerOperateLogModel> opeList) {
        // A non-empty list shows the record section and replaces the adapter's data. An empty one
        // hides the section and leaves the old data in the adapter.
        if (!ListUtils.isEmpty(opeList)) {
            layout_record.setVisibility(View.VISIBLE);
            mOperationRecordInfoAdapter.setNewData(opeList);
        } else {
            layout_record.setVisibility(View.GONE);
        }
    }


    /**
     * Hands the outer ScrollView to ScrollableHelper as this page's scrollable container.
     */
    @Override
    public View getScrollableView() {
        return scroll_view;
    }
}
