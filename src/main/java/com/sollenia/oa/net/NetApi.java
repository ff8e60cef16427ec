/*
 * Gives the app a single shared AppService, together with the string codes and screen routing that
 * go with it. getAppService creates the Retrofit proxy on first use and caches it in a volatile
 * static field, so every later caller shares one instance. The string constants name notice types,
 * read flags and module codes. ToolMenuId lists the tool ids that startAppTool turns into a
 * screen, matching each one by enum name. ConfidenceValue and ApproveScene pair a code with a
 * label and look the label up by code; ApproveScene codes also feed the expense screens opened by
 * startAppTool.
 */
package com.sollenia.oa.net;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollenia.approval.ui.leave.LeaveTemplateActivity;
import com.sollenia.oa.po.ToolModel;
import com.sollenia.oa.ui.AchieveListActivity;
import com.sollenia.oa.ui.CircleListActivity;
import com.sollenia.oa.ui.NoticeAnnouncementListActivity;

import oa.library.base.ProConfig;
import oa.library.base.ui.web.okr.OkrManagementActivity;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.net.JsonConvertFactory;
import oa.library.net.XApi;
import retrofit2.Retrofit;

/**
 * @desc: 请求链接
 */
public class NetApi {


    /**
     * volatile is what makes the double-checked locking in getAppService work. Without it, another
     * thread could see a non-null reference before the object behind it is fully published.
     */
    private static volatile AppService sAppService = null;

    /**
     * Builds the service lazily: the first caller takes the lock and builds it, and later callers
     * return the cached proxy without locking.
     */
    public static AppService getAppService() {
        if (sAppService == null) {
            synchronized (NetApi.class) {
                // Checked again under the lock because two threads can both pass the outer check.
                // Without this second test, each would build its own Retrofit and the later one
                // would replace the first.
                if (sAppService == null) {
                    // The Retrofit comes from XApi for ProConfig.BASE_URL with the JSON converter,
                    // so every path in AppService resolves against that base URL.
                    final Retrofit retrofit = XApi.getInstance().getRetrofit(ProConfig.BASE_URL, JsonConvertFactory.create(), true);
                    // retrofit.create returns a dynamic proxy implementing AppService, whose calls
                    // are built from the method annotations.
                    sAppService = retrofit.create(AppService.class);
                }
            }
        }
        // Not null once a call has completed normally. If XApi or create throws, the field stays
        // null and the next call tries again.
        return sAppService;
    }

    /**
     * This is the short key "json", not a MIME type; saveConfig sets the full application/json
     * header itself.
     */
    public final static String CONTENT_TYPE_JSON = "json";

    /**
     * Notice type keys. Some values repeat among the module codes below: activity and
     * NOTICE_TYPE_ACTIVITY are both "activity", notice and NOTICE_TYPE_NOTICE are both "notice",
     * and targetWeekly and NOTICE_TYPE_WEEKLY are both "weekly". A string compare therefore cannot
     * tell those pairs apart.
     */
    public final static String NOTICE_TYPE_ACTIVITY = "activity";
    public final static String NOTICE_TYPE_APPROVAL = "approval";
    public final static String NOTICE_TYPE_CALENDAR = "calendar";
    public final static String NOTICE_TYPE_DAILY = "daily";
    public final static String NOTICE_TYPE_DAKA = "clock";
    public final static String NOTICE_TYPE_EVENT = "event";
    public final static String NOTICE_TYPE_EXAM = "exam";
    public final static String NOTICE_TYPE_MSG = "msg";
    public final static String NOTICE_TYPE_NOTICE = "notice";
    public final static String NOTICE_TYPE_PERF = "perf";
    public final static String NOTICE_TYPE_TRAIN = "train";
    public final static String NOTICE_TYPE_WEEKLY = "weekly";
    public final static String NOTICE_TYPE_WORK_Task = "workTask";

    /**
     * Read state is kept as the strings "0" and "1", not as numbers, so compare it with equals.
     */
    public final static String READ_NO = "0";
    public final static String READ_YES = "1";
    /**
     * Module codes, mostly lowercase with hyphens. startAppTool passes companyNotice or
     * companyEvent to NoticeAnnouncementListActivity as its type extra.
     */
    public final static String abilityModel = "ability-model";//职业胜任力模型
    public final static String achieve = "achieve";//成就
    public final static String activity = "activity";
    public final static String addrlist = "addrlist";//通讯录
    public final static String attn = "attn";
    public final static String attnCompass = "attn-compass";//假勤罗盘
    public final static String axes = "axes";//三板斧
    public final static String company = "company";
    public final static String companyEvent = "company-event";//活动
    public final static String companyIntegral = "company-integral";
    public final static String companyMoment = "company-moment";//瞬间
    public final static String companyNotice = "company-notice";//通知公告
    public final static String companyResults = "company-results";
    public final static String cpydriving = "cpydriving";
    public final static String day = "day";
    public final static String dxc = "dxc";//纯享懂
    public final static String empeffectAnalysis = "empeffect-analysis";//人效分析
    public final static String forum = "forum";
    public final static String found = "found";
    public final static String hr = "hr";
    public final static String hrDimission = "hr-dimission";//离职流程表单
    public final static String hrEntry = "hr-entry";
    public final static String hrJobtransfer = "hr-jobtransfer";//岗位调动表单
    public final static String hrMedicalrep = "hr-medicalrep";
    public final static String hrPositive = "hr-positive";//转正申请
    public final static String integral = "integral";
    public final static String integralExchange = "integral-exchange";//积分兑换
    public final static String lowerPerf = "lowerPerf";//下属绩效
    public final static String lyb = "lyb";
    public final static String moment = "moment";
    public final static String myPerf = "myPerf";//我的绩效
    public final static String myTarget = "my-target";//我的目标
    public final static String notice = "notice";
    public final static String objectLibrary = "object-library";//目标库
    public final static String okr = "okr";
    public final static String perf = "perf";
    public final static String perfAssesstask = "perf-assesstask";//目标-目标填报
    public final static String perfOkrforum = "perf-okrforum";
    public final static String perfTargetmana = "perf-targetmana";//目标-目标任务
    public final static String perfTargetset = "perf-targetset";//目标-目标设置
    public final static String personnelStructure = "personnel-structure";
    public final static String rec = "rec";
    public final static String recInterview = "rec-interview";//面试安排
    public final static String recPost = "rec-post";//岗位管理
    public final static String recPush = "rec-push";//内部推荐
    public final static String recResume = "rec-resume";//简历库
    public final static String salary = "salary";//薪酬
    public final static String salaryCost = "salary-cost";//费用报销申请表单
    public final static String salaryExpense = "salary-expense";//报销申请表单
    public final static String salarySheet = "salary-sheet";//工资条
    public final static String salarySocialsec = "salary-socialsec";//社保
    public final static String targetAnalysis = "target analysis";//目标分析
    public final static String targetAudit = "target-audit";//目标审核
    public final static String targetWeekly = "weekly";//周报
    public final static String task = "task";
    public final static String week = "week";


    /**
     * startAppTool matches these by name(), so each constant name must equal the menu id string
     * exactly, case included; renaming one, even App_effect_nalysis, stops that tool from opening.
     * Some ids, such as App_Personal_Analysis, App_equipment and the recruiting group from
     * App_entry to App_Questionnaire, have no branch there and do nothing when tapped.
     */
    public enum ToolMenuId {
        App_promote,//晋升
        App_Three_Axes, //三板斧
        App_Target_Analysis,//目标分析
        App_list_integrals,//琅琊榜
        App_capability,//职业胜任力模型
        App_personnel_report,//人员报表
        App_Contacts,//通讯录
        App_attendance_compass,//假勤罗盘
        App_effect_nalysis,//人效分析
        App_My_Target,//我的目标
        App_Target_library,//目标库
        App_Assessment_Task,//目标填报
        App_Target_Management,//目标设置
        App_Goal_Setting,//目标设置
        App_Assesstask_Plan,//目标设置 计划
        App_Assesstask_Examine,//目标设置   审核
        App_Assessment_List,//目标列表
        App_Personal_Analysis,//目标分析
        App_WEEKLY,//周报
        App_Schedule,//日程
        App_Weekly_Main,//部门周报
        App_OKR,//okr
        App_equipment,//设备

        //招聘
        App_entry,          //录用
        App_medical,        //体检
        App_Train,          //培训与开发
        App_EducationAndTraining,         //教育与培训
        App_Questionnaire,                //调查问卷

        App_Chun_Xiang_Dong,
        App_Notice_Annoumcement,
        App_ActiveIncident,
        App_Achieve,
        App_Instantaneous,
        App_Integral_rule,
        App_Integral_exchange,
        App_become,
        App_job,
        App_dimission,
        App_position,
        App_resume,
        App_interviewArrangement,
        App_InternalRecommendation,
        App_salary,
        App_Social,
        App_reimbursement,
        App_cost,


    }


    /**
     * Opens the screen for a tool tile. A null or disabled tool is ignored; otherwise menuId is
     * compared in turn with each ToolMenuId name, and the first equal one runs. For menuId
     * "App_WEEKLY" the router goes to /see/weekly/list. An unknown, differently cased or null id
     * matches no branch, since equals(null) is false, and nothing happens.
     */
    public static void startAppTool(Activity context, ToolModel toolModel) {
        if (toolModel == null || !toolModel.isEnable()) {
            return;
        }
        final String menuId = toolModel.getMenuId();
        // ARouter resolves the path string to a registered screen, so the path has to match that
        // registration exactly. Navigating with the Activity starts the target from it.
        if (ToolMenuId.App_Assesstask_Plan.name().equals(menuId)) {//目标设置 计划
            ARouter.getInstance().build("/creat/goalPlan").navigation(context);
        } else if (ToolMenuId.App_Assesstask_Examine.name().equals(menuId)) { //目标设置   审核
            // Web tools load ProConfig.BASE_H5_URL plus a hash route, such as "#/targetAudit",
            // with a page title and a boolean. The overloads without a title pass only the URL and
            // the flag.
            VasSonicWebViewActivity.launch(context, ProConfig.BASE_H5_URL + "#/targetAudit", "目标审核", true);

        } else if (ToolMenuId.App_Target_Analysis.name().equals(menuId)) {//目标分析
            // The title here is a single space, not a label.
            VasSonicWebViewActivity.launch(context, ProConfig.BASE_H5_URL + "#/targetAnalysis", " ", true);

        } else if (ToolMenuId.App_Goal_Setting.name().equals(menuId)) {//目标设置
            VasSonicWebViewActivity.launch(context, ProConfig.BASE_H5_URL + "#/goalSetting", "目标设置", true);

        } else if (ToolMenuId.App_attendance_compass.name().equals(menuId)) {//假勤罗盘
            VasSonicWebViewActivity.launch(context, ProConfig.BASE_H5_URL + "#/attCompass", false);

        } else if (ToolMenuId.App_personnel_report.name().equals(menuId)) {//人员报表
            VasSonicWebViewActivity.launch(context, ProConfig.BASE_H5_URL + "#/empOverview", "人员报表", true);

        } else if (ToolMenuId.App_capability.name().equals(menuId)) {//职业胜任力模型
            // This id and App_effect_nalysis only show a long toast and open no screen.
            Toast.makeText(context, "敬请期待", Toast.LENGTH_LONG).show();

        } else if (ToolMenuId.App_effect_nalysis.name().equals(menuId)) {//人效分析
            Toast.makeText(context, "敬请期待", Toast.LENGTH_LONG).show();

        } else if (ToolMenuId.App_My_Target.name().equals(menuId)) {//我的目标
            ARouter.getInstance().build("/goal/management").navigation(context);
        } else if (ToolMenuId.App_OKR.name().equals(menuId)) {//okr管理
            // OKR opens its Activity with an explicit Intent instead of through the router.
            context.startActivity(new Intent(context, OkrManagementActivity.class));
        } else if (ToolMenuId.App_WEEKLY.name().equals(menuId)) {//周报
            ARouter.getInstance().build("/see/weekly/list").navigation(context);
        } else if (ToolMenuId.App_Schedule.name().equals(menuId)) {//日程
            ARouter.getInstance().build("/calendar/schedulePage").navigation(context);
        } else if (ToolMenuId.App_Weekly_Main.name().equals(menuId)) {//部门周报
            ARouter.getInstance().build("/weekly/mainPage").navigation(context);

        } else if (ToolMenuId.App_Target_library.name().equals(menuId)) {//目标库
            VasSonicWebViewActivity.launch(context, ProConfig.BASE_H5_URL + "#/targetLib", false);

        } else if (ToolMenuId.App_Target_Management.name().equals(menuId)) {//目标设置
            ARouter.getInstance().build("/target/management").navigation(context);

        } else if (ToolMenuId.App_Instantaneous.name().equals(menuId)) {//瞬间
            context.startActivity(new Intent(context, CircleListActivity.class));
        } else if (ToolMenuId.App_Notice_Annoumcement.name().equals(menuId)) {//通知公告
            // Notices and activities share NoticeAnnouncementListActivity and differ only in the
            // type extra: "company-notice" here and "company-event" in the next branch.
            Intent intent = new Intent(context, NoticeAnnouncementListActivity.class);
            intent.putExtra("type", NetApi.companyNotice);
            context.startActivity(intent);
        } else if (ToolMenuId.App_ActiveIncident.name().equals(menuId)) {//活动
            Intent intent = new Intent(context, NoticeAnnouncementListActivity.class);
            intent.putExtra("type", NetApi.companyEvent);
            context.startActivity(intent);
        } else if (ToolMenuId.App_Integral_rule.name().equals(menuId)) {//积分规则
            VasSonicWebViewActivity.launch(context, ProConfig.BASE_H5_URL + "#/integralRules", "积分规则", true);

        } else if (ToolMenuId.App_Integral_exchange.name().equals(menuId)) {//积分兑换

        } else if (ToolMenuId.App_Chun_Xiang_Dong.name().equals(menuId)) {//纯享懂
            VasSonicWebViewActivity.launch(context, ProConfig.BASE_H5_URL + "#/dxc", false);

        } else if (ToolMenuId.App_list_integrals.name().equals(menuId)) {//琅琊榜
            VasSonicWebViewActivity.launch(context, ProConfig.BASE_H5_URL + "#/integral", "琅琊榜", true);
        } else if (ToolMenuId.App_Achieve.name().equals(menuId)) {//成就
            context.startActivity(new Intent(context, AchieveListActivity.class));
        } else if (ToolMenuId.App_Three_Axes.name().equals(menuId)) {//三板斧
            VasSonicWebViewActivity.launch(context, ProConfig.BASE_H5_URL + "#/sbf", "三板斧", true);

        } else if (ToolMenuId.App_Contacts.name().equals(menuId)) { //通信录

            ARouter.getInstance().build("/contacts/contactsPersonPage").navigation(context);

        } else if (ToolMenuId.App_Assessment_List.name().equals(menuId)) {//目标列表
            // Shows its label as a long toast and opens no screen.
            Toast.makeText(context, "目标列表", Toast.LENGTH_LONG).show();

        } else if (ToolMenuId.App_become.name().equals(menuId)) {//转正申请
            ARouter.getInstance().build("/become/worker/apply").navigation(context);
        } else if (ToolMenuId.App_promote.name().equals(menuId)) {//晋升申请
            ARouter.getInstance().build("/promotion/apply").navigation(context);
        } else if (ToolMenuId.App_job.name().equals(menuId)) {//岗位调动申请
            ARouter.getInstance().build("/transfer/post").navigation(context);
        } else if (ToolMenuId.App_dimission.name().equals(menuId)) {//离职申请
            ARouter.getInstance().build("/quit/apply").navigation(context);
        } else if (ToolMenuId.App_position.name().equals(menuId)) {//岗位管理
            ARouter.getInstance().build("/job/management").navigation(context);
        } else if (ToolMenuId.App_resume.name().equals(menuId)) {//简历库
            ARouter.getInstance().build("/job/resume").navigation(context);
        } else if (ToolMenuId.App_interviewArrangement.name().equals(menuId)) {//面试安排
            ARouter.getInstance().build("/interview/arrangement").navigation(context);
        } else if (ToolMenuId.App_InternalRecommendation.name().equals(menuId)) {//内部推荐
            ARouter.getInstance().build("/referral/list").navigation(context);
        } else if (ToolMenuId.App_salary.name().equals(menuId)) {//工资条
            ARouter.getInstance().build("/workQuery/paySlip").navigation(context);
        } else if (ToolMenuId.App_Social.name().equals(menuId)) {//社保

        } else if (ToolMenuId.App_reimbursement.name().equals(menuId)) {//报销申请
            // Expense and cost requests open the same LeaveTemplateActivity and are told apart by
            // the ApproveScene code: "reim" here and "cost" below.
            LeaveTemplateActivity.launch(context, NetApi.ApproveScene.reimbursement.getScene());
        } else if (ToolMenuId.App_cost.name().equals(menuId)) {//费用申请
            LeaveTemplateActivity.launch(context, NetApi.ApproveScene.cost.getScene());
        }
    }

    /**
     * 信心度
     */
    public enum ConfidenceValue {
        /**
         * Confidence levels one to six: scene holds the digit string code, and desc holds the
         * matching Chinese numeral label.
         */
        one("1", "一"),
        two("2", "二"),
        there("3", "三"),
        four("4", "四"),
        five("5", "五"),
        six("6", "六");

        private String scene;
        private String desc;

        ConfidenceValue(String scene, String desc) {
            this.scene = scene;
            this.desc = desc;
        }

        public String getScene() {
            return scene;
        }

        /**
         * Linear scan over values(), which builds a new array on each call. For "3" it stops at
         * there and returns its desc. A code outside 1 to 6, including null since equals(null) is
         * false, returns the empty string.
         */
        public static String getDesc(String scene) {
            ConfidenceValue[] scenes = ConfidenceValue.values();
            String desc = "";
            for (ConfidenceValue confidenceValue : scenes) {
                if (confidenceValue.getScene().equals(scene)) {
                    desc = confidenceValue.desc;
                    break;
                }
            }
            return desc;
        }
    }

    public enum ApproveScene {
        /**
         * Approval scenes: the code is what startAppTool hands to LeaveTemplateActivity, and desc
         * is its display label.
         */
        reimbursement("reim", "报销"),
        cost("cost", "费用");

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
         * Same lookup as ConfidenceValue.getDesc: "reim" yields the reimbursement label, and any
         * other code or null yields the empty string.
         */
        public static String getDesc(String scene) {
            ApproveScene[] scenes = ApproveScene.values();
            String desc = "";
            for (ApproveScene sce : scenes) {
                if (sce.getScene().equals(scene)) {
                    desc = sce.desc;
                    break;
                }
            }
            return desc;
        }
    }

}
