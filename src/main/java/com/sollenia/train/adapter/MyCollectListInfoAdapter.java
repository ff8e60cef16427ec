/*
 * Binds each saved entry to a course card with its title, chapter count, learner count, image and
 * a tappable collect icon.
 */
package com.sollenia.train.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.po.MyCollecInfoModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.glide.ImageUtils;

public class MyCollectListInfoAdapter extends BaseQuickAdapter<MyCollecInfoModel, AutoBaseViewHolder> {

    public MyCollectListInfoAdapter() {
        super(R.layout.item_my_course_task);
    }

    /**
     * Allows a different layout, which must still hold every view ID that convert looks up.
     */
    public MyCollectListInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, MyCollecInfoModel item) {
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_directory_count,"共" + item.getDirectoryCount() + "章");
        helper.setText(R.id.tv_study_count, item.getStudyCount() + "人已学习");
        // Passing true keeps the icon shown, and its taps go to the adapter's item-child click
        // listener, not the row click.
        helper.setGone(R.id.iv_collect, true).addOnClickListener(R.id.iv_collect);
        ImageView imageView = helper.getView(R.id.img_pic);
        ImageUtils.toRoundCorners(item.getImgUrl2(),imageView, 5f);
    }
}
