/*
 * Binds one message card per MsgItemInfo in a RecyclerView list and picks the card's body rows,
 * header text and button label from the item's type string. convert() fills the shared header and
 * time fields, then sends the item's JSON content to one wrap method per type. Each wrap method
 * turns that JSON into an ordered list of maps, where "content" holds the value and an optional
 * "title" holds a label. A nested ContentInfoAdapter shows that list. The exam and weekly wrappers
 * also get the view holder, and the exam wrapper may overwrite the header that convert() has
 * already set.
 */
package com.sollenia.notice.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告数据适配器
 */
public class MsgInfoAdapter extends BaseQuickAdapter<MsgItemInfo, AutoBaseViewHolder> {
    /**
     * Every row is inflated from item_notice_meeting, so all ids used in convert() (view_unread,
     * iv_head, tv_time, recyclerView, tv_view, ll_bottom) must exist in that layout.
     */
    public MsgInfoAdapter() {
        super(R.layout.item_notice_meeting);
    }

    /**
     * Runs each time a row is bound, possibly on a recycled holder. Every view it touches is
     * therefore set again on every call, so no leftover state from an earlier item stays visible.
     */
    @Override
    protected void convert(AutoBaseViewHolder helper, MsgItemInfo item) {
        // The context comes from the bound item view and is used only to build the nested list's
        // layout manager.
        Context mContext = helper.itemView.getContext();
        // The status, type, title and content strings are read once here. The checks below use
        // literal equals calls, so a null type or status matches no branch and no exception is
        // thrown.
        String status = item.getStatus();
        String type = item.getType();// 消息类型
        String iv_head = item.getTitle();// 顶部标题
        item.getContentType();// 内容类型
        String content = item.getContent();// 内容

        //未读标记
        helper.setGone(R.id.view_unread, "0".equals(status));
        //头部信息
        helper.setText(R.id.iv_head, iv_head);
        // The time text is whatever JodaTimeUtils.needDisplayTime makes of the raw create time;
        // this class does no formatting of its own.
        helper.setText(R.id.tv_time, JodaTimeUtils.needDisplayTime(item.getCreateTime()));
        //消息列表
        List<Map<String, String>> listData = new ArrayList<>();
        // The flag starts as true. Only the clock branch and the salary case of the approval
        // branch turn it off. A type that matches no branch keeps the empty listData and still
        // shows the bottom bar.
        boolean showBottom = true;//是否显示查看按钮
        if ("calendar".equals(type)) {//日程
            // Calendar content is the only kind whose empty rows are dropped before display; see
            // the filter at the end of wrapCalendarContentList.
            listData = wrapCalendarContentList(content);
            showBottom = true;
        } else if ("clock".equals(type)) {//打卡
            // Clock cards never show the bottom button, whatever their content.
            listData = wrapDakaContentList(content);
            showBottom = false;
        } else if ("approval".equals(type)) {//审批
            // Here the content is parsed only to decide on the button; wrapApprovalContentList
            // parses the same string again to build the rows.
            try {
                JSONObject conJson = new JSONObject(content);
                String strActtype = conJson.optString("acttype");
                // params is parsed as a JSON object of its own. If it is missing, optString gives
                // "" and an empty object stands in, so the acttype check still applies.
                String strParams = conJson.optString("params");
                // optString never returns null, so scene below is at worst "". That makes the
                // equals call on scene safe even when params has no scene key.
                JSONObject params = TextUtils.isEmpty(strParams) ? new JSONObject() : new JSONObject(strParams);
                String scene = params.optString("scene");
                //薪酬审批不需要查看按钮
                if ("approvalSalary".equals(strActtype) || scene.equals("salary")) {
                    // Salary approvals are hidden either by acttype "approvalSalary" or by
                    // params.scene "salary", so a card with another acttype but scene "salary"
                    // also loses its button.
                    showBottom = false;
                } else {
                    showBottom = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On JSON that cannot be parsed, the button stays visible; the wrapper below then
                // catches the same failure and returns an empty list.
                showBottom = true;
            }
            // This runs after the try block, so it runs whether or not the button check succeeded.
            listData = wrapApprovalContentList(content);
        } else if ("train".equals(type)) {//培训
            showBottom = true;
            listData = wrapTrainContentList(content);
        } else if ("exam".equals(type)) {//考试
            showBottom = true;
            // This call must stay after the header text is set above. For several exam acttypes it
            // writes a new header into iv_head, and an earlier call would be overwritten by the
            // item title.
            listData = wrapExamContentList(helper, content);
        } else if ("weekly".equals(type)) {//周报
            showBottom = true;
            // The weekly wrapper receives the holder but only builds rows from content.
            listData = wrapWeeklyContentList(helper, content);
        } else if ("notice".equals(type)) {//公告
            showBottom = true;//显示查看
            listData = wrapNoticeContentList(content);
        }
        // A new layout manager and a new adapter are attached on every bind. A recycled holder's
        // nested list therefore always shows this item's rows, not those of the item it showed
        // before.
        RecyclerView rv = helper.getView(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        ContentInfoAdapter adapter = new ContentInfoAdapter(listData);
        rv.setAdapter(adapter);

        /**显示查看或者去填写*/
        if ("weekly".equals(type)) {
            // The button label depends only on type. Weekly gets the fill-in label, notice the
            // view-details label, and every other type, including unknown ones, the plain view
            // label.
            helper.setText(R.id.tv_view, "去填写");
        } else if ("notice".equals(type)) {
            helper.setText(R.id.tv_view, "查看详情");
        } else {
            helper.setText(R.id.tv_view, "查看");
        }
        // The flag is passed straight to setGone, so the bottom bar follows showBottom for each
        // bind.
        if (showBottom) {
            helper.setGone(R.id.ll_bottom, true);
        } else {
            helper.setGone(R.id.ll_bottom, false);
        }
    }

    //包装日程消息内容
    private List<Map<String, String>> wrapCalendarContentList(String content) {
        // Rows are built first into tmpList and filtered afterwards. The JSON is mapped onto
        // CalendarJsonContent through Convert.fromJson, and acttype then selects a fixed set of
        // labelled fields. An acttype not listed here adds no rows, so the result is empty.
        List<Map<String, String>> tmpList = new ArrayList<>();
        try {
            //日程json数据
            CalendarJsonContent dataJson = Convert.fromJson(content, CalendarJsonContent.class);
            String acttype = dataJson.getActtype();// 内容类型
            // Schedule notifications show only subject, start and end. The meeting branches below
            // add location and the person in charge.
            if ("scheduleNotify".equals(acttype)) {//日程通知
                Map<String, String> tMap = new HashMap<>();
                tMap.put("title", "主题:");
                tMap.put("content", dataJson.getTitle());
                tmpList.add(tMap);

                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "开始:");
                t2Map.put("content", dataJson.getStartTime());
                tmpList.add(t2Map);

                Map<String, String> t3Map = new HashMap<>();
                t3Map.put("title", "结束:");
                t3Map.put("content", dataJson.getEndTime());
                tmpList.add(t3Map);

            } else if ("meetingCreate".equals(acttype)) {// 会议创建
                Map<String, String> tMap = new HashMap<>();
                tMap.put("title", "主题:");
                tMap.put("content", dataJson.getTitle());
                tmpList.add(tMap);
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "开始:");
                t2Map.put("content", dataJson.getStartTime());
                tmpList.add(t2Map);

                Map<String, String> t3Map = new HashMap<>();
                t3Map.put("title", "结束:");
                t3Map.put("content", dataJson.getEndTime());
                tmpList.add(t3Map);

                Map<String, String> t4Map = new HashMap<>();
                t4Map.put("title", "地点:");
                t4Map.put("content", dataJson.getLocation());
                tmpList.add(t4Map);

                Map<String, String> t5Map = new HashMap<>();
                t5Map.put("title", "负责人:");
                t5Map.put("content", dataJson.getDuty());
                tmpList.add(t5Map);
            } else if ("meetingNotify".equals(acttype)) {// 会议通知
                Map<String, String> tMap = new HashMap<>();
                tMap.put("title", "主题:");
                tMap.put("content", dataJson.getTitle());
                tmpList.add(tMap);
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "开始:");
                t2Map.put("content", dataJson.getStartTime());
                tmpList.add(t2Map);

                Map<String, String> t3Map = new HashMap<>();
                t3Map.put("title", "结束:");
                t3Map.put("content", dataJson.getEndTime());
                tmpList.add(t3Map);

                Map<String, String> t4Map = new HashMap<>();
                t4Map.put("title", "地点:");
                t4Map.put("content", dataJson.getLocation());
                tmpList.add(t4Map);

                Map<String, String> t5Map = new HashMap<>();
                t5Map.put("title", "负责人:");
                t5Map.put("content", dataJson.getDuty());
                tmpList.add(t5Map);
            } else if ("meetingFeedback".equals(acttype)) {// 会议邀请反馈
                // A feedback card has two rows: the meeting subject and a sentence built from the
                // user's name and the feedback code.
                String title = dataJson.getTitle();
                String user = dataJson.getUser();
                String feedback = dataJson.getFeedback();
                String des = null;
                // Feedback "1" gives the accepted sentence and "-1" the declined one. Any other
                // code leaves des null, and the filter below then removes that row.
                if ("1".equals(feedback)) {
                    des = user + "接受了您的会议邀请";
                } else if ("-1".equals(feedback)) {
                    des = user + "拒绝了您的会议邀请";
                }
                Map<String, String> tMap = new HashMap<>();
                tMap.put("title", "会议主题:");
                tMap.put("content", title);
                tmpList.add(tMap);
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "反馈状态:");
                t2Map.put("content", des);
                tmpList.add(t2Map);

            } else if ("meetingModify".equals(acttype)) {// 会议修改
                // Modification cards list the original location and times first, then the current
                // ones, eight rows in all before filtering.
                Map<String, String> tMap = new HashMap<>();
                tMap.put("title", "主题:");
                tMap.put("content", dataJson.getTitle());
                tmpList.add(tMap);
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "负责人:");
                t2Map.put("content", dataJson.getDuty());
                tmpList.add(t2Map);

                Map<String, String> t3Map = new HashMap<>();
                t3Map.put("title", "原地点:");
                t3Map.put("content", dataJson.getOriLocation());
                tmpList.add(t3Map);

                Map<String, String> t4Map = new HashMap<>();
                t4Map.put("title", "原开始时间:");
                t4Map.put("content", dataJson.getOriStartTime());
                tmpList.add(t4Map);

                Map<String, String> t5Map = new HashMap<>();
                t5Map.put("title", "原结束时间:");
                t5Map.put("content", dataJson.getOriEndTime());
                tmpList.add(t5Map);

                Map<String, String> t6Map = new HashMap<>();
                t6Map.put("title", "现地点:");
                t6Map.put("content", dataJson.getLocation());
                tmpList.add(t6Map);

                Map<String, String> t7Map = new HashMap<>();
                t7Map.put("title", "现开始时间:");
                t7Map.put("content", dataJson.getStartTime());
                tmpList.add(t7Map);

                Map<String, String> t8Map = new HashMap<>();
                t8Map.put("title", "现结束时间:");
                t8Map.put("content", dataJson.getEndTime());
                tmpList.add(t8Map);

            } else if ("meetingDelete".equals(acttype)) {// 会议删除
                // Delete and cancel cards carry the same five fields in the same order. They
                // differ only in the labels for the start and end rows.
                Map<String, String> t1Map = new HashMap<>();
                t1Map.put("title", "会议主题:");
                t1Map.put("content", dataJson.getTitle());
                tmpList.add(t1Map);
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "负责人:");
                t2Map.put("content", dataJson.getDuty());
                tmpList.add(t2Map);
                Map<String, String> t3Map = new HashMap<>();
                t3Map.put("title", "开始:");
                t3Map.put("content", dataJson.getStartTime());
                tmpList.add(t3Map);
                Map<String, String> t4Map = new HashMap<>();
                t4Map.put("title", "结束:");
                t4Map.put("content", dataJson.getEndTime());
                tmpList.add(t4Map);
                Map<String, String> t5Map = new HashMap<>();
                t5Map.put("title", "地点:");
                t5Map.put("content", dataJson.getLocation());
                tmpList.add(t5Map);

            } else if ("meetingCancel".equals(acttype)) {// 会议取消
                Map<String, String> t1Map = new HashMap<>();
                t1Map.put("title", "会议主题:");
                t1Map.put("content", dataJson.getTitle());
                tmpList.add(t1Map);
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "负责人:");
                t2Map.put("content", dataJson.getDuty());
                tmpList.add(t2Map);
                Map<String, String> t3Map = new HashMap<>();
                t3Map.put("title", "开始时间:");
                t3Map.put("content", dataJson.getStartTime());
                tmpList.add(t3Map);
                Map<String, String> t4Map = new HashMap<>();
                t4Map.put("title", "结束时间:");
                t4Map.put("content", dataJson.getEndTime());
                tmpList.add(t4Map);
                Map<String, String> t5Map = new HashMap<>();
                t5Map.put("title", "地点:");
                t5Map.put("content", dataJson.getLocation());
                tmpList.add(t5Map);
            }
        } catch (Exception e) {
        }

        //去除content为空的数据
        List<Map<String, String>> nonEmptyList = new ArrayList<>();
        // Any row whose content is null or "" is dropped. For example, a meetingCreate with no
        // location yields four rows instead of five. An exception part way through keeps whatever
        // rows were already added, and those are filtered too.
        for (Map<String, String> map : tmpList) {
            if (!TextUtils.isEmpty(map.get("content"))) {
                nonEmptyList.add(map);
            }
        }

        return nonEmptyList;
    }

    //包装打卡消息内容
    private List<Map<String, String>> wrapDakaContentList(String content) {
        // Clock cards always try to build five rows in a fixed order: title, name, time,
        // attendance type and remark. Unlike the calendar wrapper, rows with empty content are not
        // removed.
        List<Map<String, String>> tmpList = new ArrayList<>();
        try {
            JSONObject conJson = new JSONObject(content);
            String strActtype = conJson.optString("acttype");
            Map<String, String> tMap = new HashMap<>();
            // The first and last rows have no "title" key, so they carry only a value.
            tMap.put("content", conJson.optString("title"));
            tmpList.add(tMap);

            Map<String, String> t2Map = new HashMap<>();
            t2Map.put("title", "姓名:");
            t2Map.put("content", conJson.optString("empName"));
            tmpList.add(t2Map);

            Map<String, String> t3Map = new HashMap<>();
            t3Map.put("title", "时间:");
            t3Map.put("content", conJson.optString("onTime"));
            tmpList.add(t3Map);

            // Only the on-duty and off-duty acttypes give a label. Any other acttype leaves
            // clockType null, and the row is still added with null content.
            String clockType = null;//考勤类型
            if ("clockOnDuty".equals(strActtype)) {//上班打卡
                clockType = "上班打卡";
            } else if ("clockOffDuty".equals(strActtype)) {//下班打卡
                clockType = "下班打卡";
            }
            Map<String, String> t4Map = new HashMap<>();
            t4Map.put("title", "考勤类型:");
            t4Map.put("content", clockType);
            tmpList.add(t4Map);

            Map<String, String> t5Map = new HashMap<>();
            t5Map.put("content", conJson.optString("remark"));
            tmpList.add(t5Map);

        } catch (Exception e) {
        }
        // If content is not valid JSON, the constructor throws before any row is added, and the
        // list comes back empty.
        return tmpList;
    }

    //包装审批消息内容
    private List<Map<String, String>> wrapApprovalContentList(String content) {
        // Each known approval acttype gets its own row layout. Most layouts start with an
        // unlabelled title row. An unknown acttype or unparsable content returns an empty list.
        List<Map<String, String>> tmpList = new ArrayList<>();
        try {
            JSONObject conJson = new JSONObject(content);
            String strActtype = conJson.optString("acttype");
            if ("approvalLeave".equals(strActtype)) {//请假申请
                Map<String, String> tMap = new HashMap<>();
                tMap.put("content", conJson.optString("title"));
                tmpList.add(tMap);
                // 申请人
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "申请人:");
                t2Map.put("content", conJson.optString("applyName"));
                tmpList.add(t2Map);
                // 请假类型
                Map<String, String> t3Map = new HashMap<>();
                t3Map.put("title", "请假类型:");
                t3Map.put("content", conJson.optString("leaveType"));
                tmpList.add(t3Map);
                // 请假时间
                Map<String, String> t4Map = new HashMap<>();
                t4Map.put("title", "请假时间:");
                t4Map.put("content", conJson.optString("leaveTime"));
                tmpList.add(t4Map);
                // 请假时长
                Map<String, String> t2Map6 = new HashMap<>();
                t2Map6.put("title", "请假时长:");
                t2Map6.put("content", conJson.optString("times"));
                tmpList.add(t2Map6);
                // 请假原因
                Map<String, String> t2Map7 = new HashMap<>();
                t2Map7.put("title", "请假原因:");
                t2Map7.put("content", conJson.optString("reason"));
                tmpList.add(t2Map7);
            } else if ("approvalCost".equals(strActtype)) {//费用申请
                Map<String, String> tMap = new HashMap<>();
                tMap.put("content", conJson.optString("title"));
                tmpList.add(tMap);
                // 申请人
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "申请人:");
                t2Map.put("content", conJson.optString("applyName"));
                tmpList.add(t2Map);
                // 费用类型
                Map<String, String> t4Map = new HashMap<>();
                t4Map.put("title", "费用类型:");
                t4Map.put("content", conJson.optString("applyType"));
                tmpList.add(t4Map);
                // 费用总金额(保留小数)
                String d = conJson.optString("amount");
                String strAmount = String.format("%.2f", Float.parseFloat(d));
                Map<String, String> t5Map = new HashMap<>();
                t5Map.put("title", "费用总金额:");
                t5Map.put("content", strAmount);
                tmpList.add(t5Map);
            } else if ("approvalReim".equals(strActtype)) {//报销申请
                Map<String, String> tMap = new HashMap<>();
                tMap.put("content", conJson.optString("title"));
                tmpList.add(tMap);
                // 申请人
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "申请人:");
                t2Map.put("content", conJson.optString("applyName"));
                tmpList.add(t2Map);
                // 报销类型
                Map<String, String> t4Map = new HashMap<>();
                t4Map.put("title", "报销类型:");
                t4Map.put("content", conJson.optString("applyType"));
                tmpList.add(t4Map);
                // 报销总金额(保留小数)
                String d = conJson.optString("amount");
                String strAmount = String.format("%.2f", Float.parseFloat(d));
                Map<String, String> t5Map = new HashMap<>();
                t5Map.put("title", "报销总金额:");
                t5Map.put("content", strAmount);
                tmpList.add(t5Map);
            } else if ("approvalSalary".equals(strActtype)) {//发工资
                Map<String, String> tMap = new HashMap<>();
                tMap.put("content", conJson.optString("title"));
                tmpList.add(tMap);
                // 申请人
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "申请人:");
                t2Map.put("content", conJson.optString("applyName"));
                tmpList.add(t2Map);
                // 发薪月份
                String strMonth = conJson.optString("batchYear") + "-" + conJson.optString("batchMonth");
                Map<String, String> t3Map = new HashMap<>();
                t3Map.put("title", "发薪月份:");
                t3Map.put("content", strMonth);
                tmpList.add(t3Map);
                // 追加信息 pc端审批消息
                Map<String, String> t4Map = new HashMap<>();
                t4Map.put("content", "请登录pc版进行工资发放审批");
                tmpList.add(t4Map);
            } else if ("approvalFinish".equals(strActtype)) {//审批结束
                Map<String, String> tMap = new HashMap<>();
                tMap.put("content", conJson.optString("title"));
                tmpList.add(tMap);
                // 申请事项
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "申请事项:");
                t2Map.put("content", conJson.optString("approvalType"));
                tmpList.add(t2Map);
                // 审批时间
                Map<String, String> t3Map = new HashMap<>();
                t3Map.put("title", "审批时间:");
                t3Map.put("content", conJson.optString("approvalTime"));
                tmpList.add(t3Map);
                // 申请结果
                Map<String, String> t4Map = new HashMap<>();
                t4Map.put("title", "申请结果:");
                t4Map.put("content", conJson.optString("approvalStatus"));
                tmpList.add(t4Map);
            } else if ("approvalCC".equals(strActtype)) {//抄送消息
                Map<String, String> tMap = new HashMap<>();
                tMap.put("content", conJson.optString("title"));
                tmpList.add(tMap);
                // 相关应用
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "相关应用:");
                t2Map.put("content", conJson.optString("detailText"));
                tmpList.add(t2Map);
                // 当前流程状态
                Map<String, String> t3Map = new HashMap<>();
                t3Map.put("title", "当前流程状态:");
                t3Map.put("content", conJson.optString("approvalStatus"));
                tmpList.add(t3Map);
                // 通知时间
                Map<String, String> t4Map = new HashMap<>();
                t4Map.put("title", "通知时间:");
                t4Map.put("content", conJson.optString("approvalTime"));
                tmpList.add(t4Map);
            } else if ("approvalOvertime".equals(strActtype)) {//加班申请
                Map<String, String> tMap = new HashMap<>();
                tMap.put("content", conJson.optString("title"));
                tmpList.add(tMap);
                // 申请人
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "申请人:");
                t2Map.put("content", conJson.optString("applyName"));
                tmpList.add(t2Map);
                // 申请加班时间
                Map<String, String> t4Map = new HashMap<>();
                t4Map.put("title", "申请加班时间:");
                t4Map.put("content", conJson.optString("overTime"));
                tmpList.add(t4Map);
                // 加班原因
                Map<String, String> t5Map = new HashMap<>();
                t5Map.put("title", "加班原因:");
                t5Map.put("content", conJson.optString("reason"));
                tmpList.add(t5Map);
            } else if ("approvalSupply".equals(strActtype)) {//补卡申请
                Map<String, String> tMap = new HashMap<>();
                tMap.put("content", conJson.optString("title"));
                tmpList.add(tMap);
                // 缺卡原因
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "缺卡原因:");
                t2Map.put("content", conJson.optString("reason"));
                tmpList.add(t2Map);
                // 补卡班次
                Map<String, String> t4Map = new HashMap<>();
                t4Map.put("title", "补卡班次:");
                t4Map.put("content", conJson.optString("supplyTime"));
                tmpList.add(t4Map);
                // 补卡人
                Map<String, String> t5Map = new HashMap<>();
                t5Map.put("title", "补卡人:");
                t5Map.put("content", conJson.optString("applyName"));
                tmpList.add(t5Map);
            } else if ("approvalOut".equals(strActtype)) {//外出申请
                Map<String, String> tMap = new HashMap<>();
                tMap.put("content", conJson.optString("title"));
                tmpList.add(tMap);
                // 申请人
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "申请人:");
                t2Map.put("content", conJson.optString("applyName"));
                tmpList.add(t2Map);
                // 外出类型
                Map<String, String> t4Map = new HashMap<>();
                t4Map.put("title", "外出类型:");
                t4Map.put("content", conJson.optString("outType"));
                tmpList.add(t4Map);
                // 外出时间
                String strOutTime = conJson.optString("outTime").replace("am", "上午").replace("pm", "下午");
                Map<String, String> t5Map = new HashMap<>();
                t5Map.put("title", "外出时间:");
                t5Map.put("content", strOutTime);
                tmpList.add(t5Map);
                // 外出时长
                Map<String, String> t6Map = new HashMap<>();
                t6Map.put("title", "外出时长:");
                t6Map.put("content", conJson.optString("outDays"));
                tmpList.add(t6Map);
                // 外出事由
                Map<String, String> t7Map = new HashMap<>();
                t7Map.put("title", "外出事由:");
                t7Map.put("content", conJson.optString("reason"));
                tmpList.add(t7Map);
            }
        } catch (Exception e) {
        }
        return tmpList;
    }

    //包装培训消息内容
    private List<Map<String, String>> wrapTrainContentList(String content) {
        // The three rows for name, time and person in charge are added for every acttype. A
        // re-study feedback row is added before them only when the acttype and feedback code
        // match.
        List<Map<String, String>> tmpList = new ArrayList<>();
        try {
            JSONObject conJson = new JSONObject(content);
            String strActtype = conJson.optString("acttype");
            if ("trainAgainFeedback".equals(strActtype)) {//培训重新学习审批
                String strFeedback = conJson.optString("feedback");
                // Feedback "1" means approved and "0" rejected. Any other value adds no feedback
                // row.
                if ("1".equals(strFeedback)) {
                    Map<String, String> t3Map = new HashMap<>();
                    t3Map.put("content", "重新学习申请已通过");
                    tmpList.add(t3Map);
                } else if ("0".equals(strFeedback)) {
                    Map<String, String> t3Map = new HashMap<>();
                    t3Map.put("content", "重新学习申请被驳回");
                    tmpList.add(t3Map);
                }
            }

            Map<String, String> t5Map = new HashMap<>();
            String title = conJson.optString("title");// 名称
            t5Map.put("title", "名称:");
            t5Map.put("content", title);
            tmpList.add(t5Map);

            // Both times are passed to JodaTimeUtils.formatTime with the patterns yyyy-MM-dd HH:mm
            // and yyyy-MM-dd. The result is used as returned.
            String startTime = JodaTimeUtils.formatTime(conJson.optString("startTime"), "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
            String endTime = JodaTimeUtils.formatTime(conJson.optString("endTime"), "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
            Map<String, String> t2Map = new HashMap<>();
            t2Map.put("title", "时间:");
            // The time value is a string with HTML font tags that colours both times in one colour
            // and the connecting word in another. The %1s and %2s specifiers have a minimum width
            // of one, so the times are inserted unchanged.
            String content2 = String.format("<font color='#46535C'>%1s</font><font color='#8F979C'> 至 </font><font color='#46535C'>%2s</font>", startTime, endTime);
            t2Map.put("content", content2);
            tmpList.add(t2Map);

            Map<String, String> t3Map = new HashMap<>();
            String user = conJson.optString("user");// 负责人
            t3Map.put("title", "负责人:");
            t3Map.put("content", user);
            tmpList.add(t3Map);

        } catch (Exception e) {
        }
        return tmpList;
    }

    //包装考试消息内容
    private List<Map<String, String>> wrapExamContentList(AutoBaseViewHolder helper, String content) {
        // Exam cards build rows from the JSON and may also replace the card header through the
        // holder. An unknown acttype changes neither the header nor the rows, so the header keeps
        // the item title and the list is empty.
        List<Map<String, String>> tmpList = new ArrayList<>();
        try {
            JSONObject conJson = new JSONObject(content);
            String strActtype = conJson.optString("acttype");

            if ("examCreate".equals(strActtype)) {//考试创建消息
                // Create and expire cards have identical rows and differ only in the header
                // sentence written here.
                helper.setText(R.id.iv_head, "您有一个新的考试任务");
                Map<String, String> tMap = new HashMap<>();
                tMap.put("title", "考试名称:");
                tMap.put("content", conJson.optString("title"));
                tmpList.add(tMap);
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "开始时间:");
                t2Map.put("content", conJson.optString("startTime"));
                tmpList.add(t2Map);
                Map<String, String> t3Map = new HashMap<>();
                t3Map.put("title", "截止时间:");
                t3Map.put("content", conJson.optString("endTime"));
                tmpList.add(t3Map);
                Map<String, String> t5Map = new HashMap<>();
                t5Map.put("title", "考试时长:");
                // The duration is the raw timeLength text with the minutes unit appended; for
                // example "90" shows as "90分钟". A missing key shows the unit alone.
                t5Map.put("content", conJson.optString("timeLength") + "分钟");
                tmpList.add(t5Map);
            } else if ("examExpire".equals(strActtype)) {//考试即将截止消息
                helper.setText(R.id.iv_head, "您的考试任务即将截止");
                Map<String, String> tMap = new HashMap<>();
                tMap.put("title", "考试名称:");
                tMap.put("content", conJson.optString("title"));
                tmpList.add(tMap);
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "开始时间:");
                t2Map.put("content", conJson.optString("startTime"));
                tmpList.add(t2Map);
                Map<String, String> t3Map = new HashMap<>();
                t3Map.put("title", "截止时间:");
                t3Map.put("content", conJson.optString("endTime"));
                tmpList.add(t3Map);
                Map<String, String> t5Map = new HashMap<>();
                t5Map.put("title", "考试时长:");
                t5Map.put("content", conJson.optString("timeLength") + "分钟");
                tmpList.add(t5Map);
            } else if ("examAgainFeedback".equals(strActtype)) {//重新考试审批
                Map<String, String> tMap = new HashMap<>();
                tMap.put("title", "考试名称:");
                tMap.put("content", conJson.optString("title"));
                tmpList.add(tMap);
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "开始时间:");
                t2Map.put("content", conJson.optString("startTime"));
                tmpList.add(t2Map);
                Map<String, String> t5Map = new HashMap<>();
                t5Map.put("title", "截止时间:");
                t5Map.put("content", conJson.optString("endTime"));
                tmpList.add(t5Map);
                // The header reflects the feedback code: "0" is rejected and "1" approved. Any
                // other code leaves the item title from convert() as the header.
                String strFeedback = conJson.optString("feedback");
                if ("0".equals(strFeedback)) {
                    helper.setText(R.id.iv_head, "重新考试申请被驳回");
                } else if ("1".equals(strFeedback)) {
                    helper.setText(R.id.iv_head, "重新考试申请已通过");
                }
            } else if ("examResultsRelease".equals(strActtype)) {//考试成绩发布
                helper.setText(R.id.iv_head, "您的考试成绩已发布");
                Map<String, String> tMap = new HashMap<>();
                tMap.put("title", "考试名称:");
                tMap.put("content", conJson.optString("title"));
                tmpList.add(tMap);
                Map<String, String> t2Map = new HashMap<>();
                t2Map.put("title", "交卷时间:");
                t2Map.put("content", conJson.optString("endTime"));
                tmpList.add(t2Map);
                // The result card reads the answering time from the key exam_time, unlike the
                // other branches, which use timeLength.
                String examTime = conJson.optString("exam_time");
                Map<String, String> t5Map = new HashMap<>();
                t5Map.put("title", "作答时长:");
                t5Map.put("content", examTime + "分钟");
                tmpList.add(t5Map);
            }
        } catch (Exception e) {
        }

        return tmpList;
    }

    //包装周报消息内容
    private List<Map<String, String>> wrapWeeklyContentList(AutoBaseViewHolder helper, String content) {
        // Weekly cards get at most one unlabelled row. For the create and submit acttypes, an
        // empty title is replaced by a fixed prompt, so those cards never show an empty row.
        List<Map<String, String>> tmpList = new ArrayList<>();
        try {
            JSONObject conJson = new JSONObject(content);
            String strActtype = conJson.optString("acttype");
            String title = conJson.optString("title");
            if ("weeklyCreate".equals(strActtype)) {//周报通知(开始填写)
                Map<String, String> t3Map = new HashMap<>();
                if (TextUtils.isEmpty(title)) {
                    title = "新的一周又要开始啦，先来计划下周的工作内容吧~";
                }
                t3Map.put("content", title);
                tmpList.add(t3Map);
            } else if ("weeklySubmit".equals(strActtype)) {//周报通知(提交周报)
                Map<String, String> t3Map = new HashMap<>();
                if (TextUtils.isEmpty(title)) {
                    title = "辛苦了一周，提交一下这周的周报吧，给大家分享一下你的成果~";
                }
                t3Map.put("content", title);
                tmpList.add(t3Map);
            }
        } catch (Exception e) {
        }
        return tmpList;
    }

    //包装公告消息内容
    private List<Map<String, String>> wrapNoticeContentList(String content) {
        // Notice cards always get two unlabelled rows, title then body, even when either is empty.
        // Only unparsable content yields an empty list.
        List<Map<String, String>> tmpList = new ArrayList<>();
        try {
            JSONObject conJson = new JSONObject(content);
            conJson.optString("acttype");
            String title = conJson.optString("title");//标题
            String ContentDetail = conJson.optString("content");//内容
            Map<String, String> t1Map = new HashMap<>();
            t1Map.put("content", title);
            tmpList.add(t1Map);
            Map<String, String> t2Map = new HashMap<>();
            t2Map.put("content", ContentDetail);
            tmpList.add(t2Map);
        } catch (Exception e) {
        }
        // Both rows are added together after parsing succeeds, so the list holds either both of
        // them or none.
        return tmpList;

    }
}
