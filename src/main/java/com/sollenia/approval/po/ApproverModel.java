/*
 * Serializable, read-only summary of one approval item, as ApprovalProgressPresent receives it in
 * its lists. It holds who started the approval and who approves it, each with an id, a name and an
 * avatar, along with the task and process instance ids and the scene. Details such as leave type,
 * times, repair-punch date, total amount and count follow.
 */
package com.sollenia.approval.po;

import java.io.Serializable;

public class ApproverModel implements Serializable {
    private String startEmpId;
    /**
     * taskId, processInstanceId and scene match the arguments ApprovalProgressPresent sends to
     * approve, refuse or remind.
     */
    private String taskId;
    private String processInstanceId;
    private String scene;
    private String approverEmpId;
    private String startName;
    private String startAvatar;
    private String approverName;
    private String approverAvatar;
    private String leaveType;
    /**
     * Amounts, counts and times here are strings, so callers must parse them before any
     * arithmetic.
     */
    private String times;
    private String timeType;
    private String repairPunchDate;
    private String totalAmount;
    private String applyNum;
    private String startTime;
    private String reason;
    private String status;
    private String consumeTime;

    public String getStartEmpId() {
        return startEmpId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public String getScene() {
        return scene;
    }

    public String getApproverEmpId() {
        return approverEmpId;
    }

    public String getStartName() {
        return startName;
    }

    public String getStartAvatar() {
        return startAvatar;
    }

    public String getApproverName() {
        return approverName;
    }

    public String getApproverAvatar() {
        return approverAvatar;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getTimes() {
        return times;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getRepairPunchDate() {
        return repairPunchDate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getApplyNum() {
        return applyNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public String getConsumeTime() {
        return consumeTime;
    }
}
