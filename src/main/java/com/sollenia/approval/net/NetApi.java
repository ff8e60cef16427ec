/*
 * Holds the approval module's shared network entry point and its vocabulary of string codes.
 * getAppService lazily builds one ApprovalService through XApi and returns that same instance on
 * every later call. startAppTool turns a tapped tool menu item into navigation: an ARouter path,
 * LeaveTemplateActivity with an ApproveScene code, or MyApprovalActivity with a QueryType code.
 * The enums pair string codes with Chinese display labels, and their getDesc helpers map a code
 * back to its label by searching every constant.
 */
package com.sollenia.approval.net;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollenia.approval.model.ToolModel;
import com.sollenia.approval.ui.MyApprovalActivity;
import com.sollenia.approval.ui.leave.LeaveTemplateActivity;

import oa.library.base.ProConfig;
import oa.library.net.JsonConvertFactory;
import oa.library.net.XApi;

public class NetApi {

    //通讯录
    public static final String addrlist = "addrlist";
    //外出申请备注照片选择最大数量
    public static final int PHOTO_MAX_SIZE = 3;
    //考勤管理报表查询的类型比对-业务
    public static final String attnReport = "attn-report";
    //考勤管理打卡记录查询的类型比对-业务
    public static final String attnClock = "attn-clock";
    //考勤管理外勤申请查询的类型比对-业务
    public static final String attnGoout = "attn-goout";
    //考勤管理请假记录查询的类型比对-业务
    public static final String attnAskleave = "attn-askleave";
    //考勤管理加班查询的类型比对-业务
    public static final String attnOvertime = "attn-overtime";
    //考勤管理补打卡查询的类型比对-业务
    public static final String attnFillclock = "attn-fillclock";
    //考勤管理待我审批的类型比对-业务
    public static final String attnApproval = "attn-approval";
    //发起审批人
    public static final String ApprovalPerson = "approvalPerson";
    //抄送审批人
    public static final String CopyPerson = "copyPerson";

    /**
     * Shared service instance; volatile so a thread that sees it non-null also sees the fully
     * built object, which the unlocked first check in getAppService relies on.
     */
    private static volatile ApprovalService sAppService;

    /**
     * Double-checked lazy init: the unlocked test skips locking once the service exists, and the
     * second test inside the lock stops two threads that both saw null from each creating a
     * service. ProConfig.BASE_URL and the converter are read only on that first creation, so later
     * changes to the base URL do not reach the cached service.
     */
    public static ApprovalService getAppService() {
        if (sAppService == null) {
            synchronized (NetApi.class) {
                if (sAppService == null) {
                    sAppService = XApi.getInstance().getRetrofit(ProConfig.BASE_URL, JsonConvertFactory.create(), true).create(ApprovalService.class);
                }
            }
        }
        return sAppService;
    }

    /**
     * 所有应用工具菜单点击唯一出口
     */
    public static void startAppTool(final Activity context, ToolModel item) {
        // Menu ids are compared exactly and case-sensitively with ToolMenuId constant names, so an
        // id spelled unlike any constant, or a null id, falls through both chains below and
        // nothing opens; null or disabled items stop here first.
        if (item == null || !item.isEnable()) {
            return;
        }
        //应用菜单跳转
        if (ToolMenuId.App_Approval.name().equals(item.getMenuId())) {//审批
            ARouter.getInstance().build("/approval/home").navigation(context);
        } else if (ToolMenuId.App_ClockOnAndOff.name().equals(item.getMenuId())) {//打卡
            ARouter.getInstance().build("/daka/home").navigation(context);
        } else if (ToolMenuId.App_leave.name().equals(item.getMenuId())) {//请假
            // Leave, overtime, fill-clock and out share one template screen and differ only by the
            // scene code passed in, taken from getScene() rather than from the constant name.
            LeaveTemplateActivity.launch(context, NetApi.ApproveScene.leave.getScene());
        } else if (ToolMenuId.App_overtime.name().equals(item.getMenuId())) { //加班
            LeaveTemplateActivity.launch(context, NetApi.ApproveScene.overtime.getScene());
        } else if (ToolMenuId.App_Fill_clock.name().equals(item.getMenuId())) {//补打卡
            LeaveTemplateActivity.launch(context, NetApi.ApproveScene.punch.getScene());
        } else if (ToolMenuId.App_out.name().equals(item.getMenuId())) {//外出
            LeaveTemplateActivity.launch(context, NetApi.ApproveScene.out.getScene());
        } else if (ToolMenuId.App_statistics.name().equals(item.getMenuId())) {//统计
            ARouter.getInstance().build("/my/attendace").navigation(context);
        } else if (ToolMenuId.App_Contacts.name().equals(item.getMenuId())) { //通讯录
            ARouter.getInstance().build("/contacts/contactsPersonPage").navigation(context);
        }
        //我的审批跳转
        if (ToolMenuId.App_approve.name().equals(item.getMenuId())) {//我的审批
            MyApprovalActivity.launch(context, NetApi.QueryType.my_approval.getType());
        } else if (ToolMenuId.App_sent_me.name().equals(item.getMenuId())) {//我发起的
            MyApprovalActivity.launch(context, NetApi.QueryType.my_getInitiate.getType());
        } else if (ToolMenuId.App_copy_me.name().equals(item.getMenuId())) {//抄送我的
            MyApprovalActivity.launch(context, NetApi.QueryType.my_getCopy.getType());
        }
    }

    /**
     * Constant names double as the menu id strings that startAppTool compares against, so renaming
     * a constant breaks matching for items that still carry the old id.
     */
    public enum ToolMenuId {
        App_Approval,//审批
        App_ClockOnAndOff,//打卡
        App_leave,//请假
        App_overtime,//加班
        App_Fill_clock,//补打卡
        App_out,//外出
        App_statistics,//统计
        App_Contacts,//通讯录
        App_approve,//我的审核
        App_sent_me,//我发起的
        App_copy_me,//抄送我的
    }

    /**
     * Each scene pairs a code with a label; the code can differ from the constant name, as
     * reimbursement uses "reim", so lookups must pass getScene() values.
     */
    public enum ApproveScene {
        leave("leave", "请假"),//请假
        overtime("overtime", "加班"),//加班
        punch("punch", "补打卡"),//补打卡
        out("out", "外出"),//外出
        reimbursement("reim", "报销"),//报销
        cost("cost", "费用"),//费用
        becomeWorker("becomeWorker", "转正"),//转正
        transferPost("transferPost", "转岗"),//转岗
        promotion("promotion", "晋升");//晋升

        private String scene;
        private String desc;

        ApproveScene(String scene, String desc) {
            this.scene = scene;
            this.desc = desc;
        }

        public String getScene() {
            return scene;
        }

        /**
         * Linear search over all scenes by code: getDesc("reim") returns "报销", while an unknown
         * code, a constant name such as "reimbursement", or null returns an empty string.
         */
        public static String getDesc(String scene) {
            for (ApproveScene tempState : ApproveScene.values()) {
                if (tempState.getScene().equals(scene)) {
                    return tempState.desc;
                }
            }
            return "";
        }
    }

    /**
     * Its codes are the same three as ApprovalType's, but it carries no label and no lookup.
     */
    public enum OperatorType {
        hours("hours"),//时长
        days("days"),//天数
        money("money");//金额

        private String status;

        OperatorType(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    //运算符
    public enum moneyType {
        /**
         * getStatus yields the comparison operator as text, e.g. greaterOrEqual gives ">=".
         */
        less("<"),//小于
        equal("=="),//等于
        greaterOrEqual(">="),//大于等于
        greater(">");//大于

        private String status;

        moneyType(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    //审批类型
    public enum ApprovalType {
        hours("hours", "小时"),//小时
        days("days", "天"),//天
        money("money", "元");//元

        private String type;
        private String desc;

        ApprovalType(String type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        public String getType() {
            return type;
        }

        public String getTypeDesc() {
            return desc;
        }

        /**
         * Maps a type code to its unit label by linear search, e.g. "days" gives "天"; unmatched or
         * null input returns an empty string, while getTypeDesc gives the same label straight from
         * a constant.
         */
        public static String getDesc(String type) {
            for (ApprovalType tempState : ApprovalType.values()) {
                if (tempState.getType().equals(type)) {
                    return tempState.desc;
                }
            }
            return "";
        }
    }

    /**
     * Bare status codes with no labels; ApprovalOutStatus carries the same four codes together
     * with labels.
     */
    public enum ApprovalStatus {
        doing("doing"),//审批中
        yes("yes"),//通过
        no("no"),//拒绝
        cancel("cancel");//取消

        private String status;

        ApprovalStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Codes equal the constant names and are the values startAppTool hands to
     * MyApprovalActivity.launch.
     */
    public enum QueryType {
        my_approval("my_approval"),
        my_getInitiate("my_getInitiate"),
        my_getCopy("my_getCopy");

        private String type;

        QueryType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum ApprovalOutStatus {
        doing("doing", "审批中"),
        yes("yes", "审批通过"),
        no("no", "审批拒绝"),
        cancel("cancel", "审批取消");

        private String type;
        private String desc;

        ApprovalOutStatus(String type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        public String getType() {
            return type;
        }

        public String getTypeDesc() {
            return desc;
        }

        /**
         * Label lookup by code, e.g. "no" gives "审批拒绝"; no match, including null, returns an empty
         * string.
         */
        public static String getDesc(String type) {
            for (ApprovalOutStatus tempState : ApprovalOutStatus.values()) {
                if (tempState.getType().equals(type)) {
                    return tempState.desc;
                }
            }
            return "";
        }
    }

    /**
     * Attendance status codes with labels; every code here equals its constant name, so
     * getStatus() and name() agree for each constant.
     */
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
        out("out", "外出");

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
         * Returns the label for a status code by linear search, e.g. "leftEarly" gives "早退", or an
         * empty string when nothing matches, including null.
         */
        public static String getDesc(String status) {
            for (ClockStatus tempState : ClockStatus.values()) {
                if (tempState.getStatus().equals(status)) {
                    return tempState.desc;
                }
            }
            return "";
        }
    }

    //请假出差公干状态
    public enum RefInfoStatus {
        /**
         * The constant nogroup carries the code "official", so getDesc("official") gives "公干",
         * while getDesc("nogroup") returns an empty string.
         */
        business("business", "出差"),
        nogroup("official", "公干");

        private String status;
        private String desc;

        RefInfoStatus(String status, String desc) {
            this.status = status;
            this.desc = desc;
        }

        public String getStatus() {
            return status;
        }

        public static String getDesc(String status) {
            for (RefInfoStatus tempState : RefInfoStatus.values()) {
                if (tempState.getStatus().equals(status)) {
                    return tempState.desc;
                }
            }
            return "";
        }
    }
}
