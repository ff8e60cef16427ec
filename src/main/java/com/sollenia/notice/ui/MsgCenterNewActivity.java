package com.sollenia.notice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;
import com.sollenia.notice.R;
import com.sollenia.notice.adapter.MsgNewInfoAdapter;
import com.sollenia.notice.net.NetApi;
import com.sollenia.notice.po.MsgItemInfo;
import com.sollenia.notice.present.MsgNewTypePresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ProConfig;
import oa.library.base.ui.ListActivity;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message center list. It shows the seven types in types, newest data reloaded on every resume.
 */
@Route(path = "/notification/msgCenterNewPage")
public class MsgCenterNewActivity extends ListActivity<MsgItemInfo, MsgNewTypePresent> {

    /**
     * page never changes here, so each resume reloads from the first page with the current
     * pageSize.
     */
    int page = 1;
    int pageSize= 20;

    /**
     * Must list the same types that getUnread sums, so the title count matches the list. Joined
     * value: "calendar,approval,workTask,perf,notice,exam,train".
     */
    String types = NetApi.NOTICE_TYPE_CALENDAR+","+NetApi.NOTICE_TYPE_APPROVAL+","+
            NetApi.NOTICE_TYPE_WORK_TASK+","+NetApi.NOTICE_TYPE_PERF+","+
            NetApi.NOTICE_TYPE_NOTICE+","+NetApi.NOTICE_TYPE_EXAM+","+NetApi.NOTICE_TYPE_TRAIN;


    @Override
    public boolean initExc() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        mXStateController.setEmptyView(R.drawable.img_not_found_data_3, "暂无数据", null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle("消息中心");
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                 final MsgItemInfo item = (MsgItemInfo) baseQuickAdapter.getItem(i);

                  // A null or unexpected status counts as read and navigates at once. Only "0"
                  // goes through updateMsg first.
                  if(NetApi.READ_NO.equals(item.getStatus())){//未读
                      getP().updateMsg(item.getMsgId(),item);
                  }else {//已读
                      interfaceJump(item);
                  }
            }
        });
    }

    /**
     * Opens the screen for a message by its type. For most types, content is a JSON string. An
     * unmatched type or acttype does nothing.
     */
    public void interfaceJump(MsgItemInfo item) {
        final String type = item.getType();
        final String content = item.getContent();

        if(NetApi.NOTICE_TYPE_PERF.equals(type)){//绩效
            try {
                final JSONObject jsonObject = new JSONObject(content);
                // optString returns "" for a missing key, never null, so the equals calls below
                // cannot throw on an absent acttype.
                String acttype = jsonObject.optString( "acttype" );
                String id = jsonObject.optString( "linkedId" );
                Logger.d( "acttype: " + acttype + ", id: " + id );

                if(acttype.equals( NetApi.NOTICE_TYPE_PERF_SETTING)){//设定
                    ARouter.getInstance()
                            .build("/goal/view")
                            .withString( "select_id", id )
                            .navigation( context );
                }else if(acttype.equals( NetApi.NOTICE_TYPE_PERF_AUDIT)||acttype.equals( NetApi.NOTICE_TYPE_PERF_CHANGE )){//考核和审核

                    ARouter.getInstance()
                            .build( "/assessment/details")
                            .withString( "select_id", id )
                            .withInt( "current_item", 0 )
                            .withString( "belongType", "lower" )
                            .withString( "user_name","")
                            .navigation( context );
                }else if(acttype.equals(NetApi.NOTICE_TYPE_PERF_APPROVE ) || acttype.equals(NetApi.CHANGE_UN_PASS)
                        || acttype.equals(NetApi.CHANGE_PASS) || acttype.equals(NetApi.EXAMINE_UN_PASS)){
                    // Approved and rejected goals and goal changes all open the same goal view as
                    // goal setting.
                    ARouter.getInstance()
                            .build( "/goal/view" )
                            .withString( "select_id", id )
                            .navigation( context );
                }

            }catch (Exception e){
                // A malformed content string shows a toast with the exception text instead of
                // navigating.
                ToastUtils.showLong("出错" + e, this);
            }
        }else if(NetApi.NOTICE_TYPE_WORK_TASK.equals(type)){//工作任务
            try{
                final JSONObject jsonObject = new JSONObject(content);
                String id = jsonObject.optString("id");
                String user = jsonObject.optString("user");
                ARouter.getInstance()
                        .build( "/task/detail/new" )
                        .withString( "select_id", id )
                        .withString( "select_name", user )
                        .withString( "state", "mine" )
                        .withString( "select_empId", "" )
                        .withFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
                        .navigation( context );
            }catch (Exception e){
                ToastUtils.showLong("出错1" + e, this);
            }
        }else if(NetApi.NOTICE_TYPE_NOTICE.equals(type)){//公告
            // Notice content is either JSON (a message or an announcement) or plain text. Plain
            // text is treated as a personnel change and routed by the item's own companyId and
            // relativeId.
            if(isGoodJson(content)){//消息和通知
                try{
                    final JSONObject jsonObject = new JSONObject(content);
                    final String id = jsonObject.optString("id");
                    final String acttype = jsonObject.optString("acttype");
                    // Any other acttype in a JSON notice leads nowhere.
                    if (acttype.equals( "msg")) {
                        ARouter.getInstance()
                                .build("/msg/detail/message")
                                .withString( "id", id )
                                .withString( "type", acttype )
                                .withBoolean( "isComment", false )
                                .withFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
                                .navigation( context );
                    } else if (acttype.equals( "notice")) {
                        ARouter.getInstance()
                                .build("/event/detail/message")
                                .withString( "id", id )
                                .withString( "type", acttype )
                                .withBoolean( "isComment", false )
                                .withFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
                                .navigation( context );
                    }

                }catch (Exception e){
                    ToastUtils.showLong("出错2" + e, this);
                }
            }else{//异动
                ARouter.getInstance()
                        .build("/other/person/Info")
                        .withString("bundle_companyId" ,item.getCompanyId())
                        .withString("bundle_userId" ,item.getRelativeId())
                        .withFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
                        .navigation(context);
            }

        }else if(NetApi.NOTICE_TYPE_CALENDAR.equals(type)){//日程

            try{
                final JSONObject jsonObject = new JSONObject(content);
                String acttype = jsonObject.optString( "acttype" );
                String id = jsonObject.optString( "id" );
                Logger.d( "acttype: " + acttype + ", id: " + id );

                // Meeting acttypes, including delete and cancel, all open the meeting detail. The
                // acttype is passed along so that screen can tell them apart.
                if(("scheduleNotify").equals( acttype)){ //日程通知
                    ARouter.getInstance()
                            .build("/calendar/scheduleDetail")
                            .withString( "bundle_scheduleId", id )
                            .withBoolean( "bundle_onlyRead", true )
                            .withBoolean( "bundle_operate", true )
                            .navigation( context );

                } else if (("meetingCreate").equals(acttype)
                        || ("meetingNotify").equals(acttype)
                        || ("meetingFeedback").equals(acttype)
                        || ("meetingModify").equals(acttype)
                        || ("meetingDelete").equals(acttype)
                        || ("meetingCancel").equals(acttype)) {//会议

                    ARouter.getInstance()
                            .build("/calendar/meetDetail")
                            .withString( "acttype", acttype )
                            .withString( "bundle_meetingId", id )
                            .withBoolean( "bundle_onlyRead", true )
                            .withBoolean( "bundle_operate", true )
                            .navigation( context );
                }
            }catch (Exception e){
                ToastUtils.showLong("出错3" + e, this);
            }


        }else if(NetApi.NOTICE_TYPE_DAKA.equals(type)){//考勤
            ARouter.getInstance()
                    .build("/daka/home")
                    .navigation(context);
        }else if(NetApi.NOTICE_TYPE_APPROVAL.equals(type)){//审批
            try{
                final JSONObject jsonObject = new JSONObject(content);
                String acttype = jsonObject.optString( "acttype" );
                // params is itself a JSON string inside content. If it is missing, optString gives
                // "" and parsing it throws, which the catch below swallows, so nothing opens.
                final JSONObject param = new JSONObject( jsonObject.optString( "params" ) );
                final String processInstanceId = param.optString( "processInstanceId" );
                final String scene = param.optString( "scene" );
                final String startEmpId = param.optString( "startEmpId" );
                final String taskId = param.optString( "taskId" );

                // Messages whose scene is salary never navigate, whatever their acttype.
                if(!scene.equals(NetApi.NOTICE_TYPE_SALAYR)){

                    // Finished and CC approvals open read-only (isCanApproval false). Any acttype
                    // not listed falls to the last branch, which opens with isCanApproval true.
                    if(("approvalFinish").equals( acttype)){
                        ARouter.getInstance()
                                .build("/approval/approvalDetail")
                                .withString( "startEmpId", startEmpId )
                                .withString( "taskId", taskId )
                                .withString( "processInstanceId", processInstanceId )
                                .withString( "scene", scene )
                                .withBoolean( "isCanReminder", false )
                                .withBoolean( "isCancel", false )
                                .withBoolean( "isCanApproval", false )
                                .navigation( context );
                    }else if(("approvalCC").equals( acttype)){
                        ARouter.getInstance()
                                .build("/approval/approvalDetail")
                                .withString( "startEmpId", startEmpId )
                                .withString( "taskId", taskId )
                                .withString( "processInstanceId", processInstanceId )
                                .withString( "scene", scene )
                                .withBoolean( "isCanReminder", false )
                                .withBoolean( "isCancel", false )
                                .withBoolean( "isCanApproval", false )
                                .navigation( context );
                    }else if(("approvalSalary").equals( acttype)){
                        //工资审批不跳转
                    }else if(("becomeWorker").equals( acttype )
                            ||("transferPost").equals( acttype )||("promotion").equals( acttype )){
                        // The personnel approval screen receives only the acttype, none of the
                        // params.
                        ARouter.getInstance()
                                .build("/approval/personnelApprovalDetail")
                                .withString( "approvalType",acttype)
                                .navigation( context );
                    }else{
                        ARouter.getInstance()
                                .build("/approval/approvalDetail")
                                .withString( "startEmpId", startEmpId )
                                .withString( "taskId", taskId )
                                .withString( "processInstanceId", processInstanceId )
                                .withString( "scene", scene )
                                .withBoolean( "isCanReminder", false )
                                .withBoolean( "isCancel", false )
                                .withBoolean( "isCanApproval", true )
                                .navigation( context );
                    }
                }

            }catch (Exception e){
                //解析失败时忽略
            }


        }else if(NetApi.NOTICE_TYPE_TRAIN.equals(type)){//培训
            try{
                final JSONObject jsonObject = new JSONObject(content);
                String acttype = jsonObject.optString( "acttype" );
                final String id = jsonObject.optString("id");
                // Only these three training acttypes open the task. Others are ignored.
                if(("trainExpire").equals( acttype)
                        || ("trainCreate").equals( acttype)
                        || ("trainAgainFeedback").equals( acttype)){
                    ARouter.getInstance()
                            .build("/train/learnTaskDetail")
                            .withString( "bundle_task_id" ,id)
                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK )
                            .navigation( context );

                }

            }catch (Exception e){
                //解析失败时忽略
            }
        }else if(NetApi.NOTICE_TYPE_EXAM.equals(type)){//考试

            try{
                final JSONObject jsonObject = new JSONObject(content);
                final String id = jsonObject.optString("id");
                // Where to go depends on the exam's current status, fetched from the server.
                getExamStatus(id);
            }catch (Exception e){
                //解析失败时忽略
            }

        }else if(NetApi.NOTICE_TYPE_WEEKLY.equals(type)){//周报
            try{
                final JSONObject jsonObject = new JSONObject(content);
                String acttype = jsonObject.optString( "acttype" );
                String startDate = jsonObject.optString( "startDate" );
                String id = jsonObject.optString( "id" );
                String selectName = jsonObject.optString( "user" );
                ARouter.getInstance()
                        .build("/ta/weekly/report")
                        .withString( "select_id", id )
                        .withString( "select_name", selectName )
                        .withBoolean( "is_comment", false )
                        .navigation( context );
            }catch (Exception e){
                //解析失败时忽略
            }
            
        }else if(NetApi.NOTICE_TYPE_DAILY.equals(type)){//日报
            try{
                final JSONObject jsonObject = new JSONObject(content);
                String id = jsonObject.optString( "id" );
                String selectName = jsonObject.optString( "user" );

                ARouter.getInstance()
                        .build("/progress/detail")
                        .withString( "select_id" ,id)
                        .withString( "select_name", selectName)
                        .withBoolean( "is_comment", false )
                        .withBoolean( "is_refresh", false )
                        .withFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
                        .navigation( context );

            }catch (Exception e){
                //解析失败时忽略
            }

        } else if (NetApi.OFFER_APPROVAL.equals( type )) {//Offer审批消息
            ARouter.getInstance()
                    .build( "/resume/offer")
                    .navigation( context );

        }else if(NetApi.INTERVIEW_EVALUATION.equals( type )){//面试评价
            ARouter.getInstance()
                    .build( "/interview/evaluation" )
                    .withBoolean( "bundle_evaluable", true )
                    .navigation( context );
        }else if(NetApi.NOTICE_CORRECTION.equals( type )){
            // This type and the two below all open NoticeDetailActivity with no extras.
            final Intent intent = new Intent( context, NoticeDetailActivity.class );
            intent.putExtra("id", item.getRelativeId());
            context.startActivity(intent);
        }else if(NetApi.SUCCESS_COMING.equals( type )){//入职成功
            final Intent intent = new Intent( context, NoticeDetailActivity.class );
            intent.putExtra("id", item.getRelativeId());
            context.startActivity(intent);
        }else if(NetApi.PROMOTION_SUCCESS.equals( type )){//转正成功
            final Intent intent = new Intent( context, NoticeDetailActivity.class );
            intent.putExtra("id", item.getRelativeId());
            context.startActivity(intent);
        }
    }

    @Override
    public MsgNewTypePresent newP() {
        return new MsgNewTypePresent(types);
    }

    @Override
    public BaseQuickAdapter<MsgItemInfo, AutoBaseViewHolder> getBaseAdapter() {
        return new MsgNewInfoAdapter();
    }

    /**
     * Opens the H5 page matching the exam status: "ongoing" opens the exam, "end" the finish page,
     * "expired" the time-over page. "notBegin" or any other value leaves authUrl empty and shows a
     * toast.
     */
    public void getExamStatus(final String id){
        NetApi.getService()
                .getExamStatus(id)
                .compose( XApi.getApiTransformer() )
                .compose( XApi.getScheduler() )
                .compose( bindToLifecycle() )
                .subscribe(new ApiSubcriber<DataResponse<Object>>() {
                    @Override
                    public void onFailure(NetError error) {
                        showError( error );
                    }

                    @Override
                    public void onNext(DataResponse<Object> status) {

                        String authUrl = "";
                        if (!status.data.equals( "notBegin" )) {
                            if (status.data.equals( "ongoing" )) {

                                authUrl = ProConfig.BASE_H5_URL + "#/examPage?taskRefId=" + id;
                            } else if (status.data.equals( "end" )) {

                                authUrl = ProConfig.BASE_H5_URL + "#/examFinish?id=" + id + "&taskId=" + id;
                            }else if (status.data.equals( "expired" )) {

                                authUrl = ProConfig.BASE_H5_URL + "#/timeOverPage?type=exam";
                            }
                        }
                        // An empty URL means no page matched the status.
                        if (!TextUtils.isEmpty( authUrl )) {
                            VasSonicWebViewActivity.launch( context, authUrl ,false);

                        } else {
                            showToast( "当前开始未开始！" );
                        }

                    }
                });
    }

    /**
     * Runs on every return from a detail screen, so the unread count and read marks reflect what
     * was just opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getP().getUnread();
        // pageSize may have grown through setNumber, so this single first-page request can cover
        // rows loaded earlier by load-more.
        getP().refresh(page,pageSize);
    }

    /**
     * On a refresh, exactly 20 returned rows resets the size to 20, and any other count keeps the
     * requested size. Each load-more adds 20. Example: 20, then load more gives 40, then load more
     * gives 60. A later refresh that returns 60 rows keeps 60.
     */
    public void setNumber (int pageSize, boolean isLoadMore, int carLength) {
        if(!isLoadMore){
            if(carLength == 20){
                this.pageSize = 20;
            }else{
                this.pageSize = pageSize;
            }
        }else{
            this.pageSize = this.pageSize+20;
        }
    }

    /**
     * Shows the count in the title, capped as "99+". Null, 0 or negative gives the plain title.
     * Example: 150 gives "消息中心 (99+) ".
     */
    public void setUnReadCount(Integer unReadCount){
        if(unReadCount!= null && unReadCount > 0){
            if(unReadCount > 99){
                setTitle( "消息中心 (99+) " );
            }else{
                setTitle( "消息中心 (" + unReadCount +") " );
            }
        }else{
            setTitle( "消息中心" );
        }
    }
    /**
     * True only when the string parses as a JSON object. A JSON array or plain text gives false.
     */
    private boolean isGoodJson(String json) {
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }
}
