/*
 * Holds one approval record as text: who started a process instance and when, who the approver is,
 * the task and instance ids, a status with its description, and request details such as leave
 * type, reason, repair punch date and time span. Every field is a String with a plain getter and
 * setter and no checks, so timestamps, status codes and the delete flag pass through unparsed, and
 * any conversion is left to the caller.
 */
package com.sollenia.oa.po;

import java.io.Serializable;

/**
 * Every field is a String, so standard Java object serialization writes an instance whole; a field
 * added later must also be serializable or be marked transient.
 */
public class ApproverModel implements Serializable{
    /**
     * Kept as text like every time field here; nothing in this class checks or converts its
     * format, so a malformed value is stored as given.
     */
    private String approvalStartTime;

    private String approverAvatar;

    private String approverEmpId;

    private String approverName;

    private String consumeTime;

    private String endTime;

    /**
     * A String rather than a boolean, so the accepted flag values are whatever the producer sends;
     * this class compares none of them.
     */
    private String isDelete;

    private String leaveType;

    private String processInstanceId;

    private String reason;

    private String repairPunchDate;

    private String scene;

    private String startAvatar;

    private String startEmpId;

    private String startName;

    private String startTime;

    /**
     * status and statusDesc are set on their own; nothing keeps the description in step with the
     * code, so a caller that changes one must set the other as well.
     */
    private String status;

    private String statusDesc;

    private String taskId;

    private String timeType;

    /**
     * Held as text, not a number; the setter does no parsing, so an empty or null value is stored
     * unchanged.
     */
    private String times;

    /**
     * Each accessor below reads or writes one field directly, with no copying, trimming or null
     * check, so null is a legal value for every field.
     */
    public String getApprovalStartTime() {
        return approvalStartTime;
    }

    public void setApprovalStartTime(String approvalStartTime) {
        this.approvalStartTime = approvalStartTime;
    }

    public String getApproverAvatar() {
        return approverAvatar;
    }

    public void setApproverAvatar(String approverAvatar) {
        this.approverAvatar = approverAvatar;
    }

    public String getApproverEmpId() {
        return approverEmpId;
    }

    public void setApproverEmpId(String approverEmpId) {
        this.approverEmpId = approverEmpId;
    }

    public String getApproverName() {
        return approverName;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public String getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRepairPunchDate() {
        return repairPunchDate;
    }

    public void setRepairPunchDate(String repairPunchDate) {
        this.repairPunchDate = repairPunchDate;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getStartAvatar() {
        return startAvatar;
    }

    public void setStartAvatar(String startAvatar) {
        this.startAvatar = startAvatar;
    }

    public String getStartEmpId() {
        return startEmpId;
    }

    public void setStartEmpId(String startEmpId) {
        this.startEmpId = startEmpId;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
