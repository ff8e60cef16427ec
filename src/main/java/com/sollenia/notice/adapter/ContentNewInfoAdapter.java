/*
 * Same title and content binding as ContentInfoAdapter on the item_new_content_item layout, but
 * content goes through StringUtils.deleteHtml instead of being rendered as HTML.
 */
package com.sollenia.notice.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.notice.R;

import java.util.List;
import java.util.Map;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.StringUtils;

public class ContentNewInfoAdapter extends BaseQuickAdapter<Map<String, String>, AutoBaseViewHolder> {
	public ContentNewInfoAdapter(List<Map<String, String>> data) {
		super(R.layout.item_new_content_item, data);
	}
	
	@Override
	protected void convert(AutoBaseViewHolder holder, Map<String, String> item) {
		String title = item.get("title");
		String content = item.get("content");
		// A non-empty title is shown with "--" standing in for empty content; an empty or missing
		// title hides the title view and sets whatever deleteHtml returns for the content.
		if (!TextUtils.isEmpty(title)) {
			holder.setGone(R.id.tv_title, true);
			holder.setText(R.id.tv_title, title);
			holder.setText(R.id.tv_des, TextUtils.isEmpty(content) ? "--" : StringUtils.deleteHtml(content));
		} else {
			holder.setGone(R.id.tv_title, false);
			holder.setText(R.id.tv_des, StringUtils.deleteHtml(content));
		}
	}
}
