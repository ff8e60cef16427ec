/*
 * Binds each coaching record to a row that is either an "add record" prompt or a filled-in
 * summary, depending on whether the record has content. Without content, the row shows the planned
 * date or date range and the add-record block. With content, it shows the actual happen time plus
 * the summary, encouragement and improvement texts, and hides each of the last two, with its
 * title, when it is empty. Rows are recycled, so every branch sets the visibility of both layouts
 * explicitly.
 */
package com.sollenia.achievements.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.CoachRecordsListModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;

public class CheckProgressCounselingListAdapter extends BaseQuickAdapter<CoachRecordsListModel, AutoBaseViewHolder> {

    public CheckProgressCounselingListAdapter() {
        super(R.layout.item_check_progress_list);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, CoachRecordsListModel model) {

        LinearLayout layout_add_record = helper.getView(R.id.layout_add_record);//添加记录
        LinearLayout layout_content = helper.getView(R.id.layout_content);//有内容
        Log.e("sssssssss",""+model.getCounselingFrequency());
        // With no content the session is still to be recorded. An end time of 0 means no range is
        // known, so only the start date is printed.
        if (TextUtils.isEmpty(model.getContent())) {
            if (model.getEndTime() != 0) {
                // Equal start and end millis collapse to a single date. Otherwise both dates are
                // printed, e.g. a start and an end three days later give "yyyy/MM/dd-yyyy/MM/dd".
                if(model.getEndTime() == model.getTime()){
                    helper.setText(R.id.tv_time, "第" + model.getCounselingFrequency() + "次辅导：" + JodaTimeUtils.formatMillsecondsTime(model.getTime(), "yyyy/MM/dd"));
                }else {
                    helper.setText(R.id.tv_time, "第" + model.getCounselingFrequency() + "次辅导：" + JodaTimeUtils.formatMillsecondsTime(model.getTime(), "yyyy/MM/dd") + "-" + JodaTimeUtils.formatMillsecondsTime(model.getEndTime(), "yyyy/MM/dd"));
                }
            } else {
                helper.setText(R.id.tv_time, "第" + model.getCounselingFrequency() + "次辅导：" + JodaTimeUtils.formatMillsecondsTime(model.getTime(), "yyyy/MM/dd"));
            }
            layout_add_record.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.GONE);
        } else {
            // A recorded session is labelled by its happen time, down to hours and minutes,
            // instead of the planned time.
            helper.setText(R.id.tv_time, "第" + model.getCounselingFrequency() + "次辅导：" + JodaTimeUtils.formatMillsecondsTime(model.getHappenTime(), "yyyy/MM/dd HH:mm"));
            layout_add_record.setVisibility(View.GONE);
            layout_content.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_summary, model.getContent());

            TextView tv_encourage =  helper.getView(R.id.tv_encourage);
            TextView tv_title_encourage =  helper.getView(R.id.tv_title_encourage);
            // The encouragement text is overwritten even in the hidden branch, so a recycled row
            // never keeps the previous record's text.
            if (!TextUtils.isEmpty(model.getHeartenContent())) {
                helper.setText(R.id.tv_encourage, model.getHeartenContent());
                tv_encourage.setVisibility(View.VISIBLE);
                tv_title_encourage.setVisibility(View.VISIBLE);
            } else {
                helper.setText(R.id.tv_encourage, "暂无无数据");
                tv_encourage.setVisibility(View.GONE);
                tv_title_encourage.setVisibility(View.GONE);
            }
            TextView tv_improvement =   helper.getView(R.id.tv_improvement);
            TextView tv_title_improvement =  helper.getView(R.id.tv_title_improvement);
            // Improvement follows the same rule as encouragement: an empty text hides both the
            // value and its title.
            if (!TextUtils.isEmpty(model.getImproveContent())) {
                helper.setText(R.id.tv_improvement, model.getImproveContent());
                tv_improvement.setVisibility(View.VISIBLE);
                tv_title_improvement.setVisibility(View.VISIBLE);
            } else {
                helper.setText(R.id.tv_improvement, "暂无无数据");
                tv_improvement.setVisibility(View.GONE);
                tv_title_improvement.setVisibility(View.GONE);
            }
        }

    }
}
