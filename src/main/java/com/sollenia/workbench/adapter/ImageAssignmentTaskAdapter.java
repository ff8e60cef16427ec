/*
 * Shows each string item as an image in a list row.
 */
package com.sollenia.workbench.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.glide.ImageUtils;

public class ImageAssignmentTaskAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {


    public ImageAssignmentTaskAdapter() {
        super(R.layout.item_iamge);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, String item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_img);
        // Loads the string into the ImageView through ImageUtils, with img_pic_error as the error
        // drawable.
        ImageUtils.loadImageView(item, R.drawable.img_pic_error, imageView);
    }
}
