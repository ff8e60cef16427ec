/*
 * Shows the chosen home modules as cells followed by one trailing cell. That cell is either an
 * "添加" add button or, when the list is full, blank, and totalSize, set through setTotalSize,
 * decides which. Each module cell shows an icon and label picked by its module key, plus a delete
 * button unless the module is "disabled". Add and delete taps go to the listener. getInfoDatas
 * rebuilds models from the cells' text, tags and content descriptions.
 */
package com.sollenia.oa.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.oa.R;
import com.sollenia.oa.po.HomeConfigurationInfoModel;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;

public class HomeConfigurationItemAdapter extends BaseQuickAdapter<HomeConfigurationInfoModel, AutoBaseViewHolder> {
    private HomeConfigurationItemAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Module count at which the list is full. The data then holds totalSize modules plus the
     * trailing item, so getItemCount is totalSize + 1.
     */
    int totalSize;

    public HomeConfigurationItemAdapter() {
        super(R.layout.item_home_to_configure_info);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, HomeConfigurationInfoModel item) {
        LinearLayout layout_type = helper.getView(R.id.layout_type);
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        ImageView iv_add = helper.getView(R.id.iv_add);
        TextView tv_name = helper.getView(R.id.tv_name);
        ImageView iv_delect = helper.getView(R.id.iv_delect);
        // type, moduleKey, isOpen and the label are stored on the views so that getInfoDatas can
        // read them back.
        layout_type.setTag(item.getType());
        layout_type.setContentDescription(item.getModuleKey());
        // Reset on every bind because a recycled trailing cell of a full list may have hidden the
        // name.
        tv_name.setVisibility(View.VISIBLE);
        // The last position is always the trailing cell, whatever item the data holds there.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            // Example: totalSize 6 and 7 items means 6 modules are chosen, so the trailing cell
            // hides all its views.
            if (getItemCount() == totalSize + 1) {
                iv_add.setVisibility(View.GONE);
                iv_icon.setVisibility(View.GONE);
                iv_delect.setVisibility(View.GONE);
                tv_name.setVisibility(View.GONE);
            } else {
                iv_add.setVisibility(View.VISIBLE);
                iv_icon.setVisibility(View.GONE);
                iv_delect.setVisibility(View.GONE);
                tv_name.setText("添加");
                tv_name.setTextColor(Color.parseColor("#24BD48"));
                iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onAddConfigurationClick();
                        }
                    }
                });
            }

        } else {
            iv_add.setVisibility(View.GONE);
            iv_icon.setVisibility(View.VISIBLE);
            // "disabled" modules get no delete button, so they cannot be removed from here.
            if (item.getIsOpen().equals("disabled")) {
                iv_delect.setVisibility(View.GONE);
            } else {
                iv_delect.setVisibility(View.VISIBLE);
                iv_delect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // The position is read at tap time, not bind time, so it matches the
                            // row's current place.
                            mOnItemClickListener.onDelectItemClick(helper.getLayoutPosition());
                        }
                    }
                });
            }
            // Keys with no fixed label below show this plain module name. moment and the four
            // bracketed keys replace it with a fixed label.
            tv_name.setText(item.getModuleName());
            tv_name.setTag(item.getIsOpen());
            tv_name.setTextColor(Color.parseColor("#FF2C3239"));
            if (item.getModuleKey().equals("msg")) {
                iv_icon.setImageResource(R.drawable.icon_cricle);
                SpannableStringBuilder builder = new SpannableStringBuilder("瞬间(通知)");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f58423));
                // Indexes 2 to 5 are the bracketed part of the six-character label, so only that
                // part takes color_f58423.
                builder.setSpan(foregroundColorSpan, 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_name.setText(builder);
            } else if (item.getModuleKey().equals("notice")) {
                iv_icon.setImageResource(R.drawable.icon_cricle);
                SpannableStringBuilder builder = new SpannableStringBuilder("瞬间(公告)");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f58423));
                builder.setSpan(foregroundColorSpan, 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_name.setText(builder);
            } else if (item.getModuleKey().equals("event")) {
                iv_icon.setImageResource(R.drawable.icon_cricle);
                SpannableStringBuilder builder = new SpannableStringBuilder("瞬间(事件)");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f58423));
                builder.setSpan(foregroundColorSpan, 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_name.setText(builder);
            } else if (item.getModuleKey().equals("activity")) {
                iv_icon.setImageResource(R.drawable.icon_cricle);
                SpannableStringBuilder builder = new SpannableStringBuilder("瞬间(活动)");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_f58423));
                builder.setSpan(foregroundColorSpan, 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_name.setText(builder);
            } else if (item.getModuleKey().equals("achieve")) {
                iv_icon.setImageResource(R.drawable.icon_achieve);
            } else if (item.getModuleKey().equals("moment")) {
                iv_icon.setImageResource(R.drawable.icon_cricle);
                tv_name.setText("瞬间(个人)");
            } else if (item.getModuleKey().equals("daily")) {
                iv_icon.setImageResource(R.drawable.icon_journal_cricle);
            } else if (item.getModuleKey().equals("weekly")) {
                iv_icon.setImageResource(R.drawable.icon_week_plan);
            } else if (item.getModuleKey().equals("perf") || item.getModuleKey().equals("updatePerf") || item.getModuleKey().equals("createPerf")) {
                iv_icon.setImageResource(R.drawable.icon_assessment_task);
            } else if (item.getModuleKey().equals("exam")) {
                iv_icon.setImageResource(R.drawable.icon_exam_task);
            } else if (item.getModuleKey().equals("study")) {
                iv_icon.setImageResource(R.drawable.icon_study_task);
            } else if (item.getModuleKey().equals("integral")) {
                iv_icon.setImageResource(R.drawable.icon_integral_find);
            }
        }
    }

    public ArrayList<HomeConfigurationInfoModel> getInfoDatas() {
        int datasize = getItemCount();
        // When the count differs from totalSize, the last row is dropped. Example: totalSize 6
        // with 4 modules plus the add cell gives 5 items, so 4 are read. When full, 7 items also
        // differ from 6, which drops the blank trailing cell.
        if (getItemCount() != totalSize) {
            datasize = datasize - 1;
        }
        ArrayList<HomeConfigurationInfoModel> arraylist = new ArrayList<>();
        for (int i = 0; i < datasize; i++) {
            HomeConfigurationInfoModel infoModel = new HomeConfigurationInfoModel();
            ImageView iv_add = getViewByPosition(i, R.id.iv_add);
            TextView tv_home_name = getViewByPosition(i, R.id.tv_name);
            LinearLayout layout_type = getViewByPosition(i, R.id.layout_type);
            // Only cells with a hidden add button are read. Any other cell is added as an empty
            // model, so the list stays aligned with positions.
            if (iv_add.getVisibility() == View.GONE) {
                // For the bracketed keys the name read back is the label set in convert, such as
                // "瞬间(通知)", not the item's module name.
                infoModel.setModuleName(String.valueOf(tv_home_name.getText().toString()));
                infoModel.setIsOpen(String.valueOf(tv_home_name.getTag()));
                infoModel.setType(String.valueOf(layout_type.getTag()));
                infoModel.setModuleKey(String.valueOf(layout_type.getContentDescription()));
            }
            arraylist.add(infoModel);

        }
        return arraylist;
    }

    public void setOnItemClickListener(HomeConfigurationItemAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onAddConfigurationClick();

        /**
         * Receives the cell's layout position at tap time.
         */
        void onDelectItemClick(int position);
    }

    /**
     * Call this before the data is bound, since convert and getInfoDatas both compare the item
     * count with it.
     */
    public void setTotalSize(int size) {
        totalSize = size;
    }
}
