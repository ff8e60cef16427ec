/*
 * Receives callbacks from the push SDK and turns pass-through messages into navigation.
 * onReceiveMessageData acknowledges each message and parses its payload as JSON. If the signed-in
 * account has logged in elsewhere, it relaunches the app offline; otherwise it marks the message
 * read through updateMsg and opens a screen chosen by the payload's "type" and "acttype" fields.
 * For exam messages, getExamStatus first asks the server for the exam state and opens a web page
 * based on the answer. onReceiveClientId saves the push client id and registers the device when a
 * user is signed in; the remaining callbacks only log.
 */
package com.sollenia.oa.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.orhanobut.logger.Logger;
import com.sollenia.oa.net.NetApi;
import com.sollenia.train.ui.task.LearnTaskDetailActivity;
import com.sollenia.workbench.ui.weekly.ProgressDetailActivity;
import com.sollenia.workbench.ui.weekly.TaWeeklyReportActivity;
import com.sollenia.workbench.ui.weekly.TaskDetailsNewActivity;

import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.PackageUtils;
import oa.library.utils.PreferencesUtils;
import oa.library.utils.StringUtils;

import org.json.JSONObject;

public class NoticeIntentService extends GTIntentService {

    /**
     * Built when the service is created, so it posts to that thread's looper; it is used only to
     * queue the offline relaunch.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("onCreate");
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Logger.d("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Logger.d("onReceiveServicePid -> pid = " + pid);
    }

    /**
     * Handles one pass-through message. Any exception from parsing or routing is caught at the end
     * and only printed, so a bad payload stops processing there.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        String appid = message.getAppid();
        String taskid = message.getTaskId();
        String messageid = message.getMessageId();
        byte[] payload = message.getPayload();
        String pkgName = message.getPkgName();
        String cid = message.getClientId();

        // 发送透传消息执行结果反馈
        boolean ret = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The feedback is sent before the payload is examined, so null or malformed payloads are
        // still acknowledged; its result is only logged and does not affect the routing below.
        Logger.d("call sendFeedbackMessage = " + (ret ? "success" : "failed"));

        Logger.d("onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkgName + "\ncid = " + cid);

        // A message without a payload is logged and otherwise ignored.
        if (payload == null) {
            Logger.d("receiver payload = null");
        } else {
            try {
                // Decoded with the platform default charset, which on Android is UTF-8.
                String data = new String(payload);

                Logger.d("receiver payload = " + data);

                // A payload that is not a JSON object throws here and is dropped by the catch at
                // the end.
                JSONObject jsonObject = new JSONObject(data);
                // optString returns a non-null string even for a missing key ("" in that case), so
                // type, actType and the ids read below are never null.
                String type = jsonObject.optString("type");
                String actType = jsonObject.optString("acttype");

                Logger.d("type: " + type + ", acttype: " + actType);

                // 当前登录账号在其他设备登录时，以离线状态重启app
                String accountId = jsonObject.optString("accountId");
                // The relaunch fires only when acttype is "offlineNotify" and the payload's
                // accountId equals the signed-in user's non-empty account id. For example, with
                // signed-in account "A", the payload {"acttype":"offlineNotify","accountId":"A"}
                // relaunches, while "B", or no signed-in user, falls through to normal handling.
                if ("offlineNotify".equals(actType)
                        && BaseApplication.getInstance().getNowUser() != null
                        && !TextUtils.isEmpty(BaseApplication.getInstance().getNowUser().getAccountId())
                        && StringUtils.isEquals(BaseApplication.getInstance().getNowUser().getAccountId(), accountId)) {
                    Logger.d("accountId = " + BaseApplication.getInstance().getNowUser().getAccountId());

                    // Clearing the handler first drops any relaunch still pending from an earlier
                    // notice, so several notices in a row queue only one relaunch. Posting at the
                    // front runs it ahead of other queued work.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            BaseApplication.getInstance().reLaunchAppOffline();
                        }
                    });

                    // Returning here skips the read-mark and all routing for this message.
                    return;
                }

                final String msgId = jsonObject.optString("msgId");
                Logger.d("msgId: " + msgId);
                // 获取到msgId之后立刻更新消息状态为已读
                if (!TextUtils.isEmpty(msgId)) {
                    // The read-mark is sent for every non-empty msgId, before routing and whether
                    // or not the type below is recognised; its result is not awaited.
                    updateMsg(msgId);
                }

                // Routing chooses by "type" first and "acttype" second; a type or acttype not
                // listed here opens nothing.
                if ("perf".equals(type)) {
                    String linkedId = jsonObject.optString("linkedId");
                    Logger.d("acttype: " + actType + ", id: " + linkedId);
                    // Goal setting and the four review outcomes all open the goal view for
                    // linkedId; only the audit case opens assessment details on item 1 with
                    // belongType "lower" and an empty user_name.
                    if (actType.equals("perf_objective_setting")) {
                        ARouter.getInstance()
                                .build("/goal/view")
                                .withString("select_id", linkedId)
                                .navigation(context);
                    } else if (actType.equals("perf_objective_audit")) {
                        ARouter.getInstance()
                                .build("/assessment/details")
                                .withString("select_id", linkedId)
                                .withInt("current_item", 1)
                                .withString("belongType", "lower")
                                .withString("user_name", "")
                                .navigation(context);
                    } else if (actType.equals("examine_pass")
                            || actType.equals("change_un_pass")
                            || actType.equals("change_pass")
                            || actType.equals("examine_un_pass")) {
                        ARouter.getInstance()
                                .build("/goal/view")
                                .withString("select_id", linkedId)
                                .navigation(context);
                    }
                } else if ("workTask".equals(type)) {
                    String id = jsonObject.optString("id");
                    String user = jsonObject.optString("user");
                    // Only the id is passed on; the other two arguments are empty strings.
                    TaskDetailsNewActivity.launch(context, id, "", "");

                } else if ("calendar".equals(type)) {
                    String id = jsonObject.optString("id");
                    // Schedule notices and six meeting acttypes go to separate detail routes, both
                    // with bundle_onlyRead and bundle_operate true, and the meeting route also
                    // receives the acttype. NEW_TASK is set because the context here is a service,
                    // and Android requires that flag to start an activity from a non-activity
                    // context.
                    if ("scheduleNotify".equals(actType)) {
                        //日程
                        ARouter.getInstance()
                                .build("/calendar/scheduleDetail")
                                .withString("bundle_scheduleId", id)
                                .withBoolean("bundle_onlyRead", true)
                                .withBoolean("bundle_operate", true)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(context);
                    } else if ("meetingCreate".equals(actType)
                            || "meetingNotify".equals(actType)
                            || "meetingFeedback".equals(actType)
                            || "meetingModify".equals(actType)
                            || "meetingDelete".equals(actType)
                            || "meetingCancel".equals(actType)) {
                        //会议
                        ARouter.getInstance()
                                .build("/calendar/meetDetail")
                                .withString("acttype", actType)
                                .withString("bundle_meetingId", id)
                                .withBoolean("bundle_onlyRead", true)
                                .withBoolean("bundle_operate", true)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(context);
                    }
                } else if ("weekly".equals(type)) {
                    String startTime = jsonObject.optString("startDate");
                    String id = jsonObject.optString("id");
                    String user = jsonObject.optString("user");
                    TaWeeklyReportActivity.launch(context, id, user, false);
                } else if ("notice".equals(type)) {
                    String id = jsonObject.optString("id");
                    // "msg" and "notice" open different detail routes with the same extras;
                    // "integralRank" opens a web page instead.
                    if (actType.equals("msg")) {
                        ARouter.getInstance().build("/msg/detail/message")
                                .withString("id", id)
                                .withString("type", actType)
                                .withBoolean("isComment", false)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(context);
                    } else if (actType.equals("notice")) {
                        ARouter.getInstance().build("/event/detail/message")
                                .withString("id", id)
                                .withString("type", actType)
                                .withBoolean("isComment", false)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(context);
                    } else if (actType.equals("integralRank")) {
                        String rankType = jsonObject.optString("rankType");
                        // "time" is a nested object that itself holds a "time" key.
                        JSONObject js = jsonObject.optJSONObject("time");
                        String time = js.optString("time");
                        // The base URL becomes part of the format pattern, so it must contain no %
                        // sign. With rankType "month" and time "T", the result is the base URL
                        // followed by "#/integral?type=month&date=T".
                        String url = String.format(ProConfig.BASE_H5_URL + "#/integral?type=%1s&date=%2s", rankType, time);
                        VasSonicWebViewActivity.launch(context, url, "琅琊榜", true);
                    }
                } else if ("exam".equals(type)) {
                    // The exam screen depends on server state, so routing continues asynchronously
                    // in getExamStatus.
                    getExamStatus(context, jsonObject.optString("id"));
                } else if ("daily".equals(type)) {
                    String id = jsonObject.optString("id");
                    String user = jsonObject.optString("user");
                    ProgressDetailActivity.launch(context, id, user, false, false);
                } else if ("clock".equals(type)) {
                    // Clock messages open the "/daka/home" route with no extras.
                    ARouter.getInstance().build("/daka/home").navigation(context);
                } else if ("approval".equals(type)) {
                    // "params" arrives as a JSON string inside the payload and is parsed a second
                    // time; if it is missing, optString gives "" and this parse throws, ending
                    // handling in the catch below.
                    JSONObject params = new JSONObject(jsonObject.optString("params"));
                    String processInstanceId = params.optString("processInstanceId"); //流程实例id
                    String scene = params.optString("scene");                          //流程类型
                    String startEmpId = params.optString("startEmpId");                 //流程发起员工id
                    String taskId = params.optString("taskId");                       //流程当前任务id
                    // A "salary" scene goes to the message centre page at position 1 whatever the
                    // acttype; other scenes choose by acttype.
                    if (scene.equals("salary")) {
                        ARouter.getInstance().build("/notification/msgCenterNewPage")
                                .withInt("position", 1)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(context);
                    } else {
                        // "approvalFinish" and "approvalCC" open the detail with isCanApproval
                        // false, and "approvalSalary" goes to the message centre. Any other
                        // acttype opens the same detail with isCanApproval true.
                        if ("approvalFinish".equals(actType)) {
                            ARouter.getInstance().build("/approval/approvalDetail")
                                    .withString("startEmpId", startEmpId)
                                    .withString("taskId", taskId)
                                    .withString("processInstanceId", processInstanceId)
                                    .withString("scene", scene)
                                    .withBoolean("isCanReminder", false)
                                    .withBoolean("isCancel", false)
                                    .withBoolean("isCanApproval", false)
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation(context);
                        } else if ("approvalCC".equals(actType)) {
                            ARouter.getInstance().build("/approval/approvalDetail")
                                    .withString("startEmpId", startEmpId)
                                    .withString("taskId", taskId)
                                    .withString("processInstanceId", processInstanceId)
                                    .withString("scene", scene)
                                    .withBoolean("isCanReminder", false)
                                    .withBoolean("isCancel", false)
                                    .withBoolean("isCanApproval", false)
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation(context);
                        } else if ("approvalSalary".equals(actType)) {
                            ARouter.getInstance().build("/notification/msgCenterNewPage")
                                    .withInt("position", 1)
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation(context);
                        } else {
                            ARouter.getInstance().build("/approval/approvalDetail")
                                    .withString("startEmpId", startEmpId)
                                    .withString("taskId", taskId)
                                    .withString("processInstanceId", processInstanceId)
                                    .withString("scene", scene)
                                    .withBoolean("isCanReminder", false)
                                    .withBoolean("isCancel", false)
                                    .withBoolean("isCanApproval", true)
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation(context);
                        }

                    }
                } else if ("train".equals(type)) {
                    // For training messages, "id" is the task id and the payload's "user" field is
                    // used as the title shown on the task screen.
                    String taskId = jsonObject.optString("id");
                    String title = jsonObject.optString("user");

                    // Only these three acttypes open the task screen; other training acttypes are
                    // ignored.
                    if ("trainExpire".equals(actType) || "trainCreate".equals(actType) ||
                            "trainAgainFeedback".equals(actType)) {

                        // Started with an explicit intent rather than through the router, with the
                        // task id under "bundle_task_id".
                        Intent intent = new Intent(context, LearnTaskDetailActivity.class);
                        intent.putExtra("bundle_task_id", taskId);
                        intent.putExtra("title", title);
                        // 从服务中启动界面需要新任务栈
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when the SDK reports this device's client id.
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logger.d("onReceiveClientId -> clientid = " + clientid);

        // The id is saved under "clientId" on every report, signed in or not, so it is available
        // outside this callback.
        PreferencesUtils.putString(context, "clientId", clientid);

        // 已登录时才向服务端注册设备
        if (BaseApplication.getInstance().getNowUser() != null) {
            String appVersion = PackageUtils.getAppVersionName(this);
            NetApi.getAppService().regDevice(clientid, appVersion, "android", "app", "login_in")
                    .compose(XApi.<DataResponse<Void>>getApiTransformer())
                    .compose(XApi.<DataResponse<Void>>getScheduler())
                    .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                        // Errors skip the shared handler and onFailure is empty, as is onNext, so
                        // the outcome of registration is not acted on.
                        @Override
                        protected boolean useCommonErrorHandler() {
                            return false;
                        }

                        @Override
                        protected void onFailure(NetError error) {

                        }

                        @Override
                        public void onNext(DataResponse<Void> ret) {

                        }
                    });
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger.d("onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Logger.d("onReceiveCommandResult -> " + cmdMessage);
    }

    /**
     * Notifications shown by the SDK are only logged on arrival; navigation comes only from
     * pass-through payloads.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkgName = msg.getPkgName();
        String cid = msg.getClientId();
        String title = msg.getTitle();
        String content = msg.getContent();

        Logger.d("onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkgName + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
    }

    /**
     * A click on such a notification is also only logged.
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkgName = msg.getPkgName();
        String cid = msg.getClientId();
        String title = msg.getTitle();
        String content = msg.getContent();

        Logger.d("onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkgName + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
    }

    /**
     * 这里不判断是哪个用户的消息，只根据msgId更新消息状态为已读
     */
    public void updateMsg(String msgId) {
        // Sends "1" as the new state for msgId; both callbacks are empty, so the outcome is
        // ignored.
        NetApi.getAppService().updateMsg(msgId, "1")
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {

                    }

                    @Override
                    public void onNext(DataResponse<String> ret) {

                    }
                });
    }

    /**
     * 获取考试状态
     */
    public void getExamStatus(Context context,String id) {

        // The fully qualified name is needed because com.sollenia.oa.net.NetApi is already imported
        // under the same simple name.
        com.sollenia.notice.net.NetApi.getService().getExamStatus(id)
                .compose(XApi.<DataResponse<Object>>getApiTransformer())
                .compose(XApi.<DataResponse<Object>>getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<Object>>() {

                    @Override
                    public void onFailure(NetError error) {
                    }

                    // Maps the server's exam state to a web page and opens it with newTaskLaunch,
                    // using the service context passed in from onReceiveMessageData.
                    @Override
                    public void onNext(DataResponse<Object> response) {
                        String url = "";
                        // For example, with id "42": "ongoing" gives the base URL plus
                        // "#/examPage?taskRefId=42", "end" gives "#/examFinish?id=42&taskId=42",
                        // and "expired" gives "#/timeOverPage?type=exam".
                        if(!response.data.equals("notBegin")){
                            if(response.data.equals("ongoing")){
                                url = ProConfig.BASE_H5_URL + "#/examPage?taskRefId=" + id;
                            }else if(response.data.equals("end")){
                                url = ProConfig.BASE_H5_URL + "#/examFinish?id=" + id + "&taskId=" + id;
                            }else if(response.data.equals("expired")){
                                url = ProConfig.BASE_H5_URL + "#/timeOverPage?type=exam";
                            }
                        }
                        // "notBegin", or any state not listed, leaves url empty, which shows the
                        // toast instead of opening a page.
                        if(!TextUtils.isEmpty(url)){
                            VasSonicWebViewActivity.newTaskLaunch(context,url,false);
                        }else {
                            Toast.makeText(context, "当前开始未开始！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
