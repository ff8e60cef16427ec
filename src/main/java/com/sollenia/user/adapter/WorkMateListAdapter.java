/*
 * Binds each colleague's avatar, name, organisation, post and points into a row. A leader badge is
 * shown when isOrgLeader is "true". The organisation and post block is hidden unless both values
 * are filled in.
 */
package com.sollenia.user.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.po.EmpBaseInfoModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.StringUtils;
import oa.library.widget.UserHeadView;

/**
 * 同事列表 适配器
 **/
public class WorkMateListAdapter extends BaseQuickAdapter<EmpBaseInfoModel, AutoBaseViewHolder> {
    public WorkMateListAdapter() {
        super(R.layout.item_oragnization_workmate);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, EmpBaseInfoModel item) {
        ((UserHeadView) helper.getView(R.id.tv_avatar)).setHead(item.getName(), item.getAvatar());
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_org, item.getOrgName());
        helper.setText(R.id.tv_pos, item.getPostName());
        // For example, a score of 120 is shown as "120积分".
        helper.setText(R.id.tv_integral_score, item.getIntegralScore() + "积分");
        TextView view = helper.getView(R.id.tv_org_leader);
        // Only the exact lowercase string "true" shows the badge; "TRUE", an empty value or null
        // hide it.
        if (!TextUtils.isEmpty(item.getIsOrgLeader()) && item.getIsOrgLeader().equals("true")) {
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
        // If either the organisation or the post is blank, the whole info_ll block is hidden, even
        // though both text views were filled above.
        helper.setVisible(R.id.info_ll, StringUtils.isBlank(item.getOrgName()) || StringUtils.isBlank(item.getPostName()) ? false : true);
    }
}
