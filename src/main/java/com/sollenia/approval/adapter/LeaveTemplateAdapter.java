/*
 * Binds each approval process template to a row showing its name, a summary line and, for leave
 * processes only, the leave type. The summary joins a label chosen by the process scene with a
 * condition rebuilt from the operator string.
 */
package com.sollenia.approval.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.approval.R;
import com.sollenia.approval.model.LeaveTemplateInfoModel;
import com.sollenia.approval.net.NetApi;

import oa.library.adapter.AutoBaseViewHolder;

public class LeaveTemplateAdapter extends BaseQuickAdapter<LeaveTemplateInfoModel, AutoBaseViewHolder> {

    public LeaveTemplateAdapter( ) {
        super(R.layout.leave_template_list_item);
    }
    @Override
    protected void convert(final AutoBaseViewHolder holder, LeaveTemplateInfoModel item) {

        holder.setText(R.id.tv_processName,item.getProcessName());

        String processScene = item.getProcessScene();
        String operator = item.getOperator();

        StringBuffer contentBuilder = new StringBuffer();
        // One of six scenes picks the label; an unmatched or null scene adds no label, because
        // equals is called on the constant rather than on processScene.
        if (NetApi.ApproveScene.leave.getScene().equals(processScene)) {
            contentBuilder.append("请假时间");
        } else if (NetApi.ApproveScene.overtime.getScene().equals(processScene)) {
            contentBuilder.append("加班时间");
        } else if (NetApi.ApproveScene.punch.getScene().equals(processScene)) {
            contentBuilder.append("补打卡时间");
        } else if (NetApi.ApproveScene.out.getScene().equals(processScene)) {
            contentBuilder.append( "外出时长");
        } else if (NetApi.ApproveScene.reimbursement.getScene().equals(processScene)) {
            contentBuilder.append("报销金额");
        } else if (NetApi.ApproveScene.cost.getScene().equals(processScene)) {
            contentBuilder.append( "费用金额");
        }

        // Days, hours and money are tried in that order, and only the first type token found in
        // the operator is stripped and replaced by its description. A null operator, or one
        // holding none of the tokens, shows the custom label instead.
        if (operator != null && operator.contains(NetApi.ApprovalType.days.getType())) {
            String result = operator.replace(NetApi.ApprovalType.days.getType(), "");
            contentBuilder.append(result + NetApi.ApprovalType.days.getTypeDesc());
        } else if (operator != null && operator.contains(NetApi.ApprovalType.hours.getType())) {
            String result = operator.replace(NetApi.ApprovalType.hours.getType(), "");
            contentBuilder.append(result + NetApi.ApprovalType.hours.getTypeDesc());
        } else  if (operator != null && operator.contains(NetApi.ApprovalType.money.getType())) {
            String result = operator.replace(NetApi.ApprovalType.money.getType(),"");
            contentBuilder.append(result + NetApi.ApprovalType.money.getTypeDesc());
        } else{
            contentBuilder.append("自定义");
        }

        holder.setText(R.id.tv_operator,contentBuilder.toString());

        // Only the leave scene passes true to setGone and fills in the leave type; every other
        // scene passes false.
        if (NetApi.ApproveScene.leave.getScene().equals(processScene)){
            holder.setGone(R.id.tv_leaveType,true);
            holder.setText(R.id.tv_leaveType,"请假类型："+item.getLeaveType());
        }else{
            holder.setGone(R.id.tv_leaveType,false);
        }


    }

}
