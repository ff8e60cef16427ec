/*
 * Binds each update-target model to a row of item_head_update_golad_key, showing a numbered action
 * line and the target name beneath it.
 */
package com.sollenia.oa.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.oa.R;
import com.sollenia.oa.po.UpdateTargetInfoModel;

import oa.library.adapter.AutoBaseViewHolder;

public class UpdateTargetAdapter extends BaseQuickAdapter<UpdateTargetInfoModel, AutoBaseViewHolder> {

    @Override
    protected void convert(AutoBaseViewHolder helper, UpdateTargetInfoModel item) {
        // Rows are numbered from the layout position plus one, so the third row reads KR3:
        // followed by its action name.
        helper.setText(R.id.tv_content_desc, "KR" + (helper.getLayoutPosition() + 1) + ":" + item.getActionName());
        helper.setText(R.id.tv_target_name, "目标：" + item.getTargetName());
    }

    public UpdateTargetAdapter() {
        super(R.layout.item_head_update_golad_key);
    }
}
