/*
 * Binds work-history records to the item_archives_work row: post, company with area, industry, the
 * model-formatted period, and an optional description block.
 */
package com.sollenia.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.po.WorkModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.StringUtils;

/**
 * 工作经历
 */

public class ArcWorkAdapter extends BaseQuickAdapter<WorkModel, AutoBaseViewHolder> {

    public ArcWorkAdapter() {
        super(R.layout.item_archives_work);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, WorkModel model) {
        helper.setText(R.id.workPost, model.getWorkPost());

        String companyArea = model.getCompanyArea() == null ? "" : model.getCompanyArea();
        // A null area is shown as empty text after the slash.
        helper.setText(R.id.companyName, model.getCompanyName() + "/" + companyArea);

        helper.setText(R.id.industry, model.getIndustry());
        helper.setText(R.id.time, model.formatTime());

        // setGone(id, true) makes the block visible; a blank description hides it and clears the
        // text, so a recycled row cannot show the previous entry's description.
        if(!StringUtils.isBlank(model.getWorkInfo())) {
            helper.setGone(R.id.work_info_ll, true);
            helper.setText(R.id.workInfo, model.getWorkInfo());
        } else {
            helper.setGone(R.id.work_info_ll, false);
            helper.setText(R.id.workInfo, null);
        }
    }


}
