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
        // A null part prints as the text "null", e.g. "null/Physics".
        helper.setText(R.id.major, model.getEducationalDesc() + "/" + model.getMajor());
        helper.setText(R.id.time, model.formatTime());
    }
}
