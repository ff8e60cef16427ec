/*
 * Binds a list of contact search results to rows showing avatar, name, department, post, an
 * optional attendance status line and an optional points label, plus a checkbox in multi-select
 * mode. The contact list comes from the constructor or setSortUserModels. Attendance and points
 * lists come from setAttendanceIntegraListData and are matched to each row by employee id at bind
 * time. No setter notifies the RecyclerView, so callers must refresh it after changing data. Taps
 * on the row or its checkbox go to an OnSearchContactsListener together with the bound position.
 */
package com.sollenia.contacts.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.contacts.data.AllEmpIntegralModel;
import com.sollenia.contacts.data.SortUserModel;
import com.sollenia.contacts.data.UserAttendanceStatusModel;
import com.sollenia.user.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ViewUtils;
import oa.library.widget.UserHeadView;

public class SearchContactListAdapter extends RecyclerView.Adapter<SearchContactListAdapter.ContactSearchViewHolder> {
    /**
     * Starts empty, so rows bound before setAttendanceIntegraListData show no status; it may later
     * be replaced with null, which onBindViewHolder checks for.
     */
    private List<UserAttendanceStatusModel> mAttendanceStatusListData = new ArrayList<>();
    private List<AllEmpIntegralModel> allEmpIntegralModels = new ArrayList<>();
    /**
     * Read without null checks by getItemCount and onBindViewHolder, so it must be non-null
     * whenever the adapter is attached.
     */
    private List<SortUserModel> sortUserModels;
    /**
     * When true, each row shows either a checkbox or the no-delete marker; when false, both are
     * hidden.
     */
    private boolean isSelectAction;

    public SearchContactListAdapter(List<SortUserModel> sortUserModels, boolean isSelectAction) {
        this.sortUserModels = sortUserModels;
        this.isSelectAction = isSelectAction;
    }

    @Override
    public ContactSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_contacts, parent, false);
        return new ContactSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactSearchViewHolder holder, final int position) {
        // A null entry is swapped for an empty model so the rest of the bind runs with empty
        // fields instead of skipping the row.
        SortUserModel sortUserModel = sortUserModels.get(position);
        if (null == sortUserModel) {
            sortUserModel = new SortUserModel();
        }
        // Stays empty unless a record for this employee has one of the three types below; the loop
        // never breaks, so with several matching records the last recognised one wins.
        String attendance = "";
        if (mAttendanceStatusListData != null) {
            for (int i = 0; i < mAttendanceStatusListData.size(); i++) {
                if (mAttendanceStatusListData.get(i).getEmpId().equals(sortUserModel.getEmployeeId())) {
                    // Leave with neither half-day time set formats both dates as "MM-dd HH:mm".
                    // Otherwise the dates use "MM-dd " and each time follows with am/pm replaced
                    // by the words for morning and afternoon, e.g. times "am" and "pm" give
                    // "请假中(<start MM-dd> 上午 至 <end MM-dd> 下午)".
                    if (mAttendanceStatusListData.get(i).getType().equals("askLeave")) {
                        if (TextUtils.isEmpty(mAttendanceStatusListData.get(i).getStartTime()) && TextUtils.isEmpty(mAttendanceStatusListData.get(i).getEndTime())) {
                            attendance = "请假中(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd HH:mm")
                                    + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd HH:mm") + ")";
                        } else {
                            attendance = "请假中(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd ")
                                    + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午")
                                    + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd ")
                                    + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                        }
                    } else if (mAttendanceStatusListData.get(i).getType().equals("official")) {
                        // A non-empty site is placed first and followed by " | "; the date pattern
                        // here has no trailing space, so the time text follows the date directly.
                        if (!TextUtils.isEmpty(mAttendanceStatusListData.get(i).getSite())) {
                            attendance = "公干(" + mAttendanceStatusListData.get(i).getSite() + " | " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd")
                                    + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd")
                                    + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                        } else {
                            attendance = "公干(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd") +
                                    mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd") +
                                    mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                        }
                    } else if (mAttendanceStatusListData.get(i).getType().equals("business")) {
                        // Same layout and site handling as the official case above, with a
                        // different label.
                        if (!TextUtils.isEmpty(mAttendanceStatusListData.get(i).getSite())) {
                            attendance = "出差(" + mAttendanceStatusListData.get(i).getSite() + " | " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd")
                                    + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd")
                                    + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                        } else {
                            attendance = "出差(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd") +
                                    mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd") +
                                    mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                        }
                    }
                }
            }
        }

        // Only a record with a non-empty score sets this, and the last such record for the
        // employee wins; the score gets the points suffix appended.
        String intergral = "";
        if (allEmpIntegralModels != null) {
            for (int i = 0; i < allEmpIntegralModels.size(); i++) {
                if (allEmpIntegralModels.get(i).getEmpId().equals(sortUserModel.getEmployeeId())) {
                    if (!TextUtils.isEmpty(allEmpIntegralModels.get(i).getScore())) {
                        intergral = allEmpIntegralModels.get(i).getScore() + "积分";
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(intergral)) {
            holder.tv_intergal.setVisibility(View.VISIBLE);
            // The points divider appears only when both department and post text are present, so
            // it never sits next to an empty field.
            if (!TextUtils.isEmpty(sortUserModel.getOrgName()) && !TextUtils.isEmpty(sortUserModel.getPostName())) {
                holder.divider_intergal.setVisibility(View.VISIBLE);
            } else {
                holder.divider_intergal.setVisibility(View.GONE);
            }
            holder.tv_intergal.setText(intergral);
        } else {
            holder.tv_intergal.setVisibility(View.GONE);
            holder.divider_intergal.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(attendance)) {
            SpannableStringBuilder style = new SpannableStringBuilder(attendance);
            // Colours only the label before "(". Every attendance string built above contains "(",
            // so indexOf never returns -1 here; the clock icon marks the status line.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FABE00")), 0, attendance.indexOf("("), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_time_gray, 0, 0, 0);
            holder.tv_state.setText(style);
        } else {
            // 复用的条目需去掉之前设置的图标
            holder.tv_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Clearing the text as well as the icon keeps a recycled row from showing the previous
            // contact's status.
            holder.tv_state.setText(attendance);
        }

        holder.tv_avatar.setDefaultHead(sortUserModel.getName(), sortUserModel.getAvatar(), 16.0F);
        holder.tv_name.setText(sortUserModel.getName());
        // The department divider is tied only to the department name; the post text is set even
        // when empty.
        if (!TextUtils.isEmpty(sortUserModel.getOrgName())) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        holder.tv_department.setText(sortUserModel.getOrgName());
        holder.tv_pos.setText(sortUserModel.getPostName());

        // 多选模式：不可删除的联系人显示标记，且不能被选中
        if (isSelectAction) {
            // Enabled state is set in both branches because holders are recycled, and a row
            // disabled for a no-delete contact must not stay disabled for the next one.
            boolean isNoDelete = sortUserModel.isNoDelete();
            ViewUtils.setVisibleOrGone(holder.iv_no_delete, isNoDelete);
            ViewUtils.setVisibleOrGone(holder.cb_select, !isNoDelete);
            holder.cb_select.setChecked(sortUserModel.isSelected());
            if (isNoDelete) {
                holder.cb_select.setEnabled(false);
                holder.ll_item.setEnabled(false);
            } else {
                holder.cb_select.setEnabled(true);
                holder.ll_item.setEnabled(true);
            }
        } else {
            ViewUtils.setVisibleOrGone(holder.iv_no_delete, false);
            ViewUtils.setVisibleOrGone(holder.cb_select, false);
        }
        // A CheckBox toggles itself before its click listener runs, so isChecked already holds the
        // new state; negating it reports the state from before the tap.
        holder.cb_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = holder.cb_select.isChecked();
                if (mOnSearchContactsListener != null) {
                    mOnSearchContactsListener.onItemClick(!isSelected, position);
                }
            }
        });
        // A row tap does not toggle the checkbox, so its checked state is also the pre-tap state.
        // Both listeners therefore report the same value and leave any toggling to the listener.
        // The position is the one captured when the row was bound.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = holder.cb_select.isChecked();
                if (mOnSearchContactsListener != null) {
                    mOnSearchContactsListener.onItemClick(isSelected, position);
                }
            }
        });
    }

    /**
     * Replaces both lookup lists without notifying, so call notifyDataSetChanged afterwards for
     * visible rows to update; either argument may be null.
     */
    public void setAttendanceIntegraListData(List<UserAttendanceStatusModel> attendanceStatusListData, List<AllEmpIntegralModel> allEmpIntegralModels) {
        this.mAttendanceStatusListData = attendanceStatusListData;
        this.allEmpIntegralModels = allEmpIntegralModels;
    }

    @Override
    public int getItemCount() {
        return sortUserModels.size();
    }

    public List<SortUserModel> getSortUserModels() {
        return sortUserModels;
    }

    /**
     * Does not notify; the caller must refresh the RecyclerView after swapping the list.
     */
    public void setSortUserModels(List<SortUserModel> sortUserModels) {
        this.sortUserModels = sortUserModels;
    }

    public void setOnSearchContactsListener(OnSearchContactsListener onSearchContactsListener) {
        this.mOnSearchContactsListener = onSearchContactsListener;
    }

    /**
     * Optional; while it is null, taps on the row and checkbox do nothing.
     */
    private OnSearchContactsListener mOnSearchContactsListener;

    /**
     * Looks up the item_search_contacts views once per holder, so binding a recycled row only
     * updates them.
     */
    public static class ContactSearchViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        ImageView iv_no_delete;
        CheckBox cb_select;
        UserHeadView tv_avatar;
        TextView tv_state;
        TextView tv_name;
        TextView tv_department, tv_pos;
        ImageView imv_add_contact;
        View divider;
        View divider_intergal;
        TextView tv_intergal;

        public ContactSearchViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            iv_no_delete = (ImageView) itemView.findViewById(R.id.iv_no_delete);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            tv_avatar = (UserHeadView) itemView.findViewById(R.id.tv_avatar);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_department = (TextView) itemView.findViewById(R.id.tv_department);
            imv_add_contact = (ImageView) itemView.findViewById(R.id.imv_add_contact);
            divider = itemView.findViewById(R.id.divider);
            tv_pos = (TextView) itemView.findViewById(R.id.tv_pos);
            divider_intergal = itemView.findViewById(R.id.divider_intergal);
            tv_intergal = (TextView) itemView.findViewById(R.id.tv_intergal);
        }
    }

    /**
     * Receives the selection state shown before the tap and the position the row was bound at.
     */
    public interface OnSearchContactsListener {
        void onItemClick(boolean isSelected, int pos);
    }
}
