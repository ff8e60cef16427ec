/*
 * Renders employee details from maps, where each map is either a section heading, marked by a
 * non-empty head entry, or a title and content row.
 */
package com.sollenia.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;

import java.util.List;
import java.util.Map;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.StringUtils;

public class ItemEmpInfoAdapter extends BaseQuickAdapter<Map<String, String>, AutoBaseViewHolder> {

    public ItemEmpInfoAdapter(List<Map<String, String>> list) {
        super(R.layout.item_emp_info, list);
    }


    @Override
    protected void convert(AutoBaseViewHolder helper, Map<String, String> map) {
        String head = map.get("head");
        // A heading row shows only head_title and hides the content block, and other rows do the
        // reverse, so each type resets the other's views.
        if (!StringUtils.isEmpty(head)) {
            helper.setGone(R.id.head_title, true);
            helper.setText(R.id.head_title, head);
            helper.setGone(R.id.content, false);
        } else {
            helper.setGone(R.id.head_title, false);
            helper.setGone(R.id.content, true);
            String key = map.get("title");
            String value = null;
            // Blank content is passed on as null, so three spaces show as empty text.
            if (!StringUtils.isBlank(map.get("content"))) {
                value = map.get("content");
            }
            helper.setText(R.id.post_info_title, key);
            helper.setText(R.id.tv_org, value);
        }
    }
}
