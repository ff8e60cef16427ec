/*
 * Binds pending approval requests into the item_todo_approve row: requester avatar and name, a
 * request-type label chosen from the scene, and the start time shortened to minutes.
 */
package com.sollenia.oa.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.oa.R;
import com.sollenia.oa.po.ApproverModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;
import oa.library.widget.UserHeadView;

public class TodoApprovalTaskAdapter extends BaseQuickAdapter<ApproverModel, AutoBaseViewHolder> {

    public TodoApprovalTaskAdapter() {
        super(R.layout.item_todo_approve);
    }

    public TodoApprovalTaskAdapter(List<ApproverModel> data) {
        super(R.layout.item_todo_approve, data);
    }


    @Override
    protected void convert(AutoBaseViewHolder helper, ApproverModel item) {
        UserHeadView headView = helper.getView(R.id.user_head);
        headView.setHead(item.getStartName(),item.getStartAvatar());

        helper.setText(R.id.tv_title, item.getStartName());

        // leave shows its specific leave type when present, or else a generic label. overtime and
        // punch use fixed labels. Any other scene leaves tv_type as set before.
        if ("leave".equals(item.getScene())) {
            helper.setText(R.id.tv_type,TextUtils.isEmpty(item.getLeaveType())?"请假":item.getLeaveType());
        } else if ("overtime".equals(item.getScene())) {
            helper.setText(R.id.tv_type,"加班");
        } else if ("punch".equals(item.getScene())) {
            helper.setText(R.id.tv_type,"补打卡");

        }

        // startTime is a "yyyy-MM-dd HH:mm:ss" string reformatted without the seconds, so 12:30:45
        // becomes 12:30.
        helper.setText(R.id.tv_time, JodaTimeUtils.formatTime(item.getStartTime(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));
    }
}
