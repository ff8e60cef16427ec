/*
 * Binds each OrgTreeModel to a row showing its name, the size of its sub-tree list, and a checkbox
 * image. The checkbox's selected state mirrors whether the org id is in the selection list last
 * passed to setSelectOrgIds. Taps on the checkbox are reported to the adapter's child-click
 * listener.
 */
package com.sollenia.weekly.ui.contacts;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.weekly.R;
import com.sollenia.weekly.service.po.OrgTreeModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;

public class OrgStructAdapter extends BaseQuickAdapter<OrgTreeModel, AutoBaseViewHolder> {

    private List<String> mSelectOrgIds;

    public OrgStructAdapter() {
        super(R.layout.item_view_org_struct);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, OrgTreeModel item) {

        helper.setText(R.id.tv_org_name, item.getOrgName());
        helper.setText(R.id.tv_org_count, String.valueOf(item.getSubEmpOrgTreeModel().size()));

        //勾选
        ImageView cbSelect = helper.getView(R.id.cb_select);
        cbSelect.setVisibility(View.VISIBLE);
        // With a null list every box shows unselected; the state is only refreshed when rows
        // rebind, so callers set the list before notifying.
        if (mSelectOrgIds != null && mSelectOrgIds.contains(item.getOrgId())) {
            cbSelect.setSelected(true);
        } else {
            cbSelect.setSelected(false);
        }
        helper.addOnClickListener(R.id.cb_select);

    }

    public void setSelectOrgIds(List<String> selectOrgIds) {
        this.mSelectOrgIds = selectOrgIds;
    }
}
