/*
 * Binds certificate records to the item_archives_certificate row: name, issue date with a
 * not-filled-in placeholder when absent, and an optional description block.
 */
package com.sollenia.user.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.po.CredentialsModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.StringUtils;

/**
 * 证书信息
 */

public class CredentialsAdapter extends BaseQuickAdapter<CredentialsModel, AutoBaseViewHolder> {

    public CredentialsAdapter() {
        super(R.layout.item_archives_certificate);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, CredentialsModel model) {
        if(mLayoutResId == R.layout.item_archives_certificate){
            helper.setText(R.id.certificateName, model.getCertificateName());
            String time = model.formatTime();
            // An empty formatted date triggers the placeholder after the issue-date label,
            // whatever the raw value was.
            if (!TextUtils.isEmpty(time)) {
                helper.setText(R.id.conferDate, "发证日期  " + time);
            } else {
                helper.setText(R.id.conferDate, "发证日期  暂未填写");
            }
            // A blank description hides info_ll and clears its text, so a recycled row never keeps
            // an earlier certificate's description; otherwise the block is shown with the text.
            if (!StringUtils.isBlank(model.getCertificateInfo())) {
                helper.setGone(R.id.info_ll, true);
                helper.setText(R.id.certificateInfo, model.getCertificateInfo());
            } else {
                helper.setGone(R.id.info_ll, false);
                helper.setText(R.id.certificateInfo, null);
            }


        }
    }


}
