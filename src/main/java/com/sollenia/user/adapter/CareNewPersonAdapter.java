/*
 * Adapter for employee records on the item_care_new_person row layout, created either empty or
 * with an initial list passed straight to the base adapter.
 */
package com.sollenia.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.po.EmpBaseInfoModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;

public class CareNewPersonAdapter extends BaseQuickAdapter<EmpBaseInfoModel, AutoBaseViewHolder> {


    public CareNewPersonAdapter() {
        super(R.layout.item_care_new_person);
    }

    public CareNewPersonAdapter(List<EmpBaseInfoModel> list) {
        super(R.layout.item_care_new_person, list);
    }


    @Override
    protected void convert(AutoBaseViewHolder helper, EmpBaseInfoModel item) {

    }

}
