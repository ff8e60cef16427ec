/*
 * Fills one grid cell of a non-offline curriculum group with the course image, the title and a
 * price label.
 */
package com.sollenia.train.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.po.LearningCurriculumListModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.glide.ImageUtils;

public class LearningMallCurriculumLevelAdapter extends BaseQuickAdapter<LearningCurriculumListModel.CurriculumList, AutoBaseViewHolder> {

    public LearningMallCurriculumLevelAdapter() {
        super(R.layout.item_learning_mall_curriculum_level);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, LearningCurriculumListModel.CurriculumList item) {
        ImageView imageView = helper.getView(R.id.img_pic);
        ImageUtils.toRoundCorners(item.getImgUrl(),imageView, 5f);
        TextView textView = helper.getView(R.id.tv_price);
        // An empty price, or one that parses to zero such as "0" or "0.00", counts as free and
        // shows 免费 in green; any other value, such as "99", shows 99 followed by the yuan unit
        // string in red. The color is set in both branches because the TextView is reused across
        // cells.
        if (TextUtils.isEmpty(item.getPrice()) || Double.valueOf(item.getPrice()) == 0){
            helper.setText(R.id.tv_price,"免费");
            textView.setTextColor(Color.parseColor("#FF24BD48"));
        }else {
            helper.setText(R.id.tv_price,item.getPrice() + mContext.getResources().getString(R.string.yuan_unit));
            textView.setTextColor(Color.parseColor("#FFF15454"));
        }
        helper.setText(R.id.tv_title, item.getTitle());
    }
}
