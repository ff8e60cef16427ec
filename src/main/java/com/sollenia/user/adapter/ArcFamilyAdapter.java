/*
 * Binds family-member records to the item_archives_family row, replacing a missing phone or
 * birthday with a fixed not-filled-in placeholder after the label.
 */
package com.sollenia.user.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.po.FamilyModel;

import oa.library.adapter.AutoBaseViewHolder;

/**
 * 家庭成员
 */

public class ArcFamilyAdapter extends BaseQuickAdapter<FamilyModel, AutoBaseViewHolder> {

    public ArcFamilyAdapter() {
        super(R.layout.item_archives_family);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, FamilyModel model) {
        helper.setText(R.id.memberName, model.getMemberName());
        helper.setText(R.id.memberType, model.getMemberType());

        String memberTel = model.getMemberTel();
        // Empty covers both null and zero-length numbers, so null gives the label followed by the
        // placeholder.
        if(!TextUtils.isEmpty(memberTel)) {
            helper.setText(R.id.memberTel, "联系方式  " + memberTel);
        } else {
            helper.setText(R.id.memberTel, "联系方式  暂未填写");
        }
        String birth = model.formatBirth();
        // A raw birthday of 0 marks an unset date; the formatted string computed above is used
        // only when the value is non-zero.
        if(model.getBirthday() == 0) {
            helper.setText(R.id.birthday, "生日  暂未填写");
        } else {
            helper.setText(R.id.birthday, "生日  " + birth);
        }
        helper.setText(R.id.memberWorkinfo, model.getMemberWorkinfo());
    }
}
