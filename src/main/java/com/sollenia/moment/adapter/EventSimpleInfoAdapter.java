/*
 * Binds each CircleInfoModel to an item_simple_event_info row. It parses the item's momentPics
 * JSON into a string list and shows the first entry in the pic view, or hides that view when there
 * is nothing to show. It then fills in the description and a formatted creation time.
 */
package com.sollenia.moment.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.sollenia.moment.R;
import com.sollenia.moment.po.CircleInfoModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.glide.ImageUtils;
import oa.library.kit.Convert;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;

public class EventSimpleInfoAdapter extends BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> {

    /**
     * Passes the row layout id, which the base adapter inflates for every new row before convert
     * is called.
     */
    public EventSimpleInfoAdapter() {
        super(R.layout.item_simple_event_info);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, CircleInfoModel item) {
        // The list stays null when momentPics is null, so the picture view falls into the hidden
        // branch.
        List<String> list = null;
        if (item.getMomentPics() != null) {
            // momentPics holds a JSON array of picture URLs
            Type type = new TypeToken<List<String>>() {
            }.getType();
            list = (ArrayList<String>) Convert.fromJson(item.getMomentPics(), type);
        }
        ImageView imageView = helper.getView(R.id.pic);
        if (!ListUtils.isEmpty(list)) {
            // Visibility is set in both branches because rows are recycled, and a row that showed
            // a picture must not keep it visible for an item without one.
            imageView.setVisibility(View.VISIBLE);
            ImageUtils.loadImageView(list.get(0), R.drawable.img_pic_error, imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_title, item.getDescription());
        helper.setText(R.id.tv_time, JodaTimeUtils.assignTime(item.getCreatedTime()));
    }
}
