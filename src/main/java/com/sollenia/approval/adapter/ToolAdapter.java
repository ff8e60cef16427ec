/*
 * Shows menu entries as icon-and-name tiles, dimming disabled ones to half opacity and, on layouts
 * that have one, a badge with an unread count. updateEnable and showNotify find an entry by menu
 * ID, change the model in place and then ask the list to redraw.
 */
package com.sollenia.approval.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.approval.R;
import com.sollenia.approval.model.ToolModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.StringUtils;

public class ToolAdapter extends BaseQuickAdapter<ToolModel,AutoBaseViewHolder> {


    /**
     * Uses the title layout, which has no badge view.
     */
    public ToolAdapter(List<ToolModel> data, String showtype) {
        super(R.layout.item_tool_sort_title,data);

    }

    public ToolAdapter(List<ToolModel> data) {
        super(R.layout.item_tool_sort,data);

    }


    @Override
    protected void convert(final AutoBaseViewHolder holder, final ToolModel item) {
        ImageView ivImg = holder.getView(R.id.iv_icon);
        TextView tvName = holder.getView(R.id.tv_name);
        ivImg.setImageResource(item.getIconDefaultRes());
        tvName.setText(item.getMenuName());
        //未启用的菜单使用半透明显示
        if (item.isEnable()) {
            ivImg.setAlpha(1F);
            tvName.setAlpha(1F);
        } else {
            ivImg.setAlpha(0.5F);
            tvName.setAlpha(0.5F);
        }
        // The title layout has no badge.
        TextView tvUnread = holder.getView(R.id.tv_unread);
        if (tvUnread != null) {
            tvUnread.setVisibility(item.isShowNotify() ? View.VISIBLE : View.GONE);
            tvUnread.setText(item.getNotifyNum());
        }
    }

    /**
     * Scans the items for the first whose menu ID matches and returns its index in mData, or -1
     * when nothing matches or the data is empty.
     */
    private  int getItemPosition(String menuId) {
        ToolModel t = null;
        for (int i = 0; i < getItemCount(); i++) {
            ToolModel candidate = getItem(i);
            if (candidate != null && StringUtils.isEquals(menuId, candidate.getMenuId())) {
                t = candidate;
                break;
            }
        }
        return t != null && mData != null && !mData.isEmpty() ? mData.indexOf(t) : -1;
    }

    public void updateEnable(String id, boolean enable) {
        int position = getItemPosition(id);
        if (position >= 0) {
            ToolModel t = getItem(position);
            if (t != null) {
                t.setEnable(enable);
                notifyItemChanged(position);
            }
        }

    }

    public void showNotify(String id, int count) {
        for (int i = 0; i < getItemCount(); i++) {
            ToolModel t = getItem(i);
            if (t != null && StringUtils.isEquals(id, t.getMenuId())) {
                // A count of zero or less hides the badge; above 99 the text is capped, so 5 shows
                // "5" and 150 shows "99+".
                t.setShowNotify(count > 0 ? true : false);
                t.setNotifyNum(count > 99 ? "99+" : String.valueOf(count));
                break;
            }
        }
        // The whole list is redrawn even when no entry matched the ID.
        notifyDataSetChanged();
    }


}
