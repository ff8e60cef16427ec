/*
 * Lists organization leaders with avatar, display name, organization and post, all read through an
 * EmpInfoViewModel built for each row from the raw employee record.
 */
package com.sollenia.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.user.vo.EmpInfoViewModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.widget.UserHeadView;

public class OrgAllLeaderAdapter extends BaseQuickAdapter<EmpBaseInfoModel, AutoBaseViewHolder> {


    public OrgAllLeaderAdapter() {
        super(R.layout.item_oragnization_all_leader);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, EmpBaseInfoModel item) {
        EmpInfoViewModel model = new EmpInfoViewModel(item);
        UserHeadView head = helper.getView(R.id.tv_avatar);
        // The same short name feeds both the avatar and the name label, so the two always agree.
        String showSimpleName = model.showSimpleName();
        head.setHead(showSimpleName, model.getAvatar());
        helper.setText(R.id.leader_name, showSimpleName);
        helper.setText(R.id.tv_orgname, model.shrinkOrgName(10));
        helper.setText(R.id.tv_position, model.getPostName());
        // The last row swaps its decorations: view_last, all_leader_imv and view_left_bottom show
        // on every other row, while view_last_line shows only on the last row, for example
        // position 2 of 3.
        boolean isLast = helper.getLayoutPosition() == getItemCount() - 1 ? true : false;
        helper.setVisible(R.id.view_last, !isLast);
        helper.setVisible(R.id.view_last_line, isLast);
        helper.setVisible(R.id.all_leader_imv, !isLast);
        helper.setVisible(R.id.view_left_bottom, !isLast);

    }
}
