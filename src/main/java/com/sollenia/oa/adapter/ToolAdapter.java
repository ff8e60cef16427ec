package com.sollenia.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.calendar.view.calendar.lunarcalendar.utils.TextUtils;
import com.sollenia.oa.R;
import com.sollenia.oa.po.ToolModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.StringUtils;

/**
 * 工具Adapter
 */
public class ToolAdapter extends BaseQuickAdapter<ToolModel, AutoBaseViewHolder> {

    public ToolAdapter() {
        super(R.layout.item_tool_sort);
    }

    public ToolAdapter(List<ToolModel> data) {
        super(R.layout.item_tool_sort, data);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ToolModel item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_unread = helper.getView(R.id.tv_unread);

        iv_icon.setImageResource(item.getIconDefaultRes());
        tv_name.setText(item.getMenuName());

        if (item.isEnable()) {
            iv_icon.setAlpha(1.0f);
            tv_name.setAlpha(1.0f);
        } else {
            iv_icon.setAlpha(0.5f);
            tv_name.setAlpha(0.5f);
        }

        if (!TextUtils.isEmpty(item.getNotifyNum())) {
            tv_unread.setVisibility(View.VISIBLE);
            tv_unread.setText(item.getNotifyNum());
        } else {
            tv_unread.setVisibility(View.GONE);
        }

        if (item.isShowNotifySpot()) {
            helper.setVisible(R.id.tv_unread_spot, true);
        } else {
            helper.setVisible(R.id.tv_unread_spot, false);
        }
    }

    /**
     * 根据menuId获取位置
     */
    private int getItemPosition(String menuId) {
        ToolModel toolModel = null;
        for (int i = 0; i < getItemCount(); i++) {
            ToolModel candidate = getItem(i);
            if (candidate != null && StringUtils.isEquals(menuId, candidate.getMenuId())) {
                toolModel = candidate;
                break;
            }
        }
        if (toolModel != null && mData != null && !mData.isEmpty()) {
            return mData.indexOf(toolModel);
        }
        return -1;
    }

    /**
     * 根据menuId更新可用状态
     */
    public void updateEnable(String menuId, boolean enable) {
        int index = getItemPosition(menuId);
        if (index >= 0) {
            ToolModel toolModel = getItem(index);

            if (toolModel != null) {
                toolModel.setEnable(enable);
                notifyItemChanged(index);
            }
        }
    }


    /**
     * 显示提醒数量
     */
    public void showNotify(String menuId, int notifyCount) {
        ToolModel model;
        for (int i = 0; i < getItemCount(); i++) {
            model = getItem(i);
            if (model != null && StringUtils.isEquals(menuId, model.getMenuId())) {
                model.setShowNotify(notifyCount > 0);
                model.setNotifyNum(notifyCount > 99 ? "99+" : String.valueOf(notifyCount));
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 显示有无未读
     */
    public void showNotifySpot(String menuId, int notifyCount) {
        ToolModel model;
        for (int i = 0; i < getItemCount(); i++) {
            model = getItem(i);
            if (model != null && StringUtils.isEquals(menuId, model.getMenuId())) {
                model.setShowNotifySpot(notifyCount > 0);
                break;
            }
        }
        notifyDataSetChanged();
    }

}
