/*
 * Shows home modules as selectable rows whose isOpen value is "true", "false" or "disabled".
 * convert sets each row's toggle from that value and stores the item's fields in view tags and
 * content descriptions. A click flips the toggle, holds the number of open modules to 6 and calls
 * onSaveSet after each change. getInfoDatas reads those tags back into new models and falls back
 * to the data list for rows with no bound view.
 */
package com.sollenia.oa.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.oa.R;
import com.sollenia.oa.po.HomeConfigurationInfoModel;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ViewUtil;

public class HomeConfigurationAdapter extends BaseQuickAdapter<HomeConfigurationInfoModel, AutoBaseViewHolder> {
    private HomeConfigurationAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Count of selected modules, capped at 6 when selecting. convert recounts the rows whose
     * state is "true" or "disabled" each time it binds a row.
     */
    int selectNumber;

    /**
     * Counts open modules across the whole data list, so "disabled" rows count toward the limit of
     * 6 even though their disabled toggle takes no clicks.
     */
    private int countSelected() {
        int count = 0;
        for (HomeConfigurationInfoModel model : getData()) {
            if ("disabled".equals(model.getIsOpen()) || "true".equals(model.getIsOpen())) {
                count++;
            }
        }
        return count;
    }

    public HomeConfigurationAdapter() {
        super(R.layout.item_home_configuration_list_info);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, HomeConfigurationInfoModel item) {
        LinearLayout layout_type = helper.getView(R.id.layout_home_type);
        TextView select_home = helper.getView(R.id.select_home);
        TextView tv_home_name = helper.getView(R.id.tv_home_name);
        TextView tv_home_hint = helper.getView(R.id.tv_home_hint);
        // These tags and the content description are what getInfoDatas reads back, so each is set
        // on every bind.
        layout_type.setTag(item.getType());
        // "disabled" shows as selected but not enabled, with the hint visible.
        if (item.getIsOpen().equals("disabled")||item.getIsOpen().equals("true")) {
            if (item.getIsOpen().equals("disabled")) {
                select_home.setEnabled(false);
                ViewUtil.setVisible(tv_home_hint);
            } else {
                ViewUtil.setGone(tv_home_hint);
                select_home.setEnabled(true);
            }
            select_home.setSelected(true);
        } else if (item.getIsOpen().equals("false")) {
            ViewUtil.setGone(tv_home_hint);
            select_home.setEnabled(true);
            select_home.setSelected(false);
        }
        select_home.setTag(item.getIsOpen());
        // Recounted from the data on each bind, then changed by one on each click without a
        // rebind.
        selectNumber = countSelected();
        select_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select_home.isSelected()) {
                    select_home.setSelected(false);
                    // Both the tag and the item are updated, so getInfoDatas sees the change
                    // whether or not the row is bound.
                    select_home.setTag("false");
                    item.setIsOpen("false");
                    selectNumber--;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onSaveSet();
                    }
                } else {
                    // Example: with 6 open modules, opening another only shows the toast and
                    // leaves the row unselected.
                    if (selectNumber == 6 || selectNumber > 6) {
                        Toast.makeText(mContext,"最多同时开放6个模块",Toast.LENGTH_LONG).show();
                    } else {
                        selectNumber++;
                        select_home.setTag("true");
                        item.setIsOpen("true");
                        select_home.setSelected(true);
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onSaveSet();
                        }
                    }
                }


            }
        });
        helper.setText(R.id.tv_home_name, item.getModuleDesc());
        tv_home_name.setContentDescription(item.getModuleName());
        tv_home_name.setTag(item.getModuleKey());
    }


    /**
     * Rebuilds the models from the bound views. Rows without a bound view are taken from the
     * data list.
     */
    public ArrayList<HomeConfigurationInfoModel> getInfoDatas() {
        int datasize = getItemCount();
        ArrayList<HomeConfigurationInfoModel> arraylist = new ArrayList<>();

        for (int i = 0; i < datasize; i++) {
            HomeConfigurationInfoModel infoModel = new HomeConfigurationInfoModel();
            TextView tv_home_name = getViewByPosition(i, R.id.tv_home_name);
            TextView select_home = getViewByPosition(i, R.id.select_home);
            LinearLayout layout_home_type = getViewByPosition(i, R.id.layout_home_type);
            // A row counts as bound only if all three views are found. Otherwise every field is
            // copied from the item.
            if (tv_home_name == null || select_home == null || layout_home_type == null) {
                HomeConfigurationInfoModel item = getData().get(i);
                infoModel.setModuleDesc(item.getModuleDesc());
                infoModel.setIsOpen(item.getIsOpen());
                infoModel.setModuleKey(item.getModuleKey());
                infoModel.setType(item.getType());
                infoModel.setModuleName(item.getModuleName());
                arraylist.add(infoModel);
                continue;
            }
            infoModel.setModuleDesc(String.valueOf(tv_home_name.getText().toString()));
            // A null tag becomes the string "null" through String.valueOf.
            infoModel.setIsOpen(String.valueOf(select_home.getTag()));
            infoModel.setModuleKey(String.valueOf(tv_home_name.getTag()));
            infoModel.setType(String.valueOf(layout_home_type.getTag()));
            // The module name comes from the content description set in convert, and the desc
            // comes from the row's visible text.
            infoModel.setModuleName(String.valueOf(tv_home_name.getContentDescription()));
            arraylist.add(infoModel);
        }
        return arraylist;
    }

    public void setOnItemClickListener(HomeConfigurationAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Implemented by the host to save after each toggle. With no listener set, a click only
     * changes the row.
     */
    public interface OnItemClickListener {
        void onSaveSet();
    }
}
