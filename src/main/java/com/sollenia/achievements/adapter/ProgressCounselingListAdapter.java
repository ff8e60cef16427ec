/*
 * Renders coaching records as a list. A record with no content shows its coaching number and a
 * date or date range, plus a row that asks the listener to add the record. A record with content
 * shows its happen time, a summary, and optional encouragement and improvement sections.
 * createOrUpdateData inserts or replaces records by id, using getDataPosition to find existing
 * rows.
 */
package com.sollenia.achievements.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.CoachRecordsListModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class ProgressCounselingListAdapter extends BaseQuickAdapter<CoachRecordsListModel, AutoBaseViewHolder> {
    private OnItemClickListener onItemClickListener;
    /**
     * Starts false and becomes true once createOrUpdateData replaces an existing record;
     * setIsUpdate can set it either way.
     */
    boolean isUpdate;
    boolean isTopData;
    /**
     * Only stored through setState.
     */
    String taskStatus;

    public ProgressCounselingListAdapter() {
        super(R.layout.item_check_progress_list);
        isUpdate = false;
        isTopData = false;
    }

    public void setState(String status) {
        this.taskStatus = status;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, CoachRecordsListModel item) {
        LinearLayout layout_add_record = helper.getView(R.id.layout_add_record);
        LinearLayout layout_content = helper.getView(R.id.layout_content);
        // A record without content is shown as a placeholder that leads to adding the record; a
        // record with content shows its details.
        if (TextUtils.isEmpty(item.getContent())) {
            // If endTime is 0 or equal to time, a single yyyy/MM/dd date of time is shown;
            // otherwise the label is a range from time to endTime joined by a dash.
            if (item.getEndTime() != 0) {
                if (item.getEndTime() == item.getTime()) {
                    helper.setText(R.id.tv_time, "第" + item.getCounselingFrequency() + "次辅导：" + JodaTimeUtils.formatMillsecondsTime(item.getTime(), "yyyy/MM/dd"));
                } else {
                    helper.setText(R.id.tv_time, "第" + item.getCounselingFrequency() + "次辅导：" + JodaTimeUtils.formatMillsecondsTime(item.getTime(), "yyyy/MM/dd") + "-" + JodaTimeUtils.formatMillsecondsTime(item.getEndTime(), "yyyy/MM/dd"));
                }
            } else {
                helper.setText(R.id.tv_time, "第" + item.getCounselingFrequency() + "次辅导：" + JodaTimeUtils.formatMillsecondsTime(item.getTime(), "yyyy/MM/dd"));
            }

            layout_add_record.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.GONE);
            layout_add_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is computed at click time from the adapter's total item count:
                    // with 5 items, tapping position 0 passes 5 and tapping position 4 passes 1,
                    // so it counts rows from the end.
                    if (onItemClickListener != null) {
                        onItemClickListener
                                .onItemViewClick(
                                        item,
                                        getItemCount() - helper.getLayoutPosition()
                                );
                    }
                }
            });
        } else {
            // Recorded entries show happenTime with hours and minutes instead of time or endTime.
            helper.setText(R.id.tv_time, "第" + item.getCounselingFrequency() + "次辅导：" + JodaTimeUtils.formatMillsecondsTime(item.getHappenTime(), "yyyy/MM/dd HH:mm"));
            layout_content.setVisibility(View.VISIBLE);
            layout_add_record.setVisibility(View.GONE);

            helper.setText(R.id.tv_summary, item.getContent());
            TextView tv_encourage = helper.getView(R.id.tv_encourage);
            TextView tv_title_encourage = helper.getView(R.id.tv_title_encourage);
            // When the encouragement is empty, a placeholder text is still written but the text
            // and its title are hidden. Both branches set visibility so that a recycled row does
            // not keep the previous item's state. The improvement section below works the same
            // way.
            if (!TextUtils.isEmpty(item.getHeartenContent())) {
                helper.setText(R.id.tv_encourage, item.getHeartenContent());
                tv_encourage.setVisibility(View.VISIBLE);
                tv_title_encourage.setVisibility(View.VISIBLE);
            } else {
                helper.setText(R.id.tv_encourage, "暂无无数据");
                tv_encourage.setVisibility(View.GONE);
                tv_title_encourage.setVisibility(View.GONE);
            }

            TextView tv_improvement = helper.getView(R.id.tv_improvement);
            TextView tv_title_improvement = helper.getView(R.id.tv_title_improvement);
            if (!TextUtils.isEmpty(item.getImproveContent())) {
                helper.setText(R.id.tv_improvement, item.getImproveContent());
                tv_improvement.setVisibility(View.VISIBLE);
                tv_title_improvement.setVisibility(View.VISIBLE);
            } else {
                helper.setText(R.id.tv_improvement, "暂无无数据");
                tv_improvement.setVisibility(View.GONE);
                tv_title_improvement.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Upsert by id: a null model or an empty id is ignored, an unknown id is appended at the end,
     * and a known id replaces the row at its index.
     */
    public void createOrUpdateData(CoachRecordsListModel model) {
        if (null == model || TextUtils.isEmpty(model.getId())) {
            return;
        }
        int position = getDataPosition(model.getId());
        if (position < 0) {
            addData(model);
        } else {
            isUpdate = true;
            setData(position, model);
        }
    }

    /**
     * A linear scan that returns the first index whose id matches and skips null entries; it
     * returns -1 for an empty list or when nothing matches.
     */
    public int getDataPosition(String id) {
        List<CoachRecordsListModel> data = getData();
        if (!ListUtils.isEmpty(data)) {
            for (int index = 0; index < data.size(); index++) {
                if (data.get(index) != null && StringUtils.isEquals(data.get(index).getId(), id)) {
                    return index;
                }
            }
        }
        return -1;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * count is the value worked out from the row's position at click time.
         */
        void onItemViewClick(CoachRecordsListModel item, int count);
    }
}
