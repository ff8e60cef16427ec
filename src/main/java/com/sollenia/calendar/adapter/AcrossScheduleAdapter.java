/*
 * Feeds a RecyclerView with cross-day schedule rows. Each row shows the span text and title
 * produced by ScheduleDataImpl, colored by whether the schedule is a meeting and, if it is, by its
 * reply status. The adapter starts in one-item mode, where only the first schedule is shown and a
 * more icon signals further entries; showOnlyOne(false) lists them all. Taps on the title and on
 * the more icon both go to the same listener with the row's model. setData, showOnlyOne and
 * setOther only store values, so the caller must refresh the adapter afterwards for a change to
 * show.
 */
package com.sollenia.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenia.calendar.R;
import com.sollenia.calendar.data.ScheduleDataImpl;
import com.sollenia.calendar.data.ScheduleHelper;
import com.sollenia.calendar.model.ScheduleSimpleModel;

import java.util.List;

public class AcrossScheduleAdapter extends RecyclerView.Adapter<AcrossScheduleAdapter.AcrossViewHold> {

    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 数据集合
     */
    private List<ScheduleSimpleModel> mSModels;
    /**
     * 是否只显示一个
     */
    private boolean showOnlyOne = true;
    /**
     * 是否是其它人的日历
     */
    private boolean isOther     = false;
    /**
     * item的点击事件
     */
    private OnItemClickListener mOnItemClickListener;

    @Override
    public AcrossScheduleAdapter.AcrossViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here rather than passed in. onBindViewHolder reads colors
        // through it, which relies on RecyclerView creating a holder before it binds one.
        mContext = parent.getContext();
        return new AcrossViewHold(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_across, parent, false));
    }

    @Override
    public void onBindViewHolder(AcrossViewHold holder, int position) {
        final ScheduleSimpleModel model = mSModels.get(position);
        holder.mDateTextView.setText(ScheduleDataImpl.getAcrossTime(model));
        holder.mTitleTextView.setText(ScheduleDataImpl.getTitle(model, isOther));
        // Meetings get color resource ids picked by reply status and resolved through the context.
        // Any status other than agree or refuse, including null, falls to the not-viewed colors.
        if (ScheduleHelper.isCoopration(model.getIsCoopration())) {
            String accepted = model.getAccepted();
            int textColor;
            int backgroundColor;
            if (ScheduleHelper.MeetingStatus.AGREE.getStatus().equals(accepted)) {
                //受邀已接受
                textColor = R.color.meeting_event_text_color_agree;
                backgroundColor = R.color.meeting_event_color_agree;
            } else if (ScheduleHelper.MeetingStatus.REFUSE.getStatus().equals(accepted)) {
                //受邀已拒绝
                textColor = R.color.meeting_event_text_color_refuse;
                backgroundColor = R.color.meeting_event_color_refuse;
            } else {
                //未查看
                textColor = R.color.meeting_event_text_color_not_receive;
                backgroundColor = R.color.meeting_event_color_not_receive;
            }
            holder.mTitleTextView.setBackgroundColor(mContext.getResources().getColor(backgroundColor));
            holder.mTitleTextView.setTextColor(mContext.getResources().getColor(textColor));
        } else {
            // Plain schedules use fixed ARGB colors parsed from hex strings rather than resources.
            holder.mTitleTextView.setBackgroundColor(Color.parseColor("#FFC3F2AC"));
            holder.mTitleTextView.setTextColor(Color.parseColor("#FF36B85A"));
        }

        // The more icon is set on every path because holders are recycled. Example: three
        // schedules in one-item mode give one row whose more icon is visible, since
        // getItemRealCount returns 3.
        if (!showOnlyOne) {
            holder.mMoreImageView.setVisibility(View.GONE);
        } else {
            if (getItemRealCount() > 1) {
                holder.mMoreImageView.setVisibility(View.VISIBLE);
            } else {
                holder.mMoreImageView.setVisibility(View.GONE);
            }
        }

        holder.mTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, model);
                }
            }
        });
        // Tapping the more icon reports the same model as tapping the title, so the listener must
        // tell the two apart by the view it receives.
        holder.mMoreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, model);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (mSModels == null) {
            return 0;
        }
        // In one-item mode at most position 0 is bound, however long the list is.
        if (showOnlyOne) {
            return Math.min(1, mSModels.size());
        }
        return mSModels.size();
    }

    /**
     * Counts the whole list and ignores one-item mode, so the more icon can tell whether entries
     * are hidden.
     */
    private int getItemRealCount() {
        if (mSModels == null) {
            return 0;
        }
        return mSModels.size();
    }

    public void setData(List<ScheduleSimpleModel> sModels) {
        mSModels = sModels;
    }

    public void showOnlyOne(boolean show) {
        showOnlyOne = show;
    }

    public void setOther(boolean isOther) {
        this.isOther = isOther;
    }

    /**
     * item的点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ScheduleSimpleModel model);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 跨天日程视图holder
     */
    public class AcrossViewHold extends RecyclerView.ViewHolder {
        private TextView  mDateTextView;
        private TextView  mTitleTextView;
        private ImageView mMoreImageView;

        public AcrossViewHold(View itemView) {
            super(itemView);
            mDateTextView = (TextView) itemView.findViewById(R.id.across_date);
            mTitleTextView = (TextView) itemView.findViewById(R.id.title);
            mMoreImageView = (ImageView) itemView.findViewById(R.id.more);
        }

    }
}
