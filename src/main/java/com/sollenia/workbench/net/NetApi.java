/*
 * Central holder for notice-type and permission codes, schedule endpoint paths and three enums
 * that map server status codes to display labels. It also supplies a single shared
 * ScheduleService, created on first request from the XApi Retrofit instance with
 * ProConfig.BASE_URL and the JSON converter, then reused by every later call. The two label enums
 * look a code up by scanning their constants and fall back to an empty string.
 */
package com.sollenia.workbench.net;

import oa.library.base.ProConfig;
import oa.library.net.JsonConvertFactory;
import oa.library.net.XApi;

/**
 * 功能描述：api
 */
public class NetApi {

    public static final String NOTICE_TYPE_EXAM = "exam";
    public static final String NOTICE_TYPE_APPROVE = "approve";
    public static final String NOTICE_TYPE_PERY = "perf";
    public static final String NOTICE_TYPE_NEWEMP = "newEmp";
    public static final String NOTICE_TYPE_STUDY = "study";
    public static final String DEPT_PERF = "deptPerf";

    public static final String CONFERENCE_PERIMISSION = "conference_permission";
    public static final String JOURNAL_PERMISSION_ME_VIEW = "journal_permission_me_view";//我可以查看的人
    public static final String JOURNAL_PERMISSION_VIEW_ME = "journal_permission_view_me";//可以查看我的人
    public static final String Schedule_Pragress = "schedule_pragress";//日程Pragress
    public static final String Work_Pragress = "work_pragress";//工作Pragress
    /**
     * Volatile so that, under the double-checked locking below, a thread that sees a non-null
     * reference also sees the fully built service.
     */
    private static volatile ScheduleService sScheduleService;

    public static ScheduleService getScheduleService() {
        // The outer check skips the lock once the service exists; the inner check stops a second
        // thread, which waited on the lock, from creating another instance.
        if (sScheduleService == null) {
            synchronized (NetApi.class) {
                if (sScheduleService == null) {
                    // Built once, so the base URL read on this first call is the one the cached
                    // service keeps for the life of the process.
                    sScheduleService = XApi.getInstance().getRetrofit(ProConfig.BASE_URL, JsonConvertFactory.create(), true)
                            .create(ScheduleService.class);
                }
            }
        }
        return sScheduleService;
    }

    //**********************************日程  start**********************************/
    public static final String RQ_GET_MONTH_TAG_NEW = "v3/schedule/getMonthTag";
    public static final String RQ_GET_TAG_NEW = "v3/schedule/getTag";
    public static final String RQ_GET_SCHEDULE_BY_ID_NEW = "v3/schedule/getScheduleById";
    public static final String RQ_GET_OTHER_SCHEDULE_NEW = "v3/schedule/getOtherSchedule";
    public static final String RQ_GET_SCHEDULE_BY_DATE_NEW = "v3/schedule/getScheduleByDate";
    public static final String RQ_GET_SCHEDULE_LIST_NEW = "v3/schedule/getSchedueList";
    public static final String RQ_ADD_SCHEDULE_NEW = "v3/schedule/updateSchedule";
    public static final String RQ_DELETE_SCHEDULE_NEW = "v3/schedule/deleteSchedule";
    public static final String RQ_SYNC_SCHEDULE = "v3/schedule/syncMobileSchedule";
    public static final String RQ_COMPANY_SCHEDULE_REPLY_NEW = "v3/schedule/companyScheduleReply";

    public static final String RQ_ADD_SCHEDULE_SHARE_NEW = "v3/schedule/addScheduleShare";
    public static final String RQ_GET_SCHEDULE_SHARE_LIST_NEW = "v3/schedule/listScheduleShare";
    public static final String RQ_DELETE_SCHEDULE_SHARE_NEW = "v3/schedule/deleteScheduleShare";
    //**********************************日程  end**********************************/

    public enum ClockStatus {
        late("late", "迟到"),
        missed("missed", "漏打卡"),
        absenteeism("absenteeism", "旷工"),
        leftEarly("leftEarly", "早退"),
        work("work", "正常"),
        overtime("overtime", "加班"),
        rest("rest", "休息"),
        askLeave("askLeave", "请假"),
        business("business", "出差"),
        official("official", "公干"),
        nogroup("nogroup", "未加入考勤组"),
        noschedule("noschedule", "未排班"),
        appointed("appointed", "指定打卡时间"),
        repairPunch("repairPunch", "补打卡"),
        workout("workout", "外勤"),
        out("out", "外出"),
        /**
         * Uses a single space as both code and label, so getDesc(" ") returns a space rather than
         * the empty string.
         */
        no(" ", " ");


        private String status;
        private String desc;

        ClockStatus(String status, String desc) {
            this.status = status;
            this.desc = desc;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Scans constants in declaration order and compares case-sensitively, so getDesc("late")
         * returns late's label while "Late" or null returns ""; null does not throw because equals
         * is called on the constant's code.
         */
        public static String getDesc(String status) {
            for (ClockStatus mStatus : ClockStatus.values()) {
                if (mStatus.getStatus().equals(status)) {
                    return mStatus.desc;
                }
            }
            return "";
        }
    }

    public enum PrivateType {
        /**
         * Maps YES to "1" and NO to "2"; there is no reverse lookup from a code back to a
         * constant.
         */
        YES("1"), NO("2");

        private String type;

        PrivateType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 目标设立 ：draft
     * 目标审核 ：examine
     * 目标更新 ：in_progress
     * 自我评价 ：self_evaluation
     * 主管评价 ：evaluate_pending
     * 复盘面谈 ：evaluated
     * 目标结束 ：evaluate_finish
     */
    public enum AssessmentState {
        /**
         * notSet and draft carry the same label, so getDesc gives identical text for not_set and
         * draft.
         */
        notSet("not_set", "目标设立"),
        draft("draft", "目标设立"),
        examine("examine", "目标审核"),
        in_progress("in_progress", "目标更新"),
        self_evaluation("self_evaluation", "自我评价"),
        evaluate_pending("evaluate_pending", "主管评价"),
        evaluated("evaluated", "复盘面谈"),
        evaluate_finish("evaluate_finish", "目标结束");


        private String status;
        private String desc;

        AssessmentState(String status, String desc) {
            this.status = status;
            this.desc = desc;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Same lookup as ClockStatus.getDesc: exact, case-sensitive match on the code, empty
         * string for null or unknown input.
         */
        public static String getDesc(String status) {
            for (AssessmentState mStatus : AssessmentState.values()) {
                if (mStatus.getStatus().equals(status)) {
                    return mStatus.desc;
                }
            }
            return "";
        }
    }
}
