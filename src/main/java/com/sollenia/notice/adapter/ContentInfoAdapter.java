/*
 * Binds rows built from maps with a title key and a content key, rendering content as HTML through
 * Html.fromHtml.
 */
package com.sollenia.notice.adapter;

import android.text.Html;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.notice.R;

import java.util.List;
import java.util.Map;

import oa.library.adapter.AutoBaseViewHolder;

public class ContentInfoAdapter extends BaseQuickAdapter<Map<String, String>, AutoBaseViewHolder> {
	public ContentInfoAdapter(List<Map<String, String>> data) {
		super(R.layout.item_content_item, data);
	}
	
	@Override
	protected void convert(AutoBaseViewHolder holder, Map<String, String> item) {
		String title = item.get("title");
		String content = item.get("content");
		// With a title, the title is shown and empty content becomes the placeholder "--"; without
		// one, the title view is hidden and content is rendered with no placeholder.
		if (!TextUtils.isEmpty(title)) {
			holder.setGone(R.id.tv_title, true);
			holder.setText(R.id.tv_title, title);
			holder.setText(R.id.tv_des, TextUtils.isEmpty(content) ? "--" : Html.fromHtml(content));
		} else {
			holder.setGone(R.id.tv_title, false);
			holder.setText(R.id.tv_des, Html.fromHtml(content));
		}
	}
}
