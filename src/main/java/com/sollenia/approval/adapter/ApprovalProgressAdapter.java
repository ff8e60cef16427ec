/*
 * Binds one approval request per approval_progress_list_item row. Each row shows the applicant's
 * name and head, a colored scene label with a per-scene detail line, the start time, the reason
 * and a status block. Within the in-progress status, the query type and finish flag set by the
 * caller decide which operation views appear. The applicant's own requests show the current
 * approver, the elapsed time and a reminder action. Pending approvals show the wait time with
 * refuse and adjust actions. Taps on those three actions go to the base adapter's child click
 * listener.
 */
package com.sollenia.approval.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.approval.R;
import com.sollenia.approval.net.NetApi.ApprovalStatus;
import com.sollenia.approval.net.NetApi.ApprovalType;
import com.sollenia.approval.net.NetApi.ApproveScene;
import com.sollenia.approval.net.NetApi.QueryType;
import com.sollenia.approval.po.ApproverModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;
import oa.library.widget.UserHeadView;

public class ApprovalProgressAdapter extends BaseQuickAdapter<ApproverModel, AutoBaseViewHolder> {

    /**
     * Compared against the QueryType values; any other value, including null, hides the operation
     * block on in-progress rows.
     */
    private String queryType;
    /**
     * When true, in-progress rows in the pending-approval list hide the operation block.
     */
    private boolean isFinish;

    public ApprovalProgressAdapter() {
        super(R.layout.approval_progress_list_item);
    }

    public ApprovalProgressAdapter(List<ApproverModel> data) {
        super(R.layout.approval_progress_list_item, data);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, final ApproverModel model) {
        helper.setText(R.id.tv_name, model.getStartName());

        UserHeadView head = (UserHeadView) helper.getView(R.id.user_head);
        head.setDefaultHead(model.getStartName(),model.getStartAvatar(),17);

        TextView tvScene =  (TextView) helper.getView(R.id.scene);
        TextView tvTypeTime =  (TextView) helper.getView(R.id.tv_type_time);

        /**设置请假类型和时长*/
        if (ApproveScene.leave.getScene().equals(model.getScene())) {
            // A leave row shows its leave type when one is present and the scene description
            // otherwise. Its detail line joins the time count with the description of its time
            // unit.
            tvScene.setText(TextUtils.isEmpty(model.getLeaveType())?ApproveScene.getDesc(model.getScene()):model.getLeaveType());
            tvScene.setTextColor(ContextCompat.getColor(mContext, R.color.leave_color));
            tvTypeTime.setText("请假天数  " + model.getTimes() + ApprovalType.getDesc(model.getTimeType()));

        } else if (ApproveScene.overtime.getScene().equals(model.getScene())) {
            tvScene.setText(ApproveScene.getDesc(model.getScene()));
            tvScene.setTextColor(ContextCompat.getColor(mContext, R.color.over_time_color));
            tvTypeTime.setText("加班时间  " + model.getTimes() + ApprovalType.getDesc(model.getTimeType()));

        } else if (ApproveScene.punch.getScene().equals(model.getScene())) {
            tvScene.setText(ApproveScene.getDesc(model.getScene()));
            tvScene.setTextColor(ContextCompat.getColor(mContext, R.color.punch_color));
            tvTypeTime.setText("补打卡日期  " + model.getRepairPunchDate());

        } else if (ApproveScene.out.getScene().equals(model.getScene())) {
            tvScene.setText(ApproveScene.getDesc(model.getScene()));
            tvScene.setTextColor(ContextCompat.getColor(mContext, R.color.punch_color));
            tvTypeTime.setText("外出时长  " + model.getTimes() + ApprovalType.getDesc(model.getTimeType()));

        }else if(ApproveScene.reimbursement.getScene().equals(model.getScene()) || ApproveScene.cost.getScene().equals(model.getScene())){
            tvScene.setText(ApproveScene.getDesc(model.getScene()));
            tvScene.setTextColor(ContextCompat.getColor(mContext, R.color.punch_color));
            // totalAmount must parse as a float. It is shown with two decimals in the default
            // locale, so "12.5" becomes "12.50".
            tvTypeTime.setText(ApproveScene.getDesc(model.getScene()) + "总金额：" + String.format("%.2f", Float.parseFloat(model.getTotalAmount())) + "元");

        } else {
            // Unknown scenes show only the description and clear the detail line, so a recycled
            // row does not keep text from a previous bind.
            tvScene.setText(ApproveScene.getDesc(model.getScene()));
            tvScene.setTextColor(ContextCompat.getColor(mContext, R.color.punch_color));
            tvTypeTime.setText("");
        }

        /**设置开始时间*/
        helper.setText(R.id.tv_start_time, JodaTimeUtils.assignTime2(JodaTimeUtils.getTimeMillis(model.getStartTime(), "yyyy-MM-dd HH:mm:ss")));

        /**设置事由*/
        if(ApproveScene.reimbursement.getScene().equals(model.getScene()) || ApproveScene.cost.getScene().equals(model.getScene())){
            // Reimbursement and cost rows show their apply number where other scenes show the
            // reason.
            helper.setText(R.id.tv_reason, ApproveScene.getDesc(model.getScene()) + "明细：" + model.getApplyNum());
        }else {
            helper.setText(R.id.tv_reason, model.getReason());
        }

        /**根据不同审批状态和审批人类型，做出对应的显示和处理*/
        TextView statusView =   (TextView) helper.getView(R.id.status);
        ImageView statusIconView = (ImageView) helper.getView(R.id.status_tag);
        LinearLayout operationLayout =   (LinearLayout) helper.getView(R.id.layout_operation);

        //我的发起--进行中的view
        UserHeadView appUserHeadIcon = (UserHeadView) helper.getView(R.id.ic_app_user_head);
        TextView appUserNameView =   (TextView) helper.getView(R.id.app_user_name);
        TextView appTagView =   (TextView) helper.getView(R.id.app_progress_tag);
        ImageView waitIcon = (ImageView) helper.getView(R.id.ic_wait);
        TextView progressTimeView =   (TextView) helper.getView(R.id.tv_progress_time);

        TextView tvRefuse =   (TextView) helper.getView(R.id.tv_refuse);
        TextView tvAdjustment =   (TextView) helper.getView(R.id.tv_adjustment);
        TextView tvReminder =   (TextView) helper.getView(R.id.tv_reminder);


        // Every status branch sets both status views and the operation block, because rows are
        // recycled and would otherwise keep the previous row's state.
        if (ApprovalStatus.doing.getStatus().equals(model.getStatus())) {
            statusIconView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            statusIconView.setImageResource(R.drawable.icon_apprval_doing);
            statusView.setText("审批中");

            // The applicant's own in-progress requests show who is approving now and how long it
            // has taken, with only the reminder action visible.
            if (QueryType.my_getInitiate.getType().equals(queryType)) {
                //我的发起--进行中列表
                statusView.setText("审批中");
                statusView.setTextColor(ContextCompat.getColor(mContext, R.color.status_doing));
                //显示对应状态下的特殊view
                operationLayout.setVisibility(View.VISIBLE);
                appUserHeadIcon.setVisibility(View.VISIBLE);
                appUserNameView.setVisibility(View.VISIBLE);
                appTagView.setVisibility(View.VISIBLE);

                // The small head and the name beside it belong to the current approver, not the
                // applicant.
                appUserHeadIcon.setDefaultHead(model.getApproverName(),model.getApproverAvatar(),9);
                appUserNameView.setText(model.getApproverName());
                waitIcon.setVisibility(View.GONE);
                progressTimeView.setVisibility(View.VISIBLE);
                progressTimeView.setText("已耗时 "+model.getConsumeTime());
                //隐藏根据module变化的操作提示
                tvRefuse.setVisibility(View.GONE);
                tvAdjustment.setVisibility(View.GONE);
                tvReminder.setVisibility(View.VISIBLE);

            } else if (QueryType.my_approval.getType().equals(queryType)) {
                //待办审批--待审批列表
                statusView.setText("等待审批");
                statusView.setTextColor(ContextCompat.getColor(mContext, R.color.status_doing));

                // Finished pending rows hide the whole operation block.
                if(isFinish){
                    operationLayout.setVisibility(View.GONE);

                }else {
                    //显示对应状态下的特殊view
                    operationLayout.setVisibility(View.VISIBLE);
                    // Pending rows hide the current-approver views and show the wait icon, the
                    // wait time and the refuse and adjust actions in place of the reminder.
                    appUserHeadIcon.setVisibility(View.GONE);
                    appUserNameView.setVisibility(View.GONE);
                    appTagView.setVisibility(View.GONE);
                    waitIcon.setVisibility(View.VISIBLE);
                    progressTimeView.setVisibility(View.VISIBLE);
                    progressTimeView.setText("已等待 "+model.getConsumeTime());
                    //显示根据module变化的操作提示
                    tvRefuse.setVisibility(View.VISIBLE);
                    tvAdjustment.setVisibility(View.VISIBLE);
                    tvReminder.setVisibility(View.GONE);

                }

            } else {
                // Any other query type hides the operation block.
                operationLayout.setVisibility(View.GONE);
            }

            // The three child ids are registered for every in-progress row. Which of them can be
            // tapped depends on the visibility set above, and taps are delivered to the adapter's
            // item child click listener.
            helper.addOnClickListener(R.id.tv_refuse);
            helper.addOnClickListener(R.id.tv_adjustment);
            helper.addOnClickListener(R.id.tv_reminder);
        } else if (ApprovalStatus.yes.getStatus().equals(model.getStatus())) {
            statusIconView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            statusIconView.setImageResource(R.drawable.icon_apprval_yes);
            statusView.setText("审批通过");
            statusView.setTextColor(ContextCompat.getColor(mContext, R.color.status_agree));
            operationLayout.setVisibility(View.GONE);
        } else if (ApprovalStatus.no.getStatus().equals(model.getStatus())) {
            statusIconView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            statusIconView.setImageResource(R.drawable.icon_apprval_no);
            statusView.setText("已拒绝");
            statusView.setTextColor(ContextCompat.getColor(mContext, R.color.status_refuse));
            operationLayout.setVisibility(View.GONE);
        } else if (ApprovalStatus.cancel.getStatus().equals(model.getStatus())) {
            statusIconView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
            statusIconView.setImageResource(R.drawable.icon_apprval_cancel);
            statusView.setText("已取消");
            statusView.setTextColor(ContextCompat.getColor(mContext, R.color.status_cancel));
            operationLayout.setVisibility(View.GONE);
        } else {
            // Unknown statuses hide the status icon, the status text and the operation block.
            statusIconView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            operationLayout.setVisibility(View.GONE);
        }
    }

    public String getQueryType() {
        return queryType;
    }

    /**
     * Read during binding, so set it before data arrives, or call notifyDataSetChanged after
     * changing it.
     */
    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * Read only while binding in-progress rows under the pending-approval query type; a change
     * takes effect on the next redraw.
     */
    public void setFinish(boolean finish) {
        isFinish = finish;
    }
}
