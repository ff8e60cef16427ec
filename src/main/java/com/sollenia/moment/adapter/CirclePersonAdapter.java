/*
 * Binds one person's moments as a timeline. A day and month label appears only when an entry falls
 * on a different day from the entry before it. Pictures come from a comma list when the entry has
 * no type; typed entries try a JSON array first and fall back to commas. Content is rendered as
 * HTML. Rows with pictures show the text beside a picture layout and a count; rows without
 * pictures show the text alone. createOrUpdateData puts new entries at the top.
 */
package com.sollenia.moment.adapter;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.sollenia.moment.R;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.view.MultiPicAutoLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.kit.Convert;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class CirclePersonAdapter extends BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> {

    public CirclePersonAdapter() {
        super(R.layout.item_circle_person);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, CircleInfoModel circle) {

        // The previous data item is compared by date. For the first item (index 0), or one not
        // found (-1), lastData is null and the date label is shown.
        int dataPosition = getDataPosition(circle);
        int lastDataPosition = dataPosition - 1;
        CircleInfoModel lastData = dataPosition <= 0 ? null : getItem(lastDataPosition);

        if (!isEqualsDay(lastData, circle)) {
            holder.setVisible(R.id.time_ll, true);
            holder.setText(R.id.tv_day, JodaTimeUtils.formatMillsecondsTime(circle.getCreatedTime(), "dd"));
            holder.setText(R.id.tv_month, JodaTimeUtils.formatMillsecondsTime(circle.getCreatedTime(), "M月"));

        } else {
            holder.setVisible(R.id.time_ll, false);
        }

        ArrayList<String> picsList = null;
        // An empty type means the pictures are a plain comma list, e.g. a.jpg,b.jpg.
        if (TextUtils.isEmpty(circle.getType())) {
            if (circle.getMomentPics() != null) {
                picsList = StringUtils.splitToList(circle.getMomentPics(), ",");
            }
        } else {
            if (circle.getMomentPics() != null) {
                // A typed entry is parsed as a JSON string array. If the parse throws, the text is
                // split on commas instead.
                try {
                    Type stringListType = new TypeToken<List<String>>() {
                    }.getType();
                    ArrayList<String> imgs = Convert.fromJson(circle.getMomentPics(), stringListType);
                    picsList = imgs;
                } catch (Exception e) {
                    if (circle.getMomentPics() != null) {
                        List<String> strings = StringUtils.splitToList(circle.getMomentPics(), ",");
                        picsList = (ArrayList<String>) strings;
                    }
                }
            }
        }

        Spanned htmlText;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlText = Html.fromHtml(circle.getContent(), Html.FROM_HTML_MODE_COMPACT);
        } else {
            htmlText = Html.fromHtml(circle.getContent());
        }

        // With three pictures, tv_size reads 共3张 and the pictures go to the MultiPicAutoLayout.
        if (picsList != null && picsList.size() !=0) {

            holder.setGone(R.id.tv_simple_content, false);

            holder.setGone(R.id.has_pic_ll, true);
            holder.setText(R.id.tv_content, htmlText);
            MultiPicAutoLayout multiPicLayout = holder.getView(R.id.multi_pic_layout);
            holder.setText(R.id.tv_size, "共" + picsList.size() + "张");
            multiPicLayout.setmListImages(picsList);
        } else {

            holder.setGone(R.id.tv_simple_content, true);
            holder.setGone(R.id.has_pic_ll, false);
            holder.setText(R.id.tv_simple_content, htmlText);
        }
    }

    /**
     * Returns false when either entry is null, which makes convert show the date label.
     */
    private boolean isEqualsDay(CircleInfoModel c1, CircleInfoModel c2) {
        if (c1 != null && c2 != null) {
            return JodaTimeUtils.isEqualsDay(c1.getCreatedTime(), c2.getCreatedTime());
        }
        return false;
    }

    /**
     * Uses the list's indexOf, so the match depends on the model's equals. It returns -1 for null
     * input or empty data.
     */
    private int getDataPosition(CircleInfoModel circle) {
        if (circle == null || mData == null || mData.isEmpty()) {
            return -1;
        }
        return mData.indexOf(circle);
    }

    /**
     * Scans by id and returns the first match or -1. The index counts into the data and has no
     * header offset.
     */
    public int getDataPosition(String id) {
        List<CircleInfoModel> data = getData();
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                CircleInfoModel momentsBean = data.get(i);
                if (momentsBean != null && momentsBean.getId().equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void removeData(String id) {
        if (id != null) {
            int dataPosition = getDataPosition(id);
            if (dataPosition >= 0) {
                remove(dataPosition);
            }
        }
    }

    /**
     * An unknown id is inserted at index 0, so the newest entry sits on top; a known id is
     * replaced in place.
     */
    public void createOrUpdateData(CircleInfoModel data) {
        if (data != null) {
            int dataPosition = getDataPosition(data.getId());
            if (dataPosition < 0) {
                addData(0, data);
            } else {
                setData(dataPosition, data);
            }
        }
    }
}
