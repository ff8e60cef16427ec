/*
 * Binds education records to the item_archives_edu row: school name, a qualification/major line,
 * and the period text that the model formats itself.
 */
package com.sollenia.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.po.EduModel;

import oa.library.adapter.AutoBaseViewHolder;

/**
 * 教育经历
 */

public class ArcEduAdapter extends BaseQuickAdapter<EduModel, AutoBaseViewHolder> {
    public ArcEduAdapter() {
        super(R.layout.item_archives_edu);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, EduModel model) {
        helper.setText(R.id.school, model.getSchool());
        String educationalDesc = model.getEducationalDesc() == null ? "" : model.getEducationalDesc();
        String major = model.getMajor() == null ? "" : model.getMajor();
        // A null part is shown as empty text, e.g. "/Physics".
        helper.setText(R.id.major, educationalDesc + "/" + major);
        // The period string comes entirely from the model's formatTime, so its format is decided
        // there, not here.
        helper.setText(R.id.time, model.formatTime());
    }
}
