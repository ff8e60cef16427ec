/*
 * Groups status and type codes as enums, each constant storing its code as a string or int and
 * returning it through a getter. Only InterviewStatus also maps between codes and display names in
 * both directions. Several code sets do not follow declaration order, so codes should be read from
 * the getters rather than from ordinal().
 */
package com.sollenia.recruitment;

/**
 * 接口相关枚举
 */

public final class NetConsts {

    /**
     * 面试状态
     */
    public enum InterviewStatus {
        /**
         * Each constant pairs a string code with its display name; codes run from 0 to 4 in
         * declaration order.
         */
        TOBE_CONFIRM("0", "待确认"), TOBE_INTERVIEW("1", "待面试"),
        REFUSED("2", "已拒绝"), INTERVIEW("3", "已面试"),
        EXPIRED("4", "已过期");
        String status;
        String statusName;

        InterviewStatus(String status, String statusName) {
            this.status = status;
            this.statusName = statusName;
        }

        public String getStatus() {
            return status;
        }

        public String getStatusName() {
            return statusName;
        }

        /**
         * Tests each constant in turn and returns the code whose display name equals the argument,
         * so an unknown or null name gives null; the TOBE_INTERVIEW name yields 1. Despite sharing
         * its name with the instance getter, this is a separate static lookup.
         */
        public static String getStatus(String statusNane) {
            if (TOBE_CONFIRM.getStatusName().equals(statusNane)) {
                return TOBE_CONFIRM.getStatus();
            } else if (TOBE_INTERVIEW.getStatusName().equals(statusNane)) {
                return TOBE_INTERVIEW.getStatus();
            } else if (REFUSED.getStatusName().equals(statusNane)) {
                return REFUSED.getStatus();
            } else if (INTERVIEW.getStatusName().equals(statusNane)) {
                return INTERVIEW.getStatus();
            } else if (EXPIRED.getStatusName().equals(statusNane)) {
                return EXPIRED.getStatus();
            } else {
                return null;
            }
        }

        /**
         * Reverse of the lookup above: code 3 yields the INTERVIEW display name, and an unknown or
         * null code yields null.
         */
        public static String getStatusName(String status) {
            if (TOBE_CONFIRM.getStatus().equals(status)) {
                return TOBE_CONFIRM.getStatusName();
            } else if (TOBE_INTERVIEW.getStatus().equals(status)) {
                return TOBE_INTERVIEW.getStatusName();
            } else if (REFUSED.getStatus().equals(status)) {
                return REFUSED.getStatusName();
            } else if (INTERVIEW.getStatus().equals(status)) {
                return INTERVIEW.getStatusName();
            } else if (EXPIRED.getStatus().equals(status)) {
                return EXPIRED.getStatusName();
            } else {
                return null;
            }
        }
    }

    /**
     * 企业认证进度
     */
    public enum CompanyAuthenStatus {

        /**
         * Int codes 0 to 3, returned by getStatus; unlike InterviewStatus there is no lookup from
         * a code back to a constant.
         */
        NOT_AUTH(0),

        AUTHING(1),

        PASS(2),

        NO_PASS(3);

        int status;

        CompanyAuthenStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }


    /**
     * 职位状态
     */
    public enum PositionStatus {
        INVALID(0),

        RELEASE(1),

        NOT_PASS(2),

        PAUSE(3),

        DELETE(4),

        WAIT_PASS(5);

        int status;

        PositionStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * 简历状态
     */
    public enum ResumeStatus {
        /**
         * String codes 0 to 6 followed by 99 for SPECIAL, so the ordinal matches the code only for
         * the first seven constants.
         */
        INVALID("0"),           //无效简历
        VALID("1"),             //有效简历
        CHECK("2"),             //已查看
        ELITE("3"),             //精英人才
        RECYCLE("4"),
        ONLY_AUTH("5"),
        DELETED("6"),           //已删除
        SPECIAL("99");          //特殊状态

        String status;

        ResumeStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }


    /**
     * 消息类型
     */
    public enum MsgType {
        /**
         * Type codes 0 to 9 equal the ordinals here, but getType returns the stored value, which
         * stays correct if constants are reordered.
         */
        YingpinFeedback(0),

        NewJobInvite(1),

        NewInterview(2),

        NextDayInterview(3),

        ResumeAuditFail(4),

        ReceivedResumes(5),

        JobInviteFeedback(6),

        InterviewFeedback(7),

        InterviewSchedule(8),

        JobAuditFail(9);

        int type;

        MsgType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 简历邀请状态（企业给牛人发送职位）
     */
    public enum InviteStatus {
        /**
         * READ and INTERESTED share codes 1 and 2 with ApplyStatus, but INAPPROPRIATE is 3 here
         * and 4 there because ApplyStatus inserts INVITED as 3, so a code from one enum must not
         * be read with the other.
         */
        PENDING("0"),           //待查看
        READ("1"),              //已查看
        INTERESTED("2"),        //感兴趣
        INAPPROPRIATE("3");     //不合适

        String status;

        InviteStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * 简历应聘状态（牛人给企业投递简历）
     */
    public enum ApplyStatus {
        POSTED("0"),        //已投递
        READ("1"),          //已阅读
        INTERESTED("2"),    //感兴趣
        INVITED("3"),       //已约面
        INAPPROPRIATE("4"); //不合适

        String status;

        ApplyStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }


    /**
     * 阅读状态
     */
    public enum StatusRead {
        UNREAD(0),         // 未读

        READ(1);        // 已读

        int status;

        StatusRead(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }


    /**
     * 牛人邀请状态
     */
    public enum JobInviteStatus {
        /**
         * Codes start at -1, so each code is its ordinal minus one; tobe_confirm has ordinal 1 and
         * code 0.
         */
        not_job_invited("-1"),
        tobe_confirm("0"),
        tobe_interview("1"),
        refused("2"),
        interviewed("3"),
        expired("4");


        String status;

        JobInviteStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

}
