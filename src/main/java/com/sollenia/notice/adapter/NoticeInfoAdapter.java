/*
 * Binds notice list rows: an unread marker, a label chosen by notice type, a display time from
 * JodaTimeUtils, and a nested list showing the title and plain text through ContentInfoAdapter.
 */
package com.sollenia.notice.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.notice.R;
import com.sollenia.notice.po.NoticeInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;

public class NoticeInfoAdapter extends BaseQuickAdapter<NoticeInfoModel, AutoBaseViewHolder> {
	public NoticeInfoAdapter() {
		super(R.layout.item_notice_meeting);
	}
	
	@Override
	protected void convert(AutoBaseViewHolder holder, NoticeInfoModel item) {
		
		Context context = holder.itemView.getContext();
		String title = item.getTitle();
		String content = item.getPureText();
		String readStatus = item.getReadStatus();
		
		// The flag is true only when the read status is "0"; under BaseQuickAdapter's setGone,
		// true means the marker is visible.
		holder.setGone(R.id.view_unread, "0".equals(readStatus));
		if ("inform".equals(item.getNoticeType())) {
			holder.setText(R.id.iv_head, "通知");
		} else {
			holder.setText(R.id.iv_head, "公告");
		}
		holder.setText(R.id.tv_time, JodaTimeUtils.needDisplayTime(item.getPublishTime()));
		List<Map<String, String>> list = new ArrayList<>();
		Map<String, String> map;
		{
			map = new HashMap<>();
			map.put("content", title);
			list.add(map);
			map = new HashMap<>();
			map.put("content", content);
			list.add(map);
		}
		
		RecyclerView recyclerView = holder.getView(R.id.recyclerView);
		// A new layout manager and adapter are created on every bind, so a recycled row shows only
		// the current notice's content.
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setAdapter(new ContentInfoAdapter(list));
		
		holder.setText(R.id.tv_view, "查看详情");
		
		holder.setGone(R.id.ll_bottom, true);
	}
}
