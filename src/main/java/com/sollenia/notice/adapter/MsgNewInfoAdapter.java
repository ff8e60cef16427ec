/*
 * Binds notification-list rows: each MsgItemInfo becomes one card with a read-state label, a
 * heading, a timestamp, an avatar icon and a nested list of label/value rows built from the item's
 * JSON content. getItemViewType compares each row's status with the row above so the state label
 * appears only where the status changes. convert reads that type back from the holder to show or
 * hide the label. convert then picks the heading and avatar from the item type and the content's
 * "acttype" field, and hands the content to one private wrap method. Each wrap method returns a
 * list of maps with an optional "title" label and a "content" value, which feeds a new nested
 * RecyclerView on every bind.
 */
package com.sollenia.notice.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.notice.R;
import com.sollenia.notice.po.CalendarJsonContent;
import com.sollenia.notice.po.MsgItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.kit.Convert;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every row uses the same layout; the two view types only toggle the state label inside it and do
 * not select different layouts.
 */
public class MsgNewInfoAdapter extends BaseQuickAdapter<MsgItemInfo, AutoBaseViewHolder> {

    /**
     * Row type that shows the state label: the first row, and each row whose status differs from
     * the row above.
     */
    private static final int UNREAD_VIEW_TYPE = 1;
    /**
     * Row type that hides the state label because the status matches the row above.
     */
    private static final int READ_VIEW_TYPE = 2;
    /**
     * Holds the callback registered through setOnItemClickListener.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Overwritten on every convert call with the status of the item just bound. It reflects the
     * most recently bound row, not any particular position, and changes as the list scrolls.
     */
    String unreadState;
    /**
     * Passes the shared row layout to the base adapter.
     */
    public MsgNewInfoAdapter() {
        super(R.layout.item_notice_list);
    }


    /**
     * Sets label visibility by comparing neighbours. For statuses "0","0","1","1" the types are
     * UNREAD, READ, UNREAD, READ, so labels appear over the first and third rows only. Data sorted
     * by status is therefore shown as one unread block and one read block, each with a single
     * header label.
     */
    @Override
    public int getItemViewType(int position) {
        // Row 0 has no predecessor, so it always carries the label.
        if(position==0){
            return UNREAD_VIEW_TYPE;
        }else if(position+1==getItemCount() && position>=mData.size()){
            // This keeps the comparison below from indexing mData past its end.
            return super.getItemViewType(position);
        }else{
            // getStatus() must be non-null for every data row after the first, because
            // equals is called on it.
            MsgItemInfo oldInfo = mData.get(position);
            // Position is at least 1 in this branch, so position-1 is always a valid index.
            MsgItemInfo newInfo =  mData.get(position-1);
            // 与上一条状态相同则不再显示状态标签
            if(oldInfo.getStatus().equals(newInfo.getStatus())){
                // The status matches the row above, so repeating the label would add nothing.
                return READ_VIEW_TYPE;
            }else{
                return  UNREAD_VIEW_TYPE;
            }
        }
    }

    /**
     * Fills one row in a fixed order: state label, unread marker, heading, time, avatar, then
     * detail rows. The order matters for exam items: their wrap method rewrites the heading after
     * the generic heading step, and moving that step later would undo the exam-specific heading.
     */
    @Override
    protected void convert(AutoBaseViewHolder helper, MsgItemInfo item) {
        Context context = helper.itemView.getContext();
        String status = item.getStatus();
        //type: 消息种类
        String type = item.getType();
        //title: json中的名称
        String title = item.getTitle();
        //消息类型
        String contentType = item.getContentType();
        //json数据
        String content = item.getContent();

        // The label's visibility comes from the view type, not from the item itself.
        // getItemViewType and this method must therefore read the same data list.
        TextView tv_state = helper.getView(R.id.tv_state);
        if(helper.getItemViewType()==UNREAD_VIEW_TYPE){
           ViewUtil.setVisible(tv_state);
            // Status "0" shows the unread label and "1" the read label. Any other status leaves
            // whatever text the view already held.
            if(status.equals("0")){
                tv_state.setText("未读");
            }else if(status.equals("1")){
                tv_state.setText("已读");
            }
        }else{
            ViewUtil.setGone(tv_state);
        }
        unreadState=item.getStatus();

        // Avatar view. Each recognised type below sets its own icon, and an unrecognised type sets
        // none.
        ImageView imv_avatar = helper.getView(R.id.tv_avatar);

        // The unread marker follows status "0" directly and ignores the view type. Every unread
        // row shows it, not only the first row of a group.
        helper.setGone(R.id.view_unread, "0".equals(status));
        // 显示标题
        if("calendar".equals(type)){
            // Calendar headings come from the content's "acttype" and cover seven known actions.
            // An unknown acttype or unparsable content sets no heading.
            try {
                JSONObject jsonObject = new JSONObject(content);
                // optString gives "" when "acttype" is absent, so no branch matches and the
                // heading is left unset.
                String act_type = jsonObject.optString("acttype");
                if("scheduleNotify".equals(act_type)){
                    helper.setText(R.id.tv_name,"日程提醒");
                }else if("meetingCreate".equals(act_type)) {
                    helper.setText(R.id.tv_name, "会议邀约");
                }else if("meetingNotify".equals(act_type)){
                    helper.setText(R.id.tv_name, "会议提醒");
                }else if("meetingFeedback".equals(act_type)){
                    helper.setText(R.id.tv_name,"会议反馈");
                }else if("meetingModify".equals(act_type)){
                    helper.setText(R.id.tv_name,"会议更改");
                }else if("meetingDelete".equals(act_type)){
                    helper.setText(R.id.tv_name,"会议删除");
                }else if("meetingCancel".equals(act_type)){
                    helper.setText(R.id.tv_name,"会议取消");
                }
            } catch (Exception e) {
            }
        }else if("notice".equals(type)){
            // Notice content may be JSON or plain text. For JSON, extTitle wins when present;
            // otherwise acttype "msg" or "notice" picks a fixed label.
            if(isGoodJson(content)){
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String act_type = jsonObject.optString("acttype");
                    String ext_title = jsonObject.optString("extTitle");
                    if(!TextUtils.isEmpty(ext_title)){
                        // A non-empty extTitle overrides the acttype labels entirely.
                        helper.setText(R.id.tv_name,ext_title);
                    }else{
                        if("msg".equals(act_type)){
                            helper.setText(R.id.tv_name,"通知");
                        }else if("notice".equals(act_type)){
                            helper.setText(R.id.tv_name,"公告");
                        }
                    }
                } catch (Exception e) {
                }
            }else{
                // Plain-text notices use the item's own title field, because the content has no
                // fields to read.
                helper.setText(R.id.tv_name, title);
            }
        }else{
            // Every other type, exam included, takes its heading from the content JSON's "title".
            // A missing key gives "" rather than an exception, so the heading becomes empty.
            try {
                JSONObject jsonObject = new JSONObject(content);
                String title_temp = jsonObject.optString("title");
                helper.setText(R.id.tv_name, title_temp);
            } catch (Exception e) {
            }
        }

        // The creation time is converted to display text by JodaTimeUtils before being shown.
        String displayTime = JodaTimeUtils.needDisplayTime(item.getCreateTime());
        helper.setText(R.id.tv_time, displayTime);

        // Starts empty so a type not matched below still gets an empty nested list.
        List<Map<String,String>> contentList = new ArrayList<>();
        if("exam".equals(type)){
            imv_avatar.setImageResource(R.drawable.icon_message_exam);
            // This call also rewrites the heading for known exam acttypes, replacing the title set
            // above.
            contentList = wrapExamContentList(helper, content);
        }else if("train".equals(type)){
            // Training items use the study icon and list name, date range and person in charge.
            imv_avatar.setImageResource(R.drawable.icon_notice_study);
            contentList = wrapTrainContentList(content);
        }else if("calendar".equals(type)){
            imv_avatar.setImageResource(R.drawable.icon_notice_meeting);
            // Calendar detail rows use the same acttype values as the calendar heading branch
            // above.
            contentList = wrapCalendarContentList(content);
        }else if("workTask".equals(type)){
            imv_avatar.setImageResource(R.drawable.icon_notice_task);
            // Work tasks show one row naming who dispatched the task.
            contentList=wrapTaskContentList(content);
        }else if("perf".equals(type)){
            imv_avatar.setImageResource(R.drawable.icon_message_target);
            // Target items show only the task name.
            contentList=wrapPerfContentList(content);
        }else if("notice".equals(type)){
            // JSON notices show their extContent value. Both notice acttypes set the same icon.
            if(isGoodJson(content)){
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String act_type = jsonObject.optString("acttype");
                    if("msg".equals(act_type)){
                        imv_avatar.setImageResource(R.drawable.icon_cricle);
                    }else if("notice".equals(act_type)){
                        imv_avatar.setImageResource(R.drawable.icon_cricle);
                    }
                } catch (Exception e) {
                }
                contentList=wrapNoticeContentList(content);
            }else{
                imv_avatar.setImageResource(R.drawable.icon_cricle);
                // Content that is not JSON is shown as one raw text row, with the same icon.
                contentList=wrapNewNoticeContentList(content);
            }
        }else if("approval".equals(type)){
            imv_avatar.setImageResource(R.drawable.icon_message_blue_approve);
            // Approval detail rows depend on the approval acttype; see wrapApprovalContentList.
            contentList=wrapApprovalContentList(content);
        }else if("offer_approval".equals(type)){
            // offer_approval reuses the extContent row and shows the approval avatar.
            imv_avatar.setImageResource(R.drawable.icon_message_blue_approve);
            contentList=wrapNoticeContentList(content);
        }

         // A new layout manager and ContentNewInfoAdapter are created on every bind. A recycled
         // row view therefore never keeps the previous item's detail list.
         RecyclerView contentRv = helper.getView(R.id.recyclerView);
        contentRv.setLayoutManager(new LinearLayoutManager(context));
        contentRv.setAdapter(new ContentNewInfoAdapter(contentList));

    }


    /**
     * 工作任务
     * @param json
     * @return
     */
    private List<Map<String,String>> wrapTaskContentList(String json){
        // Builds the single dispatcher row for a work task.
        List<Map<String,String>> arrayList = new ArrayList<>();
        try{
            // Parses through Convert into CalendarJsonContent. If any exception occurs, the list
            // stays empty and no detail rows show.
            CalendarJsonContent calendarJsonContent = Convert.fromJson(json, CalendarJsonContent.class);
            String act_type = calendarJsonContent.getActtype();
            Map<String,String> contentMap = new HashMap<>();
            // The label is concatenated into the content string itself, so the value is never
            // empty. The filter below keeps the row whenever parsing succeeds.
            contentMap.put("content","派发人："+calendarJsonContent.getUser());
            arrayList.add(contentMap);
        }catch (Exception e){}

        // Keeps only maps whose "content" is non-empty. A null or "" value removes the whole row,
        // label included.
        List<Map<String,String>> nonEmptyList = new ArrayList<>();
        for(Map<String,String> map : arrayList){
            if(!TextUtils.isEmpty(map.get("content"))){
                nonEmptyList.add(map);
            }
        }
        return nonEmptyList;
    }
    /**
     * 目标
     * @param json
     * @return
     */
    private List<Map<String,String>> wrapPerfContentList(String json){
        // Target items show one unlabeled row with the task name. The filter drops it when the
        // name is null or empty.
        List<Map<String,String>> arrayList = new ArrayList<>();
        try{
            CalendarJsonContent calendarJsonContent = Convert.fromJson(json, CalendarJsonContent.class);
            String act_type = calendarJsonContent.getActtype();
            Map<String,String> contentMap = new HashMap<>();
            contentMap.put("content",calendarJsonContent.getTaskName());
            arrayList.add(contentMap);
        }catch (Exception e){}

        List<Map<String,String>> nonEmptyList = new ArrayList<>();
        for(Map<String,String> map : arrayList){
            if(!TextUtils.isEmpty(map.get("content"))){
                nonEmptyList.add(map);
            }
        }
        return nonEmptyList;
    }

    /**
     * 日程
     * @param json
     * @return
     */
    private List<Map<String,String>> wrapCalendarContentList(String json){
        // Builds labeled rows for schedule and meeting messages according to acttype. An unknown
        // acttype or a parse failure yields no rows.
        List<Map<String,String>> arrayList = new ArrayList<>();
        try {
            // This uses the same CalendarJsonContent mapping as the task and target builders, so
            // field names come from that class.
            CalendarJsonContent calendarJsonContent = Convert.fromJson(json, CalendarJsonContent.class);
            String act_type = calendarJsonContent.getActtype();
            //日程
            if("scheduleNotify".equals(act_type)){
                // Schedule reminders show theme, start and end only.
                Map<String,String> map_theme = new HashMap<>();
                map_theme.put("title","主题:");
                map_theme.put("content",calendarJsonContent.getTitle());
                arrayList.add(map_theme);

                Map<String,String> map_start_time = new HashMap<>();
                map_start_time.put("title","开始:");
                map_start_time.put("content", calendarJsonContent.getStartTime());
                arrayList.add(map_start_time);

                Map<String,String> map_end_time = new HashMap<>();
                map_end_time.put("title","结束:");
                map_end_time.put("content",calendarJsonContent.getEndTime());
                arrayList.add(map_end_time);

                //会议邀约
            }else if("meetingCreate".equals(act_type)){
                // Meeting invitations and meeting reminders build the same five rows in the same
                // order: theme, start, end, location and person in charge.
                Map<String,String> map_theme = new HashMap<>();
                map_theme.put("title","主题:");
                map_theme.put("content",calendarJsonContent.getTitle());
                arrayList.add(map_theme);

                Map<String,String> map_start_time = new HashMap<>();
                map_start_time.put("title","开始:");
                map_start_time.put("content", calendarJsonContent.getStartTime());
                arrayList.add(map_start_time);

                Map<String,String> map_end_time = new HashMap<>();
                map_end_time.put("title","结束:");
                map_end_time.put("content",calendarJsonContent.getEndTime());
                arrayList.add(map_end_time);

                Map<String,String> map_addr = new HashMap<>();
                map_addr.put("title","地点:");
                map_addr.put("content",calendarJsonContent.getLocation());
                arrayList.add(map_addr);

                Map<String,String> map_use = new HashMap<>();
                map_use.put("title","负责人:");
                map_use.put("content",calendarJsonContent.getDuty());
                arrayList.add(map_use);

                //会议提醒
            }else if("meetingNotify".equals(act_type)){
                Map<String,String> map_theme = new HashMap<>();
                map_theme.put("title","主题:");
                map_theme.put("content",calendarJsonContent.getTitle());
                arrayList.add(map_theme);

                Map<String,String> map_start_time = new HashMap<>();
                map_start_time.put("title","开始:");
                map_start_time.put("content", calendarJsonContent.getStartTime());
                arrayList.add(map_start_time);

                Map<String,String> map_end_time = new HashMap<>();
                map_end_time.put("title","结束:");
                map_end_time.put("content",calendarJsonContent.getEndTime());
                arrayList.add(map_end_time);

                Map<String,String> map_addr = new HashMap<>();
                map_addr.put("title","地点:");
                map_addr.put("content",calendarJsonContent.getLocation());
                arrayList.add(map_addr);

                Map<String,String> map_use = new HashMap<>();
                map_use.put("title","负责人:");
                map_use.put("content",calendarJsonContent.getDuty());
                arrayList.add(map_use);

                //会议反馈
            }else if("meetingFeedback".equals(act_type)){
                // The feedback text joins the user with a fixed phrase: feedback "1" reads as
                // accepted and "-1" as declined.
                String theme = calendarJsonContent.getTitle();
                String person = calendarJsonContent.getUser();
                String feedback = calendarJsonContent.getFeedback();
                // Stays null for any other feedback value. The filter then drops the feedback row,
                // and only the theme row remains.
                String feedback_content = null;
                if("1".equals(feedback)){
                    feedback_content = person+"接受了您的会议邀请";
                }else if("-1".equals(feedback)){
                    feedback_content = person+"拒绝了您的会议邀请";
                }

                Map<String,String> map_theme = new HashMap<>();
                map_theme.put("title","会议主题:");
                map_theme.put("content",theme);
                arrayList.add(map_theme);

                Map<String,String> map_feedback = new HashMap<>();
                map_feedback.put("title","反馈状态:");
                map_feedback.put("content",feedback_content);
                arrayList.add(map_feedback);

                //会议更改
            }else if("meetingModify".equals(act_type)){
                // Changes list the person in charge, the original location and times, and then the
                // current ones: eight rows in that order.
                Map<String,String> map_theme = new HashMap<>();
                map_theme.put("title","主题:");
                map_theme.put("content",calendarJsonContent.getTitle());
                arrayList.add(map_theme);

                Map<String,String> map_use = new HashMap<>();
                map_use.put("title","负责人:");
                map_use.put("content",calendarJsonContent.getDuty());
                arrayList.add(map_use);

                Map<String,String> map_ori_location = new HashMap<>();
                map_ori_location.put("title","原地点:");
                map_ori_location.put("content",calendarJsonContent.getOriLocation());
                arrayList.add(map_ori_location);

                Map<String,String> map_ori_start_time = new HashMap<>();
                map_ori_start_time.put("title","原开始时间:");
                map_ori_start_time.put("content",calendarJsonContent.getOriStartTime());
                arrayList.add(map_ori_start_time);


                Map<String,String> map_ori_end_time = new HashMap<>();
                map_ori_end_time.put("title","原结束时间:");
                map_ori_end_time.put("content",calendarJsonContent.getOriEndTime());
                arrayList.add(map_ori_end_time);

                Map<String,String> map_location = new HashMap<>();
                map_location.put("title","现地点:");
                map_location.put("content",calendarJsonContent.getLocation());
                arrayList.add(map_location);


                Map<String,String> map_start_time = new HashMap<>();
                map_start_time.put("title","现开始时间:");
                map_start_time.put("content",calendarJsonContent.getStartTime());
                arrayList.add(map_start_time);


                Map<String,String> map_end_time = new HashMap<>();
                map_end_time.put("title","现结束时间:");
                map_end_time.put("content",calendarJsonContent.getEndTime());
                arrayList.add(map_end_time);

                //会议删除
            }else if("meetingDelete".equals(act_type)){
                // Deletions and cancellations show the same five fields in the same order. They
                // differ only in the wording of the start and end labels.
                Map<String,String> map_theme = new HashMap<>();
                map_theme.put("title","会议主题:");
                map_theme.put("content",calendarJsonContent.getTitle());
                arrayList.add(map_theme);

                Map<String,String> map_use = new HashMap<>();
                map_use.put("title","负责人:");
                map_use.put("content",calendarJsonContent.getDuty());
                arrayList.add(map_use);

                Map<String,String> map_start_time = new HashMap<>();
                map_start_time.put("title","开始:");
                map_start_time.put("content", calendarJsonContent.getStartTime());
                arrayList.add(map_start_time);

                Map<String,String> map_end_time = new HashMap<>();
                map_end_time.put("title","结束:");
                map_end_time.put("content",calendarJsonContent.getEndTime());
                arrayList.add(map_end_time);

                Map<String,String> map_addr = new HashMap<>();
                map_addr.put("title","地点:");
                map_addr.put("content",calendarJsonContent.getLocation());
                arrayList.add(map_addr);

                //会议取消
            }else if("meetingCancel".equals(act_type)){
                Map<String,String> map_theme = new HashMap<>();
                map_theme.put("title","会议主题:");
                map_theme.put("content",calendarJsonContent.getTitle());
                arrayList.add(map_theme);

                Map<String,String> map_use = new HashMap<>();
                map_use.put("title","负责人:");
                map_use.put("content",calendarJsonContent.getDuty());
                arrayList.add(map_use);

                Map<String,String> map_start_time = new HashMap<>();
                map_start_time.put("title","开始时间:");
                map_start_time.put("content", calendarJsonContent.getStartTime());
                arrayList.add(map_start_time);

                Map<String,String> map_end_time = new HashMap<>();
                map_end_time.put("title","结束时间:");
                map_end_time.put("content",calendarJsonContent.getEndTime());
                arrayList.add(map_end_time);

                Map<String,String> map_addr = new HashMap<>();
                map_addr.put("title","地点:");
                map_addr.put("content",calendarJsonContent.getLocation());
                arrayList.add(map_addr);
            }
        }catch (Exception e){
        }

        // Empty values are filtered out so a missing field hides its row instead of showing a bare
        // label. For example, a meeting invite without a location ends with four rows.
        List<Map<String,String>> nonEmptyList = new ArrayList<>();
        for(Map<String,String> map : arrayList){
            if(!TextUtils.isEmpty(map.get("content"))){
                nonEmptyList.add(map);
            }
        }
        return nonEmptyList;
    }

    /**
     * Callback carrying the clicked item and its adapter position; the item is declared non-null.
     */
    public interface OnItemClickListener{
        void onItemClick(@NonNull MsgItemInfo item, int position);
    }


    /**
     * 考勤打卡
     * @param json
     * @return
     */
    private List<Map<String,String>> wrapDakaContentList(String json){
        // Builds attendance clock-in rows. It does not filter, so rows with empty values stay in
        // the list.
        List<Map<String,String>> arrayList = new ArrayList<>();
        try{
            // optString returns "" for a missing key, so absent fields give empty strings rather
            // than exceptions.
            JSONObject jsonObject = new JSONObject(json);
            String act_type = jsonObject.optString("acttype");

            //title
            Map<String,String> map_title = new HashMap<>();
            // First row, unlabeled, holding the message title.
            map_title.put("content",jsonObject.optString("title"));
            arrayList.add(map_title);
            //empName: 姓名:xxxx
            Map<String,String> map_emp_name = new HashMap<>();
            map_emp_name.put("title","姓名:");
            map_emp_name.put("content",jsonObject.optString("empName"));
            arrayList.add(map_emp_name);
            //onTime: 时间: xxx
            Map<String,String> map_on_time = new HashMap<>();
            map_on_time.put("title","时间:");
            map_on_time.put("content",jsonObject.optString("onTime"));
            arrayList.add(map_on_time);
            //考勤类型： xxx
            String content_daka_type = null;
            // "clockOnDuty" and "clockOffDuty" map to on-duty and off-duty labels. Any other
            // acttype leaves the type row with null content.
            if("clockOnDuty".equals(act_type)){
                content_daka_type = "上班打卡";
            }else if("clockOffDuty".equals(act_type)){
                content_daka_type = "下班打卡";
            }
            Map<String,String> map_daka_type = new HashMap<>();
            map_daka_type.put("title","考勤类型:");
            map_daka_type.put("content",content_daka_type);
            arrayList.add(map_daka_type);
            //remark:
            Map<String,String> map_remark = new HashMap<>();
            map_remark.put("content",jsonObject.optString("remark"));
            // Last row, unlabeled, holding the remark.
            arrayList.add(map_remark);
        }catch (Exception e){
        }
        return arrayList;
    }


    /**
     * 审批
     * @param json
     * @return
     */
    private List<Map<String,String>> wrapApprovalContentList(String json){
        // Builds approval rows by acttype. Unknown acttypes give an empty list, and rows are not
        // filtered for empty values.
        List<Map<String,String>> arrayList = new ArrayList<>();
        try{
            JSONObject jsonObject = new JSONObject(json);
            String act_type = jsonObject.optString("acttype");
            //请假申请
            if("approvalLeave".equals(act_type)){
                // This first map is replaced at once; each row gets its own fresh map.
                Map<String,String> contentMap = new HashMap<>();

                contentMap = new HashMap<>();
                contentMap.put("title","申请人:");
                contentMap.put("content",jsonObject.optString("applyName"));
                arrayList.add(contentMap);

                contentMap = new HashMap<>();
                // The leave type itself serves as the label, with the leave time as the value.
                contentMap.put("title",jsonObject.optString("leaveType"));
                contentMap.put("content",jsonObject.optString("leaveTime"));
                arrayList.add(contentMap);
                //费用申请
            }else if("approvalCost".equals(act_type)){
                Map<String,String> contentMap = new HashMap<>();

                contentMap = new HashMap<>();
                contentMap.put("title","申请人:");
                contentMap.put("content",jsonObject.optString("applyName"));
                arrayList.add(contentMap);

                contentMap = new HashMap<>();
                // Cost requests use the apply type as the label for the amount.
                contentMap.put("title",jsonObject.optString("applyType"));
                //四舍五入保留两位小数
                float f_cost = Float.parseFloat(jsonObject.optString("amount"));
                // A missing amount gives "", so Float.parseFloat throws and the catch returns a
                // list holding only the applicant row. For amount "3.5" the row reads "3.50".
                // String.format uses the default locale, so the decimal separator follows the
                // device setting.
                String s_cost = String.format("%.2f", f_cost);
                contentMap.put("content",s_cost);
                arrayList.add(contentMap);
                //报销申请
            }else if("approvalReim".equals(act_type)){
                Map<String,String> contentMap = new HashMap<>();

                contentMap = new HashMap<>();
                contentMap.put("title","申请人:");
                contentMap.put("content",jsonObject.optString("applyName"));
                arrayList.add(contentMap);

                contentMap = new HashMap<>();
                contentMap.put("title",jsonObject.optString("applyType"));
                // Reimbursement formats its amount the same way as cost requests, with the same
                // failure path.
                float f_cost = Float.parseFloat(jsonObject.optString("amount"));
                String s_cost = String.format("%.2f", f_cost);
                contentMap.put("content",s_cost);
                arrayList.add(contentMap);
                //工资发放
            }else if("approvalSalary".equals(act_type)){
                Map<String,String> contentMap = new HashMap<>();

                contentMap = new HashMap<>();
                contentMap.put("title","申请人:");
                contentMap.put("content",jsonObject.optString("applyName"));
                arrayList.add(contentMap);


                Map<String,String> mapmonth = new HashMap<>();
                mapmonth.put("title","发薪月份:");
                // Year and month are joined with a hyphen. When both are missing the value is "-",
                // which is not empty, so the row still shows.
                mapmonth.put("content",jsonObject.optString("batchYear")+"-"+jsonObject.optString("batchMonth"));
                arrayList.add(mapmonth);

                contentMap = new HashMap<>();
                // Salary approvals end with a fixed unlabeled hint row.
                contentMap.put("content","请登录pc版进行工资发放审批");
                arrayList.add(contentMap);
                //流程结束
            }else if("approvalFinish".equals(act_type)){
                Map<String,String> contentMap = new HashMap<>();

                contentMap = new HashMap<>();
                contentMap.put("title","申请人:");
                contentMap.put("content",jsonObject.optString("applyName"));
                arrayList.add(contentMap);

                contentMap = new HashMap<>();
                // Finished processes use the approval type as the label for the approval time,
                // followed by a result row.
                contentMap.put("title",jsonObject.optString("approvalType"));
                contentMap.put("content",jsonObject.optString("approvalTime"));
                arrayList.add(contentMap);

                contentMap = new HashMap<>();
                contentMap.put("title","申请结果:");
                contentMap.put("content",jsonObject.optString("approvalStatus"));
                arrayList.add(contentMap);

                //抄送通知
            }else if("approvalCC".equals(act_type)){
                Map<String,String> contentMap = new HashMap<>();
                contentMap = new HashMap<>();
                // Carbon-copy notices show the related app, the current status and the notice
                // time, with no applicant row.
                contentMap.put("title","相关应用:");
                contentMap.put("content",jsonObject.optString("detailText"));
                arrayList.add(contentMap);

                contentMap = new HashMap<>();
                contentMap.put("title","当前流程状态:");
                contentMap.put("content",jsonObject.optString("approvalStatus"));
                arrayList.add(contentMap);

                contentMap = new HashMap<>();
                contentMap.put("title","通知时间:");
                contentMap.put("content",jsonObject.optString("approvalTime"));
                arrayList.add(contentMap);

                //加班申请
            }else if("approvalOvertime".equals(act_type)){
                Map<String,String> contentMap = new HashMap<>();

                contentMap = new HashMap<>();
                contentMap.put("title","申请人:");
                contentMap.put("content",jsonObject.optString("applyName"));
                arrayList.add(contentMap);

                contentMap = new HashMap<>();
                contentMap.put("title","申请加班时间:");
                // Overtime requests show applicant, overtime period and reason.
                contentMap.put("content",jsonObject.optString("overTime"));
                arrayList.add(contentMap);

                contentMap = new HashMap<>();
                contentMap.put("title","加班原因:");
                contentMap.put("content",jsonObject.optString("reason"));
                arrayList.add(contentMap);
                //补卡申请

            }else if("approvalSupply".equals(act_type)){
                Map<String,String> contentMap = new HashMap<>();

                contentMap = new HashMap<>();
                // Supply requests list the reason first and the applicant last.
                contentMap.put("title","缺卡原因:");
                contentMap.put("content",jsonObject.optString("reason"));
                arrayList.add(contentMap);

                contentMap = new HashMap<>();
                contentMap.put("title","补卡班次:");
                contentMap.put("content",jsonObject.optString("supplyTime"));
                arrayList.add(contentMap);

                contentMap = new HashMap<>();
                contentMap.put("title","补卡人:");
                contentMap.put("content",jsonObject.optString("applyName"));
                arrayList.add(contentMap);
                //外出申请
            }else if("approvalOut".equals(act_type)){
                Map<String,String> contentMap = new HashMap<>();

                contentMap = new HashMap<>();
                contentMap.put("title","申请人:");
                contentMap.put("content",jsonObject.optString("applyName"));
                arrayList.add(contentMap);

                contentMap = new HashMap<>();
                contentMap.put("title","外出类型:");
                contentMap.put("content",jsonObject.optString("outType"));
                arrayList.add(contentMap);

                contentMap = new HashMap<>();
                contentMap.put("title","外出时间:");
                // Every "am" and "pm" substring in the out time is replaced with the Chinese words
                // for morning and afternoon, wherever it occurs in the string.
                contentMap.put("content",jsonObject.optString("outTime").replace("am","上午").replace("pm","下午"));
                arrayList.add(contentMap);

                contentMap = new HashMap<>();
                contentMap.put("title","外出时长:");
                contentMap.put("content",jsonObject.optString("outDays"));
                arrayList.add(contentMap);

                contentMap = new HashMap<>();
                contentMap.put("title","外出事由:");
                contentMap.put("content",jsonObject.optString("reason"));
                arrayList.add(contentMap);

                //正常入职
            }else if("becomeWorker".equals(act_type)){
                // Onboarding, transfer and promotion requests show only the applicant.
                Map<String,String> contentMap = new HashMap<>();

                contentMap = new HashMap<>();
                contentMap.put("title","申请人:");
                contentMap.put("content",jsonObject.optString("applyName"));
                arrayList.add(contentMap);
                //调岗申请
            }else if("transferPost".equals(act_type)){
                Map<String,String> contentMap = new HashMap<>();

                contentMap = new HashMap<>();
                contentMap.put("title","申请人:");
                contentMap.put("content",jsonObject.optString("applyName"));
                arrayList.add(contentMap);

                //晋升申请
            }else if("promotion".equals(act_type)){
                Map<String,String> contentMap = new HashMap<>();

                contentMap = new HashMap<>();
                contentMap.put("title","申请人:");
                contentMap.put("content",jsonObject.optString("applyName"));
                arrayList.add(contentMap);
            }
        }catch (Exception e){
        }
        // Any exception, including a number format failure, returns the rows built up to that
        // point.
        return arrayList;
    }

    /**
     * 培训
     * @param json
     * @return
     */
    private List<Map<String,String>> wrapTrainContentList(String json){
        // Builds training rows: an optional feedback line for trainAgainFeedback, then name, date
        // range and person in charge for every acttype.
        List<Map<String,String>> arrayList = new ArrayList<>();
        try{
            JSONObject jsonObject = new JSONObject(json);
            String act_type = jsonObject.optString("acttype");
            //重新学习反馈
            if("trainAgainFeedback".equals(act_type)){
                // Feedback "1" adds an approved line and "0" a rejected line; other values add
                // nothing.
                String feedback = jsonObject.optString("feedback");
                if("1".equals(feedback)){
                    Map<String,String> contentMap = new HashMap<>();
                    contentMap.put("content","重新学习申请已通过");
                    arrayList.add(contentMap);
                }else if("0".equals(feedback)){
                    Map<String,String> contentMap = new HashMap<>();
                    contentMap.put("content","重新学习申请被驳回");
                    arrayList.add(contentMap);
                }
            }
             // Added for every acttype, even when "title" is missing and the value is empty.
             Map<String,String> content = new HashMap<>();
            String title = jsonObject.optString("title");
            content.put("title","名称:");
            content.put("content",title);
            arrayList.add(content);
            String startTime = jsonObject.optString("startTime");
            String endTime = jsonObject.optString("endTime");

            // Start and end go through JodaTimeUtils.formatTime with an input pattern that has
            // hours and minutes and an output pattern that has only the date.
            startTime = JodaTimeUtils.formatTime(startTime,"yyyy-MM-dd HH:mm","yyyy-MM-dd");
            endTime = JodaTimeUtils.formatTime(endTime,"yyyy-MM-dd HH:mm","yyyy-MM-dd");

            content = new HashMap<>();
            content.put("title","时间:");
            // The value is an HTML fragment that colours the two dates and the word "to"
            // differently. %1s and %2s are minimum widths, not argument positions, so the
            // arguments are used in order. A one-character end value would get a leading space.
            content.put("content",String.format("<font color='#46535C'>%1s</font><font color='#8F979C'> 至 </font><font color='#46535C'>%2s</font>",startTime,endTime));

            arrayList.add(content);
            content = new HashMap<>();
            String user = jsonObject.optString("user");

            content.put("title","负责人:");
            content.put("content",user);

            arrayList.add(content);
        }catch (Exception e){
        }
        return arrayList;
    }
    /**
     * 考试
     * @param json
     * @return
     */
    private List<Map<String,String>> wrapExamContentList(AutoBaseViewHolder helper, String json){
        // Builds exam rows and, as a side effect, rewrites the row heading through the holder.
        // This is why it must run after convert's heading step.
        List<Map<String,String>> arrayList = new ArrayList<>();
        try{

            JSONObject jsonObject = new JSONObject(json);
            String act_type = jsonObject.optString("acttype");
            //新考试任务或考试即将截止
            if("examCreate".equals(act_type)||"examExpire".equals(act_type)){
                // examCreate and examExpire share the same four rows and differ only in heading.
                if("examCreate".equals(act_type)){
                    helper.setText(R.id.tv_name,"您有一个新的考试任务");
                }else if("examExpire".equals(act_type)){
                    helper.setText(R.id.tv_name,"您的考试任务即将截止");
                }
                //考试名称
                Map<String,String> content = new HashMap<>();
                String title = jsonObject.optString("title");
                content.put("title","考试名称:");
                content.put("content",title);
                arrayList.add(content);

                //开始时间
                content = new HashMap<>();
                content.put("title","开始时间:");
                String start_time = jsonObject.optString("startTime");
                content.put("content",start_time);
                arrayList.add(content);
                //截止时间
                content = new HashMap<>();
                content.put("title","截止时间:");
                String end_time = jsonObject.optString("endTime");
                content.put("content",end_time);
                arrayList.add(content);
                //考试时长
                Map contentMap = new HashMap<>();
                // The minutes suffix is added even when timeLength is missing, giving a value made
                // only of the unit, which still shows because nothing filters it.
                String time_length = jsonObject.optString("timeLength");
                contentMap.put("title","考试时长:");
                contentMap.put("content",time_length+"分钟");
                arrayList.add(contentMap);
            }else if("examResultsRelease".equals(act_type)){
                // Result releases show name, submit time and answer duration; the duration comes
                // from "exam_time" rather than "timeLength".
                helper.setText(R.id.tv_name,"您的考试成绩已发布");
                Map<String,String> content = new HashMap<>();
                content.put("title","考试名称:");
                content.put("content",jsonObject.optString("title"));
                arrayList.add(content);


                content = new HashMap<>();
                content.put("title","交卷时间:");
                content.put("content",jsonObject.optString("endTime"));
                arrayList.add(content);

                String time_length = jsonObject.optString("exam_time");
                Map contentMap = new HashMap<>();
                contentMap.put("title","作答时长:");
                contentMap.put("content",time_length+"分钟");
                arrayList.add(contentMap);
            }else if("examAgainFeedback".equals(act_type)){
                Map<String,String> content = new HashMap<>();
                content.put("title","考试名称:");
                content.put("content",jsonObject.optString("title"));
                arrayList.add(content);

                content = new HashMap<>();
                content.put("title","开始时间:");
                content.put("content",jsonObject.optString("startTime"));
                arrayList.add(content);

                content = new HashMap<>();
                content.put("title","截止时间:");
                content.put("content",jsonObject.optString("endTime"));
                arrayList.add(content);
                // Feedback "0" and "1" choose rejected or approved headings. Other values keep the
                // heading set from "title" in convert.
                String feedback = jsonObject.optString("feedback");
                if("0".equals(feedback)) {
                    helper.setText(R.id.tv_name,"重新考试申请被驳回");
                }
                else if("1".equals(feedback)) {
                    helper.setText(R.id.tv_name,"重新考试申请已通过");
                }
            }
        }catch (Exception e){
        }
        return arrayList;
    }

    /**
     * 周报
     * @param json
     * @return
     */
    private List<Map<String,String>> wrapWeeklyContentList(AutoBaseViewHolder helper, String json){
        // Weekly-report rows: one unlabeled line, either the message title or a fixed prompt when
        // the title is empty.
        List<Map<String,String>> arrayList = new ArrayList<>();
        try{
            JSONObject jsonObject = new JSONObject(json);
            String act_type = jsonObject.optString("acttype");
            String title = jsonObject.optString("title");
            if("weeklyCreate".equals(act_type)){
                Map<String,String> contentMap = new HashMap<>();
                // weeklyCreate prompts planning next week's work. weeklySubmit prompts submitting
                // this week's report. Other acttypes give no row.
                contentMap.put("content",TextUtils.isEmpty(title) ? "新的一周又要开始啦，先来计划下周的工作内容吧~" : title);
                arrayList.add(contentMap);
            }else if("weeklySubmit".equals(act_type)){
                Map<String,String> contentMap = new HashMap<>();
                contentMap.put("content",TextUtils.isEmpty(title) ? "辛苦了一周，提交一下这周的周报吧，给大家分享一下你的成果~" : title);
                arrayList.add(contentMap);
            }
        }catch (Exception e){
        }
        return arrayList;
    }

    /**
     * 通知 新增
     * @param json
     * @return
     */
    private List<Map<String,String>> wrapNoticeContentList(String json){
        // Used for JSON notices and offer_approval. It yields one unlabeled row holding
        // extContent, or no rows if parsing fails.
        List<Map<String,String>> arrayList = new ArrayList<>();
        try{
            JSONObject jsonObject = new JSONObject(json);
            String act_type = jsonObject.optString("acttype");
            String ext_title = jsonObject.optString("extTitle");
            String ext_content = jsonObject.optString("extContent");
            Map<String,String> contentMap = new HashMap<>();
            contentMap = new HashMap<>();
            // extContent is "" when missing, and this list is not filtered, so an empty row is
            // still passed on.
            contentMap.put("content",ext_content);
            arrayList.add(contentMap);
        }catch (Exception e){
        }
        return arrayList;
    }

    /**
     * 通知 新增
     * @param json
     * @return
     */
    private List<Map<String,String>> wrapNewNoticeContentList(String json){
        // Does no parsing. Convert calls it when isGoodJson rejects the content, so the raw text
        // becomes the single row.
        List<Map<String,String>> arrayList = new ArrayList<>();

            Map<String,String> contentMap = new HashMap<>();
            contentMap.put("content",json);
            arrayList.add(contentMap);

        return arrayList;
    }
    /**
     * Replaces any previously registered listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns true only when the string parses as a JSON object. A JSON array or plain text
     * returns false.
     */
    private boolean isGoodJson(String json) {
        try {
            // Parsed only to test validity; the object is discarded, and callers parse the content
            // again themselves.
            new JSONObject(json);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }
}
