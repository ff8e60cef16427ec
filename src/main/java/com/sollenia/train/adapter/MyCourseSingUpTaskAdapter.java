/*
 * Binds each signed-up course to a card with its image, title, date range and city.
 */
package com.sollenia.train.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.po.MySingUpCourseInfoModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.glide.ImageUtils;
import oa.library.utils.JodaTimeUtils;

public class MyCourseSingUpTaskAdapter extends BaseQuickAdapter<MySingUpCourseInfoModel, AutoBaseViewHolder> {

    public MyCourseSingUpTaskAdapter() {
        super(R.layout.item_my_course_sing_up_task);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, MySingUpCourseInfoModel item) {
        ImageView imageView = helper.getView(R.id.img_pic);
        ImageUtils.toRoundCorners(item.getImgUrl(),imageView, 5f);
        helper.setText(R.id.tv_name, item.getTitle());
        // The start and end millisecond timestamps are each formatted as month-day and joined with
        // a tilde after the 时间： label, so neither the year nor the time of day is shown.
        helper.setText(R.id.tv_time,"时间：" + JodaTimeUtils.formatMillsecondsTime(item.getStartTime(),"MM-dd") + "~" + JodaTimeUtils.formatMillsecondsTime(item.getEndTime(),"MM-dd"));
        helper.setText(R.id.tv_address, "地点：" + item.getCity());
    }
}
