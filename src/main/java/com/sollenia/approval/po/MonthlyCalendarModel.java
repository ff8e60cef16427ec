/*
 * Serializable holder for one monthly calendar result: a list of approval entries and a list of
 * punch records, each element a non-static inner class. The Javadoc on each list names the status
 * and type codes its entries can carry. The fields are package-private, so classes in this package
 * can reach them without the accessors, and the getters return the stored lists themselves.
 */
package com.sollenia.approval.po;

import java.io.Serializable;
import java.util.List;

public class MonthlyCalendarModel implements Serializable {


    /**
     * approvalList中审核的状态:
     * doing("doing", "审批中")
     * yes("yes", "审批通过")
     * no("no", "审批拒绝")
     * cancel("cancel", "审批取消")
     */
    List<ApprovalModel> approvalList;

    /**
     * punchDraft中打卡
     * punchDraft type <p>
     * appointed 指定打卡时间 <p>
     * out 外出范围之外 <p>
     * goout 外出范围内 <p>
     * business 出差 <p>
     * official 公干 <p>
     */
    List<PunchDraftModel> punchDraft;

    public List<ApprovalModel> getApprovalList() {
        return approvalList;
    }

    public void setApprovalList(List<ApprovalModel> approvalList) {
        this.approvalList = approvalList;
    }

    public List<PunchDraftModel> getPunchDraft() {
        return punchDraft;
    }

    public void setPunchDraft(List<PunchDraftModel> punchDraft) {
        this.punchDraft = punchDraft;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * MonthlyCalendarModel, outside code must create it as outer.new PunchDraftModel(), and Java
     * serialization of a record also writes that enclosing object.
     */
    public class PunchDraftModel implements Serializable {
        String address;
        /**
         * punshTime and time are both Strings with no link between them in this class, and the
         * punsh spelling carries into the accessors.
         */
        String punshTime;
        String time;
        String type;
        String attnStatus;

        public String getAttnStatus() {
            return attnStatus;
        }

        public void setAttnStatus(String attnStatus) {
            this.attnStatus = attnStatus;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPunshTime() {
            return punshTime;
        }

        public void setPunshTime(String punshTime) {
            this.punshTime = punshTime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Same inner-class layout as PunchDraftModel; the start and end dates are primitive longs, so
     * an unset date reads as 0 rather than null, while each String field reads as null.
     */
    public class ApprovalModel implements Serializable {
        String attnStatus;
        long endDate;
        String endNoon;
        String type;
        long startDate;
        /**
         * startNoon, endNoon and days are separate Strings beside the dates, so no field here is
         * derived from another.
         */
        String startNoon;
        String days;
        String punshTime;
        /**
         * scene and attnStatus are stored and returned unchanged; nothing in this class checks
         * them against any enum.
         */
        String scene;


        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        public String getStartNoon() {
            return startNoon;
        }

        public void setStartNoon(String startNoon) {
            this.startNoon = startNoon;
        }

        public String getEndNoon() {
            return endNoon;
        }

        public void setEndNoon(String endNoon) {
            this.endNoon = endNoon;
        }


        public String getPunshTime() {
            return punshTime;
        }

        public void setPunshTime(String punshTime) {
            this.punshTime = punshTime;
        }

        public String getAttnStatus() {
            return attnStatus;
        }

        public void setAttnStatus(String attnStatus) {
            this.attnStatus = attnStatus;
        }

    }
}
