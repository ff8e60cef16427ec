/*
 * Binds each achievement record into an item_mine_achieve row. Rows whose type is anything other
 * than "perf" show green highlight text. "perf" rows show the goal name, read from the JSON in the
 * detail field, instead. Every row then shows the title and the first picture, falling back to a
 * default image when there are no pictures.
 */
package com.sollenia.user.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.sollenia.user.R;
import com.sollenia.user.po.PersonAchieveInfoModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.glide.ImageUtils;
import oa.library.kit.Convert;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的 业绩Adapter
 */
public class PersonAchieveListAdapter extends BaseQuickAdapter<PersonAchieveInfoModel, AutoBaseViewHolder> {


    public PersonAchieveListAdapter() {
        super(R.layout.item_mine_achieve);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, PersonAchieveInfoModel item) {
        TextView tvDesc = (TextView) holder.getView(R.id.achieve_desc);
        TextView highlights = (TextView) holder.getView(R.id.achieve_highlights);
        TextView perfContent = (TextView) holder.getView(R.id.perf_content);
        // A null or empty type is handled like any non-"perf" type; the isEmpty check runs first,
        // so equals is never called on null.
        if (TextUtils.isEmpty(item.getType()) || !item.getType().equals("perf")){
            ViewUtil.setVisible(highlights);
            ViewUtil.setGone(perfContent);
            highlights.setTextColor(mContext.getResources().getColor(R.color.color_24bd48));
            // The highlights view was just made visible above, so in the end its visibility
            // depends only on whether there is highlight text.
            if (!TextUtils.isEmpty(item.getHighlightListStr())) {
                highlights.setVisibility(View.VISIBLE);
                highlights.setText(item.getHighlightListStr());
            } else {
                highlights.setVisibility(View.GONE);
            }
        } else {
            ViewUtil.setVisible(perfContent);
            ViewUtil.setGone(highlights);
            if (!TextUtils.isEmpty(item.getDetail())){
                perfContent.setVisibility(View.VISIBLE);
                JSONObject jsonObject = null;
                try {
                    // Detail must parse as a JSON object; optString gives "" for a missing key, so
                    // the row then reads "目标：" with nothing after it, and unparsable detail leaves
                    // the label blank.
                    jsonObject = new JSONObject(item.getDetail());
                    String targetName = jsonObject.optString("targetName");
                    perfContent.setText("目标："+targetName);
                } catch (JSONException e) {
                    perfContent.setText("");
                    e.printStackTrace();
                }

            }else {
                perfContent.setVisibility(View.GONE);

            }
        }
        String desc = item.getTitle();
        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setText(desc);
        } else {
            // The title is cleared explicitly so a recycled row never keeps the previous item's
            // title.
            tvDesc.setText("");
        }
        ImageView imgPic = (ImageView) holder.getView(R.id.achievi_img_pis);

        List<String> imagePath = null;
        if (item.getPics() != null) {
            try {
                // Pics may be a JSON array such as ["a.png","b.png"]; text like a.png,b.png fails
                // to parse and is split on commas instead, and either way only the first path is
                // shown.
                imagePath = Convert.fromJson(item.getPics(), new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                if (item.getPics() != null) {
                    imagePath = StringUtils.splitToList(item.getPics(), ",");
                }
            }
        }
        if (!ListUtils.isEmpty(imagePath)) {
            ImageUtils.loadImageView( imagePath.get(0),
                    R.drawable.img_person_default, imgPic);
        } else {
            // Clearing the view's pending Glide request keeps a load started for an earlier item
            // from later replacing the default image.
            Glide.with(mContext).clear(imgPic);
            imgPic.setImageResource(R.drawable.img_person_default);
        }
    }
}
