/*
 * Shows one level of a contact directory as a single RecyclerView list that mixes department rows
 * (type 2) and member rows (any other type), with sticky letter headers over the members. The host
 * supplies the rows with setmListData and optional attendance and score lists with
 * setAttendanceIntegraListData. Selection behaviour comes from the mode passed to the constructor
 * and from setSelectAction. None of these setters refreshes the list, so the host must notify the
 * adapter itself. Binding builds each row's texts and checkbox state from these lists, and clicks
 * go to an OnContactsSubItemClickListener along with the row's position and model.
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
import com.sollenia.contacts.data.OrgListViewModel;
import com.sollenia.contacts.data.SortOrgModel;
import com.sollenia.contacts.data.SortUserModel;
import com.sollenia.contacts.data.UserAttendanceStatusModel;
import com.sollenia.user.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.JodaTimeUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;
import oa.library.widget.UserHeadView;
import oa.library.widget.expandview.StickyRecyclerHeadersAdapter;

public class ContactSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ORG = 0;
    private static final int TYPE_MEMBER = 1;
    /**
     * Turns selection on for member rows, which hide both the checkbox and the lock image when it
     * is false. For department rows with a non-zero mode, the final visibility comes from isNoDel
     * instead.
     */
    private boolean isSelectAction;
    /**
     * Selection mode from the constructor: 0 hides department selection views entirely, and 1, 2
     * or 3 make a department checkbox click behave like a row click instead of calling
     * onAllChecked.
     */
    private int mode;
    private List<OrgListViewModel> mListData = new ArrayList<>();
    private OnContactsSubItemClickListener mOnContactsItemClickListener;
    /**
     * Attendance records for member rows. setAttendanceIntegraListData may replace this and the
     * score list with null, and binding checks for that before looping.
     */
    private List<UserAttendanceStatusModel> mAttendanceStatusListData = new ArrayList<>();
    private List<AllEmpIntegralModel> allEmpIntegralModels = new ArrayList<>();

    public ContactSubAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 2 marks a department; every other type, including unknown ones, is bound as a
        // member.
        return mListData.get(position).getType() == 2 ? TYPE_ORG : TYPE_MEMBER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_MEMBER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_member, parent, false);
            viewHolder = new MemberViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_org, parent, false);
            viewHolder = new OrgViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrgListViewModel model = mListData.get(position);
        if (holder instanceof MemberViewHolder) {
            SortUserModel userModel = model.getUserModel();
            // A row without its user model is bound from an empty SortUserModel, so it still
            // renders with blank texts.
            if (userModel == null) {
                userModel = new SortUserModel();
            }
            final MemberViewHolder binding = ((MemberViewHolder) holder);
            binding.tv_avatar.setDefaultHead(userModel.getName(), userModel.getAvatar(), 16);
            binding.tv_name.setText(userModel.getName());
            binding.tv_org.setText(userModel.getOrgName());
            binding.tv_pos.setText(userModel.getPostName());
            String intergalTxet;
            //考勤状态
            String tempState = "";
            // Scans every attendance record for this employee. When several match, the last one
            // with a non-empty type sets the text. A matching type other than askLeave, official
            // or business changes nothing, and no match leaves the text empty.
            if (mAttendanceStatusListData != null) {
                for (int i = 0; i < mAttendanceStatusListData.size(); i++) {
                    if (StringUtils.isEquals(mAttendanceStatusListData.get(i).getEmpId(), userModel.getEmployeeId()) && !TextUtils.isEmpty(mAttendanceStatusListData.get(i).getType())) {
                        if (mAttendanceStatusListData.get(i).getType().equals("askLeave")) {
                            // Leave without time markers shows full start and end date-times.
                            // Otherwise it shows each date followed by its marker, with am and pm
                            // replaced by 上午 and 下午, so a start time of pm renders like 03-05 下午.
                            if ((TextUtils.isEmpty(mAttendanceStatusListData.get(i).getStartTime())) && (TextUtils.isEmpty(mAttendanceStatusListData.get(i).getEndTime()))) {
                                tempState = "请假中(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd HH:mm") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd HH:mm") + ")";
                            } else {
                                tempState = "请假中(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd ") + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd ") + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                            }
                        } else if (mAttendanceStatusListData.get(i).getType().equals("official")) {
                            // Official duty and business trips put the site first, followed by a
                            // bar, when a site is given; their date format has no trailing space
                            // before the marker.
                            if (!(TextUtils.isEmpty(mAttendanceStatusListData.get(i).getSite()))) {
                                tempState = "公干(" + mAttendanceStatusListData.get(i).getSite() + " | " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd") + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd") + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                            } else {
                                tempState = "公干(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd") + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd") + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                            }
                        } else if (mAttendanceStatusListData.get(i).getType().equals("business")) {
                            if (!(TextUtils.isEmpty(mAttendanceStatusListData.get(i).getSite()))) {
                                tempState = "出差(" + mAttendanceStatusListData.get(i).getSite() + " | " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd") + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd") + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                            } else {
                                tempState = "出差(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd") + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd") + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                            }
                        }
                    }
                }
            }
            intergalTxet = "";
            // As with attendance, the last matching record with a non-empty score wins, so a score
            // of 85 gives the text 85积分.
            if (allEmpIntegralModels != null) {
                for (int i = 0; i < allEmpIntegralModels.size(); i++) {
                    if (allEmpIntegralModels.get(i).getEmpId().equals(userModel.getEmployeeId()) && !TextUtils.isEmpty(allEmpIntegralModels.get(i).getScore())) {
                        intergalTxet = allEmpIntegralModels.get(i).getScore() + "积分";
                    }
                }
            }
            if (!TextUtils.isEmpty(intergalTxet)) {
                binding.tv_intergal.setVisibility(View.VISIBLE);
                // The separator before the score is needed only when some organisation or post
                // text comes before it.
                if (TextUtils.isEmpty(userModel.getOrgName()) && TextUtils.isEmpty(userModel.getPostName())) {
                    binding.divider_intergal.setVisibility(View.GONE);
                } else {
                    binding.divider_intergal.setVisibility(View.VISIBLE);
                }
                binding.tv_intergal.setText(intergalTxet);
            } else {
                binding.tv_intergal.setVisibility(View.GONE);
                binding.divider_intergal.setVisibility(View.GONE);
            }
            // Every status built above contains "(", so the span colours just the label before it,
            // for example the three characters of 请假中, and a clock icon is added. An empty status
            // clears the icon, which also resets a reused holder.
            if (!TextUtils.isEmpty(tempState)) {
                SpannableStringBuilder builder = new SpannableStringBuilder(tempState);
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FABE00"));
                builder.setSpan(redSpan, 0, tempState.indexOf("("), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.tv_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_time_gray, 0, 0, 0);
                binding.tv_state.setText(builder);
            } else {
                binding.tv_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                binding.tv_state.setText(tempState);
            }
            // The divider after the organisation name is shown only when there is a name.
            if (!TextUtils.isEmpty(userModel.getOrgName())) {
                binding.divider.setVisibility(View.VISIBLE);
            } else {
                binding.divider.setVisibility(View.GONE);
            }
            // In selection mode, a locked member (isNoDelete) shows the lock image instead of the
            // checkbox, and its row is disabled. The enabled state is set explicitly both ways
            // because holders are reused for other rows.
            if (this.isSelectAction) {
                boolean isNoDelete = userModel.isNoDelete();
                ViewUtils.setVisibleOrGone(binding.iv_no_select, isNoDelete);
                ViewUtils.setVisibleOrGone(binding.cb_select, !isNoDelete);
                binding.cb_select.setChecked(userModel.isSelected());
                if (isNoDelete) {
                    binding.cb_select.setEnabled(false);
                    binding.ll_contacts.setEnabled(false);
                } else {
                    binding.cb_select.setEnabled(true);
                    binding.ll_contacts.setEnabled(true);
                }
            } else {
                ViewUtils.setVisibleOrGone(binding.iv_no_select, false);
                ViewUtils.setVisibleOrGone(binding.cb_select, false);
            }
            // Both click paths report the checked state as it was before the click. A row click
            // reads the checkbox, which it does not change. A CheckBox has already toggled itself
            // by the time its onClick runs, hence the negation below.
            binding.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = binding.cb_select.isChecked();
                    if (mOnContactsItemClickListener != null) {
                        mOnContactsItemClickListener.onMemberItemClick((MemberViewHolder) holder, selected, position, model);
                    }
                }
            });
            binding.cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = binding.cb_select.isChecked();
                    if (mOnContactsItemClickListener != null) {
                        mOnContactsItemClickListener.onMemberItemClick((MemberViewHolder) holder, !selected, position, model);
                    }
                }
            });
        } else {
            // Same fallback as for members: a department without its org model is bound from an
            // empty SortOrgModel.
            SortOrgModel orgModel = model.getOrgModel();
            if (orgModel == null) {
                orgModel = new SortOrgModel();
            }
            final OrgViewHolder binding = ((OrgViewHolder) holder);
            binding.tv_org_name.setText(orgModel.getOrgName());
            // The member count gets the 人 suffix, so 12 shows as 12人.
            binding.tv_org_count.setText(String.valueOf(orgModel.getMemberNum()) + "人");
            // Mode 0 hides all department selection views.
            if (mode == 0) {
                ViewUtils.setVisibleOrGone(binding.cb_select, false);
                ViewUtils.setVisibleOrGone(binding.iv_no_select, false);
            } else {
                if (isSelectAction) {
                    binding.cb_select.setChecked(orgModel.isSelected());
                    ViewUtils.setVisibleOrGone(binding.cb_select,true);
                } else {
                    ViewUtils.setVisibleOrGone(binding.cb_select,false);
                }
                // A department that is already selected has its row disabled.
                if (orgModel.isSelected()){
                    binding.ll_org.setEnabled(false);
                }else {
                    binding.ll_org.setEnabled(true);
                }
                boolean isNoDel = orgModel.isNoDel();
                if (isNoDel) {
                    binding.cb_select.setEnabled(false);
                } else {
                    binding.cb_select.setEnabled(true);
                }
                // Whatever isSelectAction set above, these two calls leave exactly one of the
                // checkbox and the lock image visible, chosen by isNoDel.
                ViewUtils.setVisibleOrGone(binding.iv_no_select, isNoDel);
                ViewUtils.setVisibleOrGone(binding.cb_select, !isNoDel);
            }
            // A row click goes to onOrgItemClick in every mode.
            binding.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnContactsItemClickListener != null) {
                        mOnContactsItemClickListener.onOrgItemClick(binding,position,model);
                    }
                }
            });
            binding.cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = binding.cb_select.isChecked();
                    if (mOnContactsItemClickListener != null) {
                        // In modes 1 to 3 the checkbox acts like a row click. Any other mode
                        // reports the checkbox's new, already toggled state through onAllChecked.
                        if (mode == 1 || mode == 2 ||
                        mode == 3) {
                            mOnContactsItemClickListener.onOrgItemClick(binding,position,model);
                        } else {
                            mOnContactsItemClickListener.onAllChecked(binding,selected,position,model);
                        }
                    }
                }
            });
        }
    }

    /**
     * Stores both references without refreshing, so call it before binding or notify afterwards.
     * Either list may be null, which simply gives no status or no score.
     */
    public void setAttendanceIntegraListData(List<UserAttendanceStatusModel> attendanceStatusListData, List<AllEmpIntegralModel> allEmpIntegralModelArrayList) {
        this.mAttendanceStatusListData = attendanceStatusListData;
        this.allEmpIntegralModels = allEmpIntegralModelArrayList;
    }


    /**
     * StickyRecyclerHeadersDecoration
     */
    @Override
    public long getHeaderId(int position) {
        // Members are grouped by the first character of sortLetters, or '#' when that is missing,
        // so "Z" gives header id 90. Every other row returns -1, which no char value can equal, so
        // a department never shares a group with a member.
        OrgListViewModel model = mListData.get(position);
        if (model.getType() == 1) {
            if (model.getUserModel() != null && model.getUserModel().getSortLetters() != null) {
                return model.getUserModel().getSortLetters().charAt(0);
            } else {
                return "#".charAt(0);
            }
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_members_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only member rows set the letter, using the same rule as getHeaderId; for other rows the
        // header view's text is left as it was.
        OrgListViewModel model = mListData.get(position);
        if (model.getType() == 1) {
            ((TextView) holder.itemView.findViewById(R.id.tv_letter)).
                    setText(model.getUserModel() != null && model.getUserModel().getSortLetters() != null ?
                            String.valueOf(model.getUserModel().getSortLetters().charAt(0)) :
                            String.valueOf("#".charAt(0)));
        }
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public long getItemId(int position) {
        // The model's hashCode serves as the id; RecyclerView consults it only when stable ids are
        // enabled.
        return mListData.get(position).hashCode();
    }

    /**
     * Returns the first member row whose sort letter, upper-cased, equals section, or -1 when none
     * matches; departments are skipped. Unlike getHeaderId, this upper-cases, so section 'B' also
     * finds a row sorted under "b".
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getItemCount(); i++) {
            OrgListViewModel model = mListData.get(i);
            if (model.getType() == 1) {
                String sortStr = model.getUserModel() != null ? model.getUserModel().getSortLetters() : null;
                if (sortStr != null) {
                    if (sortStr.toUpperCase().charAt(0) == section) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public boolean isSelectAction() {
        return isSelectAction;
    }

    public void setSelectAction(boolean selectAction) {
        isSelectAction = selectAction;
    }

    public List<OrgListViewModel> getmListData() {
        return mListData;
    }

    /**
     * Keeps the caller's list itself rather than a copy and triggers no refresh, so the caller
     * must notify after setting or changing it.
     */
    public void setmListData(List<OrgListViewModel> mListData) {
        this.mListData = mListData;
    }

    public void setOnContactsItemClickListener(OnContactsSubItemClickListener onContactsItemClickListener) {
        this.mOnContactsItemClickListener = onContactsItemClickListener;
    }
    // 组织 ---------------------------------------------

    public static class OrgViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_org;
        ImageView iv_no_select;
        CheckBox cb_select;
        TextView tv_org_name;
        TextView tv_org_count;

        public OrgViewHolder(View itemView) {
            super(itemView);
            ll_org=((LinearLayout) itemView.findViewById(R.id.ll_org));
            iv_no_select = (ImageView) itemView.findViewById(R.id.iv_no_select);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            tv_org_name = (TextView) itemView.findViewById(R.id.tv_org_name);
            tv_org_count = (TextView) itemView.findViewById(R.id.tv_org_count);
        }
    }
    // 成员 ---------------------------------------------

    public static class MemberViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_contacts;
        ImageView iv_no_select;
        UserHeadView tv_avatar;
        TextView tv_name;
        TextView tv_org;
        View divider_intergal;
        TextView tv_intergal;
        View divider;
        TextView tv_pos;
        CheckBox cb_select;
        TextView tv_state;

        public MemberViewHolder(View itemView) {
            super(itemView);
            ll_contacts = ((LinearLayout) itemView.findViewById(R.id.ll_contacts));
            iv_no_select = (ImageView) itemView.findViewById(R.id.iv_no_select);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_avatar = (UserHeadView) itemView.findViewById(R.id.tv_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_org = (TextView) itemView.findViewById(R.id.tv_org);
            divider = itemView.findViewById(R.id.divider);
            tv_pos = (TextView) itemView.findViewById(R.id.tv_pos);
            divider_intergal = itemView.findViewById(R.id.divider_intergal);
            tv_intergal = (TextView) itemView.findViewById(R.id.tv_intergal);
        }
    }

    /**
     * Row callbacks. Which one fires depends on the row type and the mode, as set up by the click
     * listeners in onBindViewHolder.
     */
    public interface OnContactsSubItemClickListener {
        void onMemberItemClick(MemberViewHolder binding, boolean isSelected, int position, OrgListViewModel model);

        void onAllChecked(OrgViewHolder binding, boolean isSelected, int position, OrgListViewModel model);

        void onOrgItemClick(OrgViewHolder binding,int position,OrgListViewModel model);
    }

}
