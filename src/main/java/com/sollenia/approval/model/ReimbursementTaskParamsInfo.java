/*
 * Bundles a reimbursement application: recipients, condition, total, types, linked out record,
 * reason and line items. The copyList, approverList and conditionId names match the form fields
 * used by the other start-process calls. Every scalar is a String, so amounts and ids arrive
 * already formatted.
 */
package com.sollenia.approval.model;

import java.io.Serializable;
import java.util.List;

public class ReimbursementTaskParamsInfo  implements Serializable{
    /**
     * The recipient lists are single strings rather than collections, so any separators or
     * encoding are up to whoever fills them.
     */
    private String copyList; //抄送人
    private String approverList;//审批人
    private String conditionId;
    private String totalAmount;
    private String reimType;
    private String applyType;
    private String outId;//外出id
    private String reason; //申请原因
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * here; the field is null until set.
     */
    private List<ReimbursementTaskInfo> itemList;
    public String getCopyList() {
        return copyList;
    }

    public void setCopyList(String copyList) {
        this.copyList = copyList;
    }

    public String getApproverList() {
        return approverList;
    }

    public void setApproverList(String approverList) {
        this.approverList = approverList;
    }

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getReimType() {
        return reimType;
    }

    public void setReimType(String reimType) {
        this.reimType = reimType;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }


    public List<ReimbursementTaskInfo> getItemList() {
        return itemList;
    }

    public void setItemList(List<ReimbursementTaskInfo> itemList) {
        this.itemList = itemList;
    }
}
