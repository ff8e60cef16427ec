/*
 * Serializable data holder for one approval's detail: the requester with org and post, request
 * start and end times, total consumed time, delete info, the approval node chain, copied
 * employees, form properties, a ref info object and an item list. It has no logic beyond getters
 * and setters; each setter stores its value as given, and lists are stored and returned by
 * reference, so a caller that edits a returned list changes the model. The two static nested
 * classes describe a copied employee and one approval node, and they implement Serializable too,
 * as Java serialization requires of every object it writes.
 */
package com.sollenia.approval.po;

import com.sollenia.approval.model.QueryAvaOutListModel;
import com.sollenia.approval.model.ReimbursementTaskInfo;

import java.io.Serializable;
import java.util.List;

public class ApprovalDetailModel implements Serializable {
    /**
     * Every scalar here, times and durations included, is a String, so any parsing or comparison
     * is left to callers and the model accepts whatever text it is given.
     */
    private String approvalStatus;
    private String delTime;
    private String delUserName;
    /**
     * Held as a String rather than a boolean, so its meaning rests on the text it holds; null
     * means it was never set.
     */
    private String isDelete;
    private String orgName;
    private String postName;
    private String reqEndTime;
    private String reqStartTime;
    private String startAvatar;
    private String startEmpId;
    private String startName;
    private String totalConsumeTime;
    /**
     * Approval nodes in list order, each with its own approver, times, result and reason; the
     * field is null until set, not an empty list.
     */
    private List<ApprovalNodeListModel> approvalNodeList;
    /**
     * Copied employees, each with name, avatar and employee id.
     */
    private List<CcEmpsModel> ccEmps;
    /**
     * refInfo and itemList use types from the model package rather than this one; like every field
     * they stay null when never set.
     */
    private QueryAvaOutListModel refInfo;
    private List<ReimbursementTaskInfo> itemList;

    public QueryAvaOutListModel getRefInfo() {
        return refInfo;
    }

    public void setRefInfo(QueryAvaOutListModel refInfo) {
        this.refInfo = refInfo;
    }

    public List<ReimbursementTaskInfo> getItemList() {
        return itemList;
    }

    public void setItemList(List<ReimbursementTaskInfo> itemList) {
        this.itemList = itemList;
    }

    /**
     * Form properties of the request; its getter returns the stored list itself, not a copy.
     */
    private List<FormPropertiesModel> formProperties;

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getDelTime() {
        return delTime;
    }

    public void setDelTime(String delTime) {
        this.delTime = delTime;
    }

    public String getDelUserName() {
        return delUserName;
    }

    public void setDelUserName(String delUserName) {
        this.delUserName = delUserName;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getReqEndTime() {
        return reqEndTime;
    }

    public void setReqEndTime(String reqEndTime) {
        this.reqEndTime = reqEndTime;
    }

    public String getReqStartTime() {
        return reqStartTime;
    }

    public void setReqStartTime(String reqStartTime) {
        this.reqStartTime = reqStartTime;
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

    public String getTotalConsumeTime() {
        return totalConsumeTime;
    }

    public void setTotalConsumeTime(String totalConsumeTime) {
        this.totalConsumeTime = totalConsumeTime;
    }

    public List<ApprovalNodeListModel> getApprovalNodeList() {
        return approvalNodeList;
    }

    public void setApprovalNodeList(List<ApprovalNodeListModel> approvalNodeList) {
        this.approvalNodeList = approvalNodeList;
    }

    public List<CcEmpsModel> getCcEmps() {
        return ccEmps;
    }

    public void setCcEmps(List<CcEmpsModel> ccEmps) {
        this.ccEmps = ccEmps;
    }

    public List<FormPropertiesModel> getFormProperties() {
        return formProperties;
    }

    public void setFormProperties(List<FormPropertiesModel> formProperties) {
        this.formProperties = formProperties;
    }

    /**
     * Static nested, so an instance needs no enclosing ApprovalDetailModel and can be created and
     * serialized on its own.
     */
    public static class CcEmpsModel implements Serializable {
        private String name;
        private String avatar;
        private String employeeId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * One step of the approval chain; the field approvalresult keeps its lower-case r, and its
     * accessors follow that spelling as getApprovalresult and setApprovalresult.
     */
    public static class ApprovalNodeListModel implements Serializable {
        private String approvalEndTime;
        private String approvalStartTime;
        private String approvalresult;
        private String approverAvatar;
        private String approverEmpId;
        private String approverName;
        /**
         * consumeTime is text like every other node field, so nothing here relates it to the start
         * and end times.
         */
        private String consumeTime;
        private String ideaReason;

        public String getApprovalEndTime() {
            return approvalEndTime;
        }

        public void setApprovalEndTime(String approvalEndTime) {
            this.approvalEndTime = approvalEndTime;
        }

        public String getApprovalStartTime() {
            return approvalStartTime;
        }

        public void setApprovalStartTime(String approvalStartTime) {
            this.approvalStartTime = approvalStartTime;
        }

        public String getApprovalresult() {
            return approvalresult;
        }

        public void setApprovalresult(String approvalresult) {
            this.approvalresult = approvalresult;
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

        public String getIdeaReason() {
            return ideaReason;
        }

        public void setIdeaReason(String ideaReason) {
            this.ideaReason = ideaReason;
        }
    }
}
