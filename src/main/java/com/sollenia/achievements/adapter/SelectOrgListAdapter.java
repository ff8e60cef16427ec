/*
 * Shows organizations with checkboxes and collects the selected ones in orgIds as ItemData pairs
 * of id and name. convert sets each checkbox from the model's check flag and adds checked rows to
 * orgIds. A checkbox click updates the model flag through setCbSelect, which looks up the row with
 * getDataPosition, and then adds or removes the matching orgIds entry. getOrgIds and setOrgIds
 * share the list itself with callers.
 */
package com.sollenia.achievements.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ItemData;
import oa.library.model.OrgListModel;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class SelectOrgListAdapter extends BaseQuickAdapter<OrgListModel, AutoBaseViewHolder> {


    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    /**
     * Selected organizations, keyed by org id with the name as value; both convert and the
     * checkbox click edit this list.
     */
    List<ItemData> orgIds = new ArrayList<>();

    public SelectOrgListAdapter() {
        super(R.layout.item_org_list);
    }


    @Override
    protected void convert(AutoBaseViewHolder helper, OrgListModel item) {
        TextView orgNameView = helper.getView(R.id.org_name);
        helper.setText(R.id.org_name, item.getOrgName());
        orgNameView.setContentDescription(item.getOrgId());
        CheckBox cb_select = helper.getView(R.id.cb_select);
        // For a checked row, entries whose key is its org id are removed and one entry is added
        // back, so rebinding does not simply add it again.
        if (item.isCheck()) {
            for (int i = 0; i < orgIds.size(); i++) {
                if (orgIds.get(i).getKey().equals(item.getOrgId())) {
                    orgIds.remove(i);
                }
            }
            orgIds.add(new ItemData(item.getOrgId() + "", item.getOrgName()));
            cb_select.setChecked(true);
        } else {
            cb_select.setChecked(false);
        }

        cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the toggle when onClick runs.
                if (cb_select.isChecked()) {
                    setCbSelect(item.getOrgId(), true);
                    orgIds.add(new ItemData(item.getOrgId() + "", item.getOrgName()));
                } else {
                    setCbSelect(item.getOrgId(), false);
                    for (int i = 0; i < orgIds.size(); i++) {
                        if (orgIds.get(i).getKey().equals(item.getOrgId())) {
                            orgIds.remove(i);
                            break;
                        }
                    }
                }
            }
        });

    }

    public void setCbSelect(String id, boolean isCheck) {
        int position = getDataPosition(id);
        if (position >= 0) {
            OrgListModel model = mData.get(position);
            if (model != null) {
                model.setCheck(isCheck);
                // The refresh is posted instead of run at once, so the row is rebound after the
                // current click handling finishes; that rebind runs convert for the row again.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(position);
                    }
                });
            }
        }
    }

    /**
     * Same first-match scan as by id, but compared on org id; returns -1 when nothing matches.
     */
    public int getDataPosition(String id) {
        List<OrgListModel> data = getData();
        if (!ListUtils.isEmpty(data)) {
            for (int index = 0; index < data.size(); index++) {
                if (data.get(index) != null && StringUtils.isEquals(data.get(index).getOrgId(), id)) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the field itself, so callers see later selection changes.
     */
    public List<ItemData> getOrgIds() {
        return orgIds;
    }

    /**
     * Replaces the list reference, so later selection edits go into the list passed in.
     */
    public void setOrgIds(List<ItemData> orgIds) {
        this.orgIds = orgIds;
    }
}
