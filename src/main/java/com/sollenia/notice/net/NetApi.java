package com.sollenia.notice.net;

import oa.library.base.ProConfig;
import oa.library.net.JsonConvertFactory;
import oa.library.net.XApi;

import retrofit2.Retrofit;

public class NetApi {

    /**
     * Values sent as the status query parameter of updateMsg and batUpdate, and compared with
     * MsgItemInfo status to tell unread ("0") from read ("1").
     */
    public static final String READ_YES = "1";
    public static final String READ_NO = "0";

    /**
     * Message type strings, matched against the item type in interfaceJump. Seven of them also
     * form the types query and are the unread-count keys summed in getUnread.
     */
    public static final String NOTICE_TYPE_APPROVAL = "approval";//审批的Type
    public static final String NOTICE_TYPE_CALENDAR = "calendar";//日历的Type
    public static final String NOTICE_TYPE_EXAM = "exam";//考试的Type
    public static final String NOTICE_TYPE_WORK_TASK = "workTask";//工作任务的Type
    public static final String NOTICE_TYPE_PERF = "perf";//绩效的Type
    public static final String NOTICE_TYPE_NOTICE = "notice";//公告的Type
    public static final String NOTICE_TYPE_TRAIN = "train";//培训的Type
    public static final String NOTICE_TYPE_DAKA = "clock";//打卡的Type
    public static final String NOTICE_TYPE_WEEKLY = "weekly";//周报的Type
    public static final String NOTICE_TYPE_DAILY = "daily";//日报的Type
    /**
     * These three and NOTICE_TYPE_PERF_APPROVE are matched against the acttype field inside a perf
     * message's content, not against the message type.
     */
    public static final String NOTICE_TYPE_PERF_SETTING = "perf_objective_setting";//目标设定Type
    public static final String NOTICE_TYPE_PERF_AUDIT = "perf_objective_audit";//目标审核Type
    public static final String NOTICE_TYPE_PERF_CHANGE = "perf_objective_change";//目标变更Type
    public static final String NOTICE_TYPE_PERF_APPROVE = "examine_pass";//审批通过
    /**
     * Compared with the scene field of an approval's params, not with the message type.
     */
    public static final String NOTICE_TYPE_SALAYR = "salary";//工资

    public final static String CONTENT_TYPE_JSON = "json";
    public final static String OFFER_APPROVAL = "offer_approval";//offer审批通过 type
    public final static String EXAMINE_UN_PASS = "examine_un_pass";//目标签核不通过 type
    public final static String CHANGE_UN_PASS = "change_un_pass";//目标变更不通过 type
    public final static String CHANGE_PASS = "change_pass";//目标变更通过 type
    public final static String PROMOTION_SUCCESS = "promotion_success";//转正成功 type
    public final static String SUCCESS_COMING = "success_coming.";//入职成功 type
    public final static String INTERVIEW_EVALUATION = "interview_evaluation";//面试评价 type
    public final static String NOTICE_CORRECTION = "notice_correction";//通知单更正 type

    /**
     * Built on first use and then shared by every caller.
     */
    private static volatile MsgService sService;

    /**
     * Creates the service once inside a lock on NetApi.class. Later calls return the same
     * instance.
     */
    public static MsgService getService() {
        if (sService == null) {
            synchronized (NetApi.class) {
                if (sService == null) {
                    String baseUrl = ProConfig.BASE_URL;
                    XApi mRetrofitManager = XApi.getInstance();
                    Retrofit retrofit = mRetrofitManager.getRetrofit(baseUrl, JsonConvertFactory.create(), true);
                    sService = retrofit.create(MsgService.class);
                }
            }
        }

        return sService;
    }

}
