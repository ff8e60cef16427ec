/*
 * Lists the people who read a log: each row shows an avatar head built from the reader's name and
 * avatar, with the name beside it.
 */
package com.sollenia.workbench.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ViewLogDetailsModel;
import oa.library.widget.UserHeadView;

/**
 * 已读人员列表
 */

public class LookStaffAdapter extends BaseQuickAdapter<ViewLogDetailsModel.ReadListModel, AutoBaseViewHolder> {

    public LookStaffAdapter() {
        super(R.layout.item_look_staff);
    }


    @Override
    protected void convert(AutoBaseViewHolder helper, ViewLogDetailsModel.ReadListModel readListModel) {
        UserHeadView iv_head = helper.getView(R.id.submit_user_head);
        // The same name feeds both the head view and the text label.
        iv_head.setDefaultHead(readListModel.getName(), readListModel.getAvatar(), 9, 10);
        helper.setText(R.id.tv_name, readListModel.getName());

    }
}
