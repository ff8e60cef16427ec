/*
 * Fills one row of an offline curriculum group with the course image, the title, the lecturers,
 * the cities and the attendance count.
 */
package com.sollenia.train.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.train.R;
import com.sollenia.train.po.LearningCurriculumListModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.glide.ImageUtils;
import oa.library.utils.StringUtils;

public class LearningMallCurriculumVerticalAdapter extends BaseQuickAdapter<LearningCurriculumListModel.CurriculumList, AutoBaseViewHolder> {

    public LearningMallCurriculumVerticalAdapter() {
        super(R.layout.item_learning_mall_curriculum_vertical);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, LearningCurriculumListModel.CurriculumList item) {
        ImageView imageView = helper.getView(R.id.img_pic);
        ImageUtils.toRoundCorners(item.getImgUrl(),imageView, 5f);
        helper.setText(R.id.tv_name, item.getTitle());
        // Lecturer names are joined with a single space after the 讲师： label, so names A and B
        // become 讲师：A B.
        helper.setText(R.id.tv_teacher,"讲师：" + StringUtils.joinStr(item.getObjectsName()," "));
        // The cities and the attendee count are separated by a spaced bar, so 12 attendees ends
        // the line with "|  12人已参加".
        helper.setText(R.id.tv_value,item.getCitys() + "  |  " + item.getStudyCount() + "人已参加");
    }
}
