/*
 * Shows attachment rows with the file name and formatted size, and hides the separator line on the
 * last row.
 */
package com.sollenia.moment.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.moment.R;
import com.sollenia.moment.po.AttachInfoModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.FileUtils;

public class AttInfoAdapter extends BaseQuickAdapter<AttachInfoModel, AutoBaseViewHolder> {

    public AttInfoAdapter() {
        super(R.layout.item_attinfo);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, AttachInfoModel item) {
        holder.setText(R.id.tv_file_name, item.getAttName());
        holder.setText(R.id.tv_file_size, FileUtils.formatSize(item.getSize()));

        // setVisible makes the line INVISIBLE rather than GONE, so the last row keeps its height.
        holder.setVisible(R.id.line, holder.getLayoutPosition() != getItemCount() - 1);
    }

}
