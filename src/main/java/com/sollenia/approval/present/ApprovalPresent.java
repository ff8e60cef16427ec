/*
 * Builds the three-entry tool grid for the approval home in a fixed order: my approval, my
 * initiated, and copied to me. Each entry takes its menu id from the enum constant's name and gets
 * an icon, a label from the view's string resources, and the enabled flag.
 */
package com.sollenia.approval.present;

import com.sollenia.approval.R;
import com.sollenia.approval.model.ToolModel;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.ui.ApprovalActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.present.BasePresent;

/**
 * Approval home: the top grid of my approvals, started by me and copied to me.
 */
public class ApprovalPresent extends BasePresent<ApprovalActivity> {

    public List<ToolModel> getToolExamine() {
        List<ToolModel> toolList = new ArrayList<>();
        toolList.add(newTool(NetApi.ToolMenuId.App_approve, R.drawable.icon_my_approval, R.string.my_approval_name));
        toolList.add(newTool(NetApi.ToolMenuId.App_sent_me, R.drawable.icon_my_initiate, R.string.my_initiate_name));
        toolList.add(newTool(NetApi.ToolMenuId.App_copy_me, R.drawable.icon_my_cc, R.string.my_cc_name));
        return toolList;
    }

    private ToolModel newTool(NetApi.ToolMenuId menuId, int icon, int name) {
        ToolModel model = new ToolModel();
        model.setMenuId(menuId.name());
        model.setIconDefaultRes(icon);
        // The view must be attached here, since the label is read from its resources.
        model.setMenuName(getV().getString(name));
        model.setEnable(true);
        return model;
    }
}
