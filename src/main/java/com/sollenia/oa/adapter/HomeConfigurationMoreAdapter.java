/*
 * Shows extra home modules, each with a name, an icon chosen by module key and a checkbox. The
 * checkbox state is written straight into the item's isOpen as "true" or "false". getInfoDatas
 * returns the adapter's own data items after copying any values still on bound views into them.
 */
package com.sollenia.oa.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.oa.R;
import com.sollenia.oa.po.HomeConfigurationInfoModel;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;

public class HomeConfigurationMoreAdapter extends BaseQuickAdapter<HomeConfigurationInfoModel, AutoBaseViewHolder> {
    public HomeConfigurationMoreAdapter() {
        super(R.layout.item_configuration_more_info);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, HomeConfigurationInfoModel item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        LinearLayout layout_type = helper.getView(R.id.layout_type);
        layout_type.setTag(item.getType());
        helper.setText(R.id.tv_name, item.getModuleName());
        // The tag holds the module key for getInfoDatas to read back, and the layout's tag holds
        // the type.
        tv_name.setTag(item.getModuleKey());
        CheckBox checkBox = helper.getView(R.id.cb_select);
        // A recycled row shows the item's state, and a change is kept in the item.
        checkBox.setOnCheckedChangeListener(null);
        // Any isOpen other than "true", including "disabled", shows unchecked.
        checkBox.setChecked("true".equals(item.getIsOpen()));
        // The listener is set after setChecked so that the programmatic check does not write back
        // into the item.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> item.setIsOpen(isChecked ? "true" : "false"));
        ImageView iv_item = helper.getView(R.id.iv_icon);
        // The four bracketed message keys and moment share the circle icon, and the three
        // performance keys share one icon.
        if (item.getModuleKey().equals("msg") || item.getModuleKey().equals("notice") || item.getModuleKey().equals("activity") || item.getModuleKey().equals("event")) {
            iv_item.setImageResource(R.drawable.icon_cricle);
        } else if (item.getModuleKey().equals("achieve")) {
            iv_item.setImageResource(R.drawable.icon_achieve);
        } else if (item.getModuleKey().equals("moment")) {
            iv_item.setImageResource(R.drawable.icon_cricle);
        } else if (item.getModuleKey().equals("daily")) {
            iv_item.setImageResource(R.drawable.icon_journal_cricle);
        } else if (item.getModuleKey().equals("weekly")) {
            iv_item.setImageResource(R.drawable.icon_week_plan);
        } else if (item.getModuleKey().equals("perf") || item.getModuleKey().equals("updatePerf") || item.getModuleKey().equals("createPerf")) {
            iv_item.setImageResource(R.drawable.icon_assessment_task);
        } else if (item.getModuleKey().equals("exam")) {
            iv_item.setImageResource(R.drawable.icon_exam_task);
        } else if (item.getModuleKey().equals("study")) {
            iv_item.setImageResource(R.drawable.icon_study_task);
        } else if (item.getModuleKey().equals("integral")) {
            iv_item.setImageResource(R.drawable.icon_integral_find);
        }
    }


    /**
     * Each row yields one model, even if its views are not found. In that case it is the item as
     * it is, so the list size always equals the item count.
     */
    public ArrayList<HomeConfigurationInfoModel> getInfoDatas() {
        int datasize = getItemCount();
        ArrayList<HomeConfigurationInfoModel> arraylist = new ArrayList<>();
        for (int i = 0; i < datasize; i++) {
            // This is the data item itself, not a copy, so the setters below also change the
            // adapter's list.
            HomeConfigurationInfoModel infoModel = getData().get(i);
            CheckBox checkBox = getViewByPosition(i, R.id.cb_select);
            TextView tv_home_name = getViewByPosition(i, R.id.tv_name);
            LinearLayout layout_home_type = getViewByPosition(i, R.id.layout_type);
            // Each view is checked on its own, so a row with only some views found keeps the
            // item's values for the rest.
            if (tv_home_name != null) {
                infoModel.setModuleName(String.valueOf(tv_home_name.getText().toString()));
                infoModel.setModuleKey(String.valueOf(tv_home_name.getTag()));
            }
            if (checkBox != null) {
                // A bound row's isOpen becomes "true" or "false" from the box, so an item that was
                // "disabled" comes back as "false".
                if (checkBox.isChecked()) {
                    infoModel.setIsOpen("true");
                } else {
                    infoModel.setIsOpen("false");
                }
            }
            if (layout_home_type != null) {
                infoModel.setType(String.valueOf(layout_home_type.getTag()));
            }

            arraylist.add(infoModel);
        }
        return arraylist;
    }


}
