/*
 * Lists importable targets, each with a checkbox and a nested list of key results parsed from a
 * JSON string. Items whose type is not "perf" also show department, position, scale, income and
 * industry details. Selection works as a two-step handshake. A checkbox click disables the box and
 * reports its checked state, target id and collection id to the registered listener. A later call
 * to setCbSelect stores the new state on the matching model, found by getDataPosition, then
 * re-enables the box and rebinds that row.
 */
package com.sollenia.achievements.adapter;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.ImportLibraryModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportLibraryInfoAdapter extends BaseQuickAdapter<ImportLibraryModel, AutoBaseViewHolder> {
    /**
     * Set through setItemClickListener. While it is null, a checkbox click only disables the box.
     */
    private com.sollenia.achievements.adapter.ImportLibraryInfoAdapter.OnItemClickListener onItemClickListener;

    public ImportLibraryInfoAdapter() {
        super(R.layout.item_import_library);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ImportLibraryModel item) {

        LinearLayout layout_detail_info = helper.getView(R.id.layout_detail_info);
        RecyclerView recycler_key = helper.getView(R.id.recycler_key);
        recycler_key.setLayoutManager(new LinearLayoutManager(mContext));
        // A fresh inner adapter is created for each bind, so the key-result rows always match the
        // current item.
        TargetCoreKeyListAdapter keyAdapter = new TargetCoreKeyListAdapter();
        keyAdapter.bindToRecyclerView(recycler_key);
        recycler_key.setAdapter(keyAdapter);
        // Both branches load the same parsed key results; the only difference is whether the
        // detail block is shown and filled.
        if (item.getType().equals("perf")) {
            ViewUtil.setGone(layout_detail_info);
            keyAdapter.setNewData(listJSONObject(item.getKeyActions()));
        } else {
            ViewUtil.setVisible(layout_detail_info);
            helper.setText(R.id.tv_department,item.getOrgName());
            helper.setText(R.id.tv_position,item.getPostName());
            helper.setText(R.id.tv_scale,item.getPeopleScale());
            helper.setText(R.id.tv_sales_volume,item.getIncomeScale());
            helper.setText(R.id.tv_industry,item.getIndustryName());
            keyAdapter.setNewData(listJSONObject(item.getKeyActions()));
         }
        CheckBox cb_select = helper.getView(R.id.cb_select);
        cb_select.setText(item.getTargetName());
        // The checked state is reapplied from the model on every bind, so a recycled row never
        // keeps the previous item's tick.
        if(item.isCheck()){
            cb_select.setChecked(true);
        }else {
            cb_select.setChecked(false);
        }
        cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box stays disabled until setCbSelect posts setEnabled(true), so further
                // clicks are ignored in the meantime.
                cb_select.setEnabled(false);
                if (onItemClickListener!=null){
                    onItemClickListener.onItemViewClick(cb_select,cb_select.isChecked(),item.getTargetsId(),item.getCollectionId());
                }
            }
        });

    }

    //关键成果
    public class TargetCoreKeyListAdapter extends BaseQuickAdapter<ActionsListModel, AutoBaseViewHolder> {

        public TargetCoreKeyListAdapter() {
            super(R.layout.item_core_task_view);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, ActionsListModel model) {
            // The divider is hidden only on the last key result, measured against the data size.
            if (helper.getLayoutPosition() == getData().size() - 1) {
                helper.setVisible(R.id.bottom_line, false);
            } else {
                helper.setVisible(R.id.bottom_line, true);
            }
            helper.setText(R.id.key_name, "KR" + (helper.getLayoutPosition() + 1) + ":" + model.getActionContent());

        }
    }


    //关键成果字符串转列表
    public static List<ActionsListModel> listJSONObject(String keyActionsList) {
        // Parses a JSON array of objects and keeps only each object's "content" field as the
        // action content. An empty string returns an empty list. On a parse error the stack trace
        // is printed and whatever was collected so far is returned. For example,
        // [{"content":"A"},{"content":"B"}] gives two models, A and B.
        List<ActionsListModel> listModels = new ArrayList<ActionsListModel>();
        JSONArray jsonArray = null;
        try {
            if(!keyActionsList.isEmpty()){
                jsonArray = new JSONArray(keyActionsList);
            }else {
                return listModels;
            }
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject value = jsonArray.getJSONObject(i);
                    ActionsListModel valueModel = new ActionsListModel();
                    // optString returns "" when the key is missing, so such an entry still
                    // produces a model with empty content.
                    valueModel.setActionContent(value.optString("content"));
                    listModels.add(valueModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listModels;
    }

    public void setCbSelect(final CheckBox cb_select, String targetsId, boolean isCheck){
        // A target id that is not in the list yields -1, and nothing is changed.
        int position = getDataPosition(targetsId);
        if (position >= 0){
            ImportLibraryModel importLibraryModel = mData.get(position);
            if (importLibraryModel!=null){
                importLibraryModel.setCheck(isCheck);
                // Re-enabling the box and the row refresh are posted to the calling thread's
                // looper, so they run on a later pass of its message loop. The refresh rebinds the
                // row, and convert then reapplies the stored isCheck to the box.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        cb_select.setEnabled(true);
                        notifyItemChanged(position);
                    }
                });

            }
        }
    }

    /**
     * Does a linear search by target id, skipping null entries. It returns the index of the first
     * match, or -1 for an empty list or no match.
     */
    public int getDataPosition(String targetsId) {

        List<ImportLibraryModel> listDatas = getData();
        if (!ListUtils.isEmpty(listDatas)) {
            for (int i = 0; i < listDatas.size(); i++) {
                ImportLibraryModel importLibraryModel = listDatas.get(i);
                if (importLibraryModel == null) {
                    continue;
                }
                if (StringUtils.isEquals(importLibraryModel.getTargetsId(), targetsId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Passes the checkbox itself so that the caller can hand it back to setCbSelect.
     */
    public interface OnItemClickListener {
        void onItemViewClick(CheckBox cb_select, boolean isChecked, String targetsId, String collectionId);
    }

}
