/*
 * Backs an AdapterView with schedule rows and reuses inflated rows through a view holder kept in
 * each view's tag. Each model is either a placeholder, marked by an empty id, that shows its
 * content text, or a real schedule with a title, a time range and a type icon. The isFirst flag
 * decides whether the date column is filled. Rows dated before today are drawn in the before
 * colors and images. The data list can be replaced or extended at either end, and only taps on
 * real schedules reach the listener, with the model and position.
 */
package com.sollenia.calendar.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.calendar.R;
import com.sollenia.calendar.data.ScheduleDataImpl;
import com.sollenia.calendar.data.ScheduleHelper;
import com.sollenia.calendar.model.ScheduleSimpleModel;
import com.sollenia.calendar.utils.DateUtil;
import com.sollenia.calendar.view.calendar.lunarcalendar.utils.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleListAdapter extends BaseAdapter {

    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 数据集合
     */
    private List<ScheduleSimpleModel> mSModels;
    /**
     * 是否是其它人的日历
     */
    private boolean isOther = false;
    /**
     * item的点击事件
     */
    private OnItemClickListener mOnItemClickListener;

    public ScheduleListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        if (mSModels == null || mSModels.isEmpty()) {
            return 0;
        }
        return mSModels.size();
    }

    @Override
    public ScheduleSimpleModel getItem(int position) {
        // Called only for positions below getCount. With no list set, getCount is zero, so no
        // position is valid.
        return mSModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when addHeaderData inserts rows in front.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ScheduleListViewHold viewHold;
        View view;
        // A fresh row is inflated and its child views are looked up once, while a recycled row
        // gets its holder back from the tag. Because rows are reused, every branch below sets each
        // view's visibility and text again instead of relying on layout defaults.
        if (convertView == null) {
            viewHold = new ScheduleListViewHold();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_list, parent, false);
            viewHold.right = (LinearLayout) view.findViewById(R.id.right);
            viewHold.tv_day = (TextView) view.findViewById(R.id.tv_day);
            viewHold.tv_week = (TextView) view.findViewById(R.id.tv_week);
            viewHold.tv_month = (TextView) view.findViewById(R.id.tv_month);
            viewHold.schedule_point = (ImageView) view.findViewById(R.id.schedule_point);
            viewHold.icon_type = view.findViewById(R.id.icon_type);
            viewHold.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHold.tv_time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(viewHold);
        } else {
            view = convertView;
            viewHold = (ScheduleListViewHold) view.getTag();
        }

        final ScheduleSimpleModel model = mSModels.get(position);
        Calendar calendar = model.getCalendar();
        // True when the item's day is today or later. This selects the current or before colors
        // and icons below.
        boolean currentCalendarGreaterThanCalendar = currentCalendarGreaterThanCalendar(calendar, Calendar.getInstance());
        boolean firstItem = model.isFirst();
        // Placeholder rows show the model's content in the time field at 14dp and hide the title
        // and the type icon.
        if (TextUtils.isEmpty(model.getId())) {
            //说明是空数据
            if (firstItem) {
                viewHold.tv_day.setVisibility(View.VISIBLE);
                viewHold.tv_month.setVisibility(View.VISIBLE);
                viewHold.tv_week.setVisibility(View.VISIBLE);
                viewHold.tv_day.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
                viewHold.tv_month.setText((calendar.get(Calendar.MONTH) + 1) + "月");
                viewHold.tv_week.setText(DateUtil.getWeek(calendar));
            } else {
                viewHold.tv_day.setVisibility(View.VISIBLE);
                // Only the month is shown, in the day field. The int additions run before the
                // string concatenation, so a zero-based MONTH of 0 becomes 1 and the text reads
                // 1月.
                viewHold.tv_day.setText(calendar.get(Calendar.MONTH) + 1 + "月");
                viewHold.tv_month.setVisibility(View.GONE);
                viewHold.tv_week.setVisibility(View.GONE);
            }
            viewHold.tv_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.f);
            viewHold.tv_time.setText(model.getContent());
            viewHold.schedule_point.setVisibility(View.VISIBLE);
            viewHold.tv_title.setVisibility(View.GONE);
            viewHold.icon_type.setVisibility(View.GONE);
            // Click handling on the right area is turned off because that area may still hold the
            // listener of the real schedule this recycled row last showed.
            viewHold.right.setClickable(false);
        } else {
            viewHold.tv_title.setVisibility(View.VISIBLE);
            viewHold.tv_day.setVisibility(View.VISIBLE);
            viewHold.tv_month.setVisibility(View.VISIBLE);
            viewHold.tv_week.setVisibility(View.VISIBLE);
            viewHold.tv_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.f);
            // Only the first row of a day shows the date and the point. Later rows of the same day
            // blank the date fields and set the point to INVISIBLE, which keeps its space.
            if (firstItem) {
                viewHold.schedule_point.setVisibility(View.VISIBLE);
                viewHold.tv_day.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
                viewHold.tv_month.setText((calendar.get(Calendar.MONTH) + 1) + "月");
                viewHold.tv_week.setText(DateUtil.getWeek(calendar));
            } else {
                viewHold.schedule_point.setVisibility(View.INVISIBLE);
                viewHold.tv_day.setText("");
                viewHold.tv_month.setText("");
                viewHold.tv_week.setText("");
            }
            viewHold.tv_title.setText(ScheduleDataImpl.getTitle(model, isOther));
            viewHold.icon_type.setVisibility(View.VISIBLE);

            // Meetings pick an accepted or not-accepted icon, and any status other than agree
            // counts as not accepted. Plain schedules use the schedule icon. Each icon has a
            // variant for past days.
            if (ScheduleHelper.isCoopration(model.getIsCoopration())) {
                String accepted = model.getAccepted();
                if (ScheduleHelper.MeetingStatus.AGREE.getStatus().equals(accepted)) {
                    //受邀已接受
                    if (currentCalendarGreaterThanCalendar) {
                        viewHold.icon_type.setBackgroundResource(R.drawable.schedule_meet_receive_icon);
                    } else {
                        viewHold.icon_type.setBackgroundResource(R.drawable.schedule_meet_receive_icon_before);
                    }
                } else {
                    if (currentCalendarGreaterThanCalendar) {
                        viewHold.icon_type.setBackgroundResource(R.drawable.schedule_meet_not_receive_icon);
                    } else {
                        viewHold.icon_type.setBackgroundResource(R.drawable.schedule_meet_not_receive_icon_before);
                    }
                }
            } else {
                if (currentCalendarGreaterThanCalendar) {
                    viewHold.icon_type.setBackgroundResource(R.drawable.schedule_richeng_icon);
                } else {
                    viewHold.icon_type.setBackgroundResource(R.drawable.schedule_richeng_icon_before);
                }
            }
            viewHold.tv_time.setText(model.getBeginTime() + "-" + model.getEndTime());
            viewHold.right.setClickable(true);
            // The listener is replaced on every bind, and the click reports the position this row
            // was bound at.
            viewHold.right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, model, position);
                    }
                }
            });
        }

        // Coloring runs for both kinds of row. Example: an item dated yesterday gets the before
        // color on every text field and the before point image, while an item from earlier today
        // still counts as current.
        if (!currentCalendarGreaterThanCalendar) {
            viewHold.tv_day.setTextColor(mContext.getResources().getColor(R.color.scheduler_before));
            viewHold.tv_week.setTextColor(mContext.getResources().getColor(R.color.scheduler_before));
            viewHold.tv_month.setTextColor(mContext.getResources().getColor(R.color.scheduler_before));
            viewHold.tv_title.setTextColor(mContext.getResources().getColor(R.color.scheduler_before));
            viewHold.tv_time.setTextColor(mContext.getResources().getColor(R.color.scheduler_before));
            viewHold.schedule_point.setImageResource(R.drawable.schedule_point_before);
        } else {
            viewHold.tv_day.setTextColor(mContext.getResources().getColor(R.color.scheduler_current));
            viewHold.tv_week.setTextColor(mContext.getResources().getColor(R.color.scheduler_current));
            viewHold.tv_month.setTextColor(mContext.getResources().getColor(R.color.scheduler_current));
            viewHold.tv_title.setTextColor(mContext.getResources().getColor(R.color.scheduler_current));
            viewHold.tv_time.setTextColor(mContext.getResources().getColor(R.color.scheduler_current));
            viewHold.schedule_point.setImageResource(R.drawable.schedule_point);
        }

        return view;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    /**
     * Stores the caller's list itself, without copying or refreshing. Later header and footer
     * additions change that same list, and the caller must call notifyDataSetChanged for the view
     * to update.
     */
    public void setData(List<ScheduleSimpleModel> sModels) {
        mSModels = sModels;
    }

    public void addHeaderData(List<ScheduleSimpleModel> list) {
        if (mSModels == null) {
            mSModels = new ArrayList<>();
        }
        if (list != null && !list.isEmpty()) {
            // Inserts the whole batch in front and keeps its order. A null or empty batch changes
            // nothing.
            mSModels.addAll(0, list);
        }
    }

    public void addFootData(List<ScheduleSimpleModel> list) {
        if (mSModels == null) {
            mSModels = new ArrayList<>();
        }
        if (list != null && !list.isEmpty()) {
            mSModels.addAll(list);
        }
    }

    /**
     * item的点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ScheduleSimpleModel model, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 判断是不是同一天
     */
    private boolean isSameDay(Calendar date1, Calendar date2) {
        return date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR)
                && date1.get(Calendar.MONTH) == date2.get(Calendar.MONTH)
                && date1.get(Calendar.DAY_OF_MONTH) == date2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns true when both values fall on the same calendar day or the target is at or after the
     * current time, so it is false only for targets on an earlier day. Example: a target at 08:00
     * today with now at 15:00 is the same day and gives true; a target at 23:00 yesterday is on an
     * earlier day and gives false.
     */
    private boolean currentCalendarGreaterThanCalendar(Calendar targetCalendar, Calendar currentCalendar) {
        if (isSameDay(targetCalendar, currentCalendar)) {
            return true;
        } else {
            long target = targetCalendar.getTimeInMillis();
            long current = currentCalendar.getTimeInMillis();
            if (current - target <= 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public class ScheduleListViewHold {
        //时间
        TextView      tv_day;
        TextView      tv_month;
        TextView      tv_week;
        TextView      tv_title; //标题
        TextView      tv_time;  //时间
        LinearLayout  right;
        ImageView     schedule_point;
        View          icon_type;
    }
}
