/*
 * Feeds a RecyclerView with a contacts screen made of three kinds of rows, plus sticky alphabetic
 * headers. Position 0 is a single organization header row. Positions 1 through orgInfoList.size()
 * come from orgInfoList: type-2 entries become department rows and the rest become contact rows.
 * The remaining positions map onto mListData member rows. On every contact or member bind, the
 * attendance and score lists are scanned to add a status line and a score label. The setters only
 * swap references without notifying, so callers refresh the adapter themselves, and every tap goes
 * to the one OnContactsItemClickListener.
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
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;
import oa.library.widget.UserHeadView;
import oa.library.widget.expandview.StickyRecyclerHeadersAdapter;

/**
 * Implements both the normal adapter contract and the sticky-header contract. The two must agree
 * on the same position layout: header at 0, then orgInfoList entries, then mListData entries.
 */
public class FrequentContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * 普通列表
     */
    private static final int TYPE_ITEM = 0;
    /**
     * 头布局
     */
    private static final int TYPE_HEADER = 1;
    /**
     * 部门
     */
    private static final int TYPE_ORGINFO = 2;
    /**
     * 直属部门
     */
    private static final int TYPE_ORG = 3;
    /**
     * 联系人
     */
    private static final int TYPE_MEMBER = 4;

    /**
     * mOrgName is shown in the position-0 header row and is passed back to the listener when that
     * row is tapped.
     */
    private String mCompanyName, mOrgName;

    /**
     * Backs positions 1..size. Index is position - 1, and each entry's getType() decides between a
     * department row (2) and a contact row (any other value).
     */
    private List<OrgListViewModel> orgInfoList = new ArrayList<>();
    /**
     * Backs the positions after the org entries. Index is position - (orgInfoList.size() + 1);
     * with 3 org entries, position 4 reads index 0.
     */
    private List<SortUserModel> mListData = new ArrayList<>();
    /**
     * Searched linearly by employee id on each contact or member bind. If several entries match
     * one employee, the last one in list order sets the status text.
     */
    private List<UserAttendanceStatusModel> mAttendanceStatusListData = new ArrayList<>();
    /**
     * Also searched linearly by employee id on each bind, and the last matching entry with a
     * non-null score supplies the score label.
     */
    private List<AllEmpIntegralModel> allEmpIntegralModels = new ArrayList<>();

    /**
     * When true, contact and member rows show either a checkbox or a no-select icon. When false,
     * both are hidden.
     */
    private boolean isSelectAction;

    /**
     * 为 0 时部门项不显示选择框
     */
    private int mode;

    /**
     * mode is fixed per adapter. Besides hiding department checkboxes at 0, values 1, 2 and 3 make
     * a department checkbox tap go to onItemClick, and any other value sends it to onAllChecked.
     */
    public FrequentContactsAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * Sets the row kind from the position alone. With 2 org entries and 5 members, position 0 is
     * the header, positions 1–2 are org or contact depending on the entry type, and positions 3–7
     * are member items.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return TYPE_HEADER;
        } else if (position <= orgInfoList.size()) {
            if (orgInfoList.get(position - 1).getType() == 2) {
                return TYPE_ORG;
            } else {
                return TYPE_MEMBER;
            }
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * TYPE_ITEM and TYPE_MEMBER inflate the same member layout but get different holder classes.
     * onBindViewHolder uses instanceof on the holder to pick whether mListData or orgInfoList
     * backs the row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_member, parent, false);
            return new MemberViewHolder(view);
        } else if (viewType == TYPE_MEMBER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_member, parent, false);
            return new ContactsViewHolder(view);
        } else if (viewType == TYPE_ORG) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_org, parent, false);
            return new OrgViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_header, parent, false);
            return new HeaderViewHolder(view);
        }
    }

    /**
     * Branches on holder class rather than view type. The member and contact branches run the same
     * status, score and selection logic against different sources, and the final branch binds the
     * position-0 header.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MemberViewHolder) {
            // The guard only skips binding when mListData is empty. The index below assumes the
            // position is past the org entries, which getItemViewType guarantees for
            // MemberViewHolder.
            if (!ListUtils.isEmpty(mListData)) {
                final SortUserModel model = mListData.get(position - (orgInfoList.size() + 1));

                SortUserModel userModel = model;
                // A null entry is replaced by an empty model so the view setters below still run
                // and clear any text left by a recycled row.
                if (userModel == null) {
                    userModel = new SortUserModel();
                }

                final MemberViewHolder binding = (MemberViewHolder) holder;


                // The avatar is drawn from the name and avatar fields with a fixed text size of
                // 16.
                binding.tv_avatar.setDefaultHead(userModel.getName(), userModel.getAvatar(), 16.0F);

                // Stays empty when no attendance entry matches. An empty state later removes the
                // clock icon and blanks the status text.
                String state = "";
                if (mAttendanceStatusListData != null) {
                    for (int i = 0; i < mAttendanceStatusListData.size(); i++) {

                        // Compares the attendance entry's employee id with the member's. A match
                        // then picks the label by type: askLeave, official or business; other
                        // types leave state unchanged.
                        if (mAttendanceStatusListData.get(i).getEmpId().equals(userModel.getEmployeeId())) {

                            if (mAttendanceStatusListData.get(i).getType().equals("askLeave")) {
                                //"请假"


                                if (TextUtils.isEmpty(mAttendanceStatusListData.get(i).getStartTime()) && TextUtils.isEmpty(mAttendanceStatusListData.get(i).getEndTime())) {
                                    // Used when a leave entry has neither a start nor an end
                                    // half-day value. The millisecond start and end dates are then
                                    // shown with hours and minutes, as "MM-dd HH:mm 至 MM-dd HH:mm"
                                    // inside the parentheses.
                                    state = "请假中(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd HH:mm") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd HH:mm") + ")";
                                } else {
                                    // Half-day form: the date is formatted "MM-dd " and the stored
                                    // time text follows, with am replaced by 上午 and pm by 下午, so
                                    // "am" becomes 上午 after the date.
                                    state = "请假中(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd ") + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd ") + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                                }


                            } else if (mAttendanceStatusListData.get(i).getType().equals("official")) {
                                // 公干
                                if (!TextUtils.isEmpty(mAttendanceStatusListData.get(i).getSite())) {
                                    // When a site is present, it comes first, followed by " | "
                                    // and the date range. Official and business entries always
                                    // format start and end time text, unlike leave, which checks
                                    // them first.
                                    state = "公干(" + mAttendanceStatusListData.get(i).getSite() + " | " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd") + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd") + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                                } else {
                                    // No site: only the date range with half-day labels goes
                                    // inside the parentheses.
                                    state = "公干(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd") + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd") + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                                }

                            } else if (mAttendanceStatusListData.get(i).getType().equals("business")) {
                                //出差
                                if (!TextUtils.isEmpty(mAttendanceStatusListData.get(i).getSite())) {
                                    // Business trip label, built the same way as the official-duty
                                    // one, with the site first when non-empty.
                                    state = "出差(" + mAttendanceStatusListData.get(i).getSite() + " | " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd") + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd") + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                                } else {
                                    state = "出差(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd") + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd") + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                                }

                            }
                        }
                    }
                }

                // Empty means no score label. A non-empty value shows tv_intergal and possibly its
                // divider.
                String integral = "";
                if (allEmpIntegralModels != null) {

                    for (int i = 0; i < allEmpIntegralModels.size(); i++) {
                        if (allEmpIntegralModels.get(i).getEmpId().equals(userModel.getEmployeeId())) {

                            if (allEmpIntegralModels.get(i).getScore() != null) {
                                // The score's string form is suffixed with 积分, so a score of 120
                                // yields "120积分". A null score leaves any earlier value unchanged.
                                integral = allEmpIntegralModels.get(i).getScore() + "积分";
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(integral)) {
                    binding.tv_intergal.setVisibility(View.VISIBLE);

                    // The divider before the score only appears when org or post text exists for
                    // it to separate from. With both empty, the score stands alone.
                    if (TextUtils.isEmpty(userModel.getOrgName()) && TextUtils.isEmpty(userModel.getPostName())) {
                        binding.divider_intergal.setVisibility(View.GONE);
                    } else {
                        binding.divider_intergal.setVisibility(View.VISIBLE);
                    }

                    binding.tv_intergal.setText(integral);
                } else {
                    // Both views are hidden explicitly because a recycled holder may still show a
                    // score from its previous row.
                    binding.tv_intergal.setVisibility(View.GONE);
                    binding.divider_intergal.setVisibility(View.GONE);

                }


                if (!TextUtils.isEmpty(state)) {

                    SpannableStringBuilder builder = new SpannableStringBuilder(state);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FABE00"));
                    // Colours only the label before the first "(" with #FABE00. Every state built
                    // above contains "(", so the end index is never -1; for "出差(…)" it is 2,
                    // covering the first two characters.
                    builder.setSpan(redSpan, 0, state.indexOf("("), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    binding.tv_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_time_gray, 0, 0, 0);
                    binding.tv_state.setText(builder);
                } else {
                    // The clock icon is removed here as well as the text, so a recycled row does
                    // not keep an icon with no status.
                    binding.tv_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    binding.tv_state.setText(state);
                }

                binding.tv_name.setText(userModel.getName());
                binding.tv_org.setText(userModel.getOrgName());
                binding.tv_pos.setText(userModel.getPostName());

                // The org/post divider is shown only when there is org text to its left.
                if (!TextUtils.isEmpty(userModel.getOrgName())) {
                    binding.divider.setVisibility(View.VISIBLE);
                } else {
                    binding.divider.setVisibility(View.GONE);
                }

                // A noDelete user shows the fixed icon instead of the checkbox. The checked state
                // is still restored from the model, so rebinding keeps selections made earlier.
                if (isSelectAction) {
                    boolean noDel = userModel.isNoDelete();
                    ViewUtils.setVisibleOrGone(binding.iv_no_select, noDel);
                    ViewUtils.setVisibleOrGone(binding.cb_select, !noDel);
                    binding.cb_select.setChecked(userModel.isSelected());

                    // Disabling the row container as well as the checkbox covers both tap targets
                    // for users that cannot be deselected.
                    if (noDel) {
                        binding.cb_select.setEnabled(false);
                        binding.ll_contacts.setEnabled(false);
                    } else {
                        binding.cb_select.setEnabled(true);
                        binding.ll_contacts.setEnabled(true);
                    }

                } else {
                    // Outside select mode both indicators are hidden, and enabled states are left
                    // as they were.
                    ViewUtils.setVisibleOrGone(binding.iv_no_select, false);
                    ViewUtils.setVisibleOrGone(binding.cb_select, false);
                }


                // A final copy is needed because the listeners below capture it, and userModel may
                // have been reassigned by the null fallback.
                final SortUserModel finalUserModel = userModel;
                // A row tap reports the checkbox state, which the row tap itself does not change.
                binding.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean check = binding.cb_select.isChecked();
                        if (mOnContactsItemClickListener != null) {
                            mOnContactsItemClickListener.onPersonItemClick(binding, check, finalUserModel);
                        }
                    }
                });
                // CompoundButton toggles itself before its click listener runs, so isChecked()
                // already returns the new value here. Negating it hands the listener the state
                // from before the tap, the same meaning a row tap reports.
                binding.cb_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean check = binding.cb_select.isChecked();
                        if (mOnContactsItemClickListener != null) {
                            mOnContactsItemClickListener.onPersonItemClick(binding, !check, finalUserModel);
                        }
                    }
                });
            }
        } else if (holder instanceof ContactsViewHolder) {
            // Contact rows read a user nested inside an orgInfoList entry. The local variable
            // shadows the field, so the field is reached through this.
            if (!ListUtils.isEmpty(orgInfoList)) {
                final OrgListViewModel orgInfoList = this.orgInfoList.get(position - 1);

                // A missing nested user falls back to an empty model so the setters below still
                // overwrite recycled content.
                SortUserModel userModel = orgInfoList.getUserModel();
                if (userModel == null) {
                    userModel = new SortUserModel();
                }
                final ContactsViewHolder binding = (ContactsViewHolder) holder;

                binding.tv_avatar.setDefaultHead(userModel.getName(), userModel.getAvatar(), 16.0F);
                binding.tv_name.setText(userModel.getName());
                binding.tv_org.setText(userModel.getOrgName());
                binding.tv_pos.setText(userModel.getPostName());

                String state = "";
                if (mAttendanceStatusListData != null) {
                    for (int i = 0; i < mAttendanceStatusListData.size(); i++) {
                        // Besides an id match, this branch requires a non-empty type before
                        // comparing it with the three known values.
                        if (StringUtils.isEquals(mAttendanceStatusListData.get(i).getEmpId(), userModel.getEmployeeId()) && !TextUtils.isEmpty(mAttendanceStatusListData.get(i).getType())) {

                            if (mAttendanceStatusListData.get(i).getType().equals("askLeave")) {
                                //        "请假"

                                if (TextUtils.isEmpty(mAttendanceStatusListData.get(i).getStartTime()) && TextUtils.isEmpty(mAttendanceStatusListData.get(i).getEndTime())) {
                                    // Same no-half-day leave format as in the member branch: both
                                    // dates formatted with hours and minutes.
                                    state = "请假中(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd HH:mm") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd HH:mm") + ")";
                                } else {
                                    state = "请假中(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd ") + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd ") + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                                }

                            } else if (mAttendanceStatusListData.get(i).getType().equals("official")) {

                                // 公干

                                if (!TextUtils.isEmpty(mAttendanceStatusListData.get(i).getSite())) {

                                    state = "公干(" + mAttendanceStatusListData.get(i).getSite() + " | " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd") + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd") + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                                } else {
                                    state = "公干(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd") + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd") + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                                }

                            } else if (mAttendanceStatusListData.get(i).getType().equals("business")) {
                                //        出差
                                if (!TextUtils.isEmpty(mAttendanceStatusListData.get(i).getSite())) {
                                    state = "出差(" + mAttendanceStatusListData.get(i).getSite() + " | " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd") + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd") + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                                } else {
                                    state = "出差(" + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getStartDate(), "MM-dd") + mAttendanceStatusListData.get(i).getStartTime().replace("am", "上午").replace("pm", "下午") + " 至 " + JodaTimeUtils.formatMillsecondsTime(mAttendanceStatusListData.get(i).getEndDate(), "MM-dd") + mAttendanceStatusListData.get(i).getEndTime().replace("am", "上午").replace("pm", "下午") + ")";
                                }


                            }
                        }
                    }
                }

                // Score lookup identical to the member branch, keyed by the nested user's employee
                // id.
                String integral = "";
                if (allEmpIntegralModels != null) {

                    for (int i = 0; i < allEmpIntegralModels.size(); i++) {
                        if (allEmpIntegralModels.get(i).getEmpId().equals(userModel.getEmployeeId())) {

                            if (allEmpIntegralModels.get(i).getScore() != null) {
                                integral = allEmpIntegralModels.get(i).getScore() + "积分";
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(integral)) {
                    binding.tv_intergal.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(userModel.getOrgName()) && TextUtils.isEmpty(userModel.getPostName())) {
                        binding.divider_intergal.setVisibility(View.GONE);
                    } else {
                        binding.divider_intergal.setVisibility(View.VISIBLE);
                    }

                    binding.tv_intergal.setText(integral);
                } else {
                    binding.tv_intergal.setVisibility(View.GONE);
                    binding.divider_intergal.setVisibility(View.GONE);

                }

                // Same colouring rule: the text before "(" gets #FABE00 and the clock icon is set
                // on the left.
                if (!TextUtils.isEmpty(state)) {

                    SpannableStringBuilder builder = new SpannableStringBuilder(state);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FABE00"));
                    builder.setSpan(redSpan, 0, state.indexOf("("), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    binding.tv_state.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_time_gray, 0, 0, 0);
                    binding.tv_state.setText(builder);

                } else {
                    binding.tv_state.setText(state);
                }

                if (!TextUtils.isEmpty(userModel.getOrgName())) {
                    binding.divider.setVisibility(View.VISIBLE);
                } else {
                    binding.divider.setVisibility(View.GONE);
                }

                // Selection display follows the same noDelete rules as member rows, using the
                // nested user's flags.
                if (isSelectAction) {
                    boolean noDel = userModel.isNoDelete();
                    ViewUtils.setVisibleOrGone(binding.iv_no_select, noDel);
                    ViewUtils.setVisibleOrGone(binding.cb_select, !noDel);
                    binding.cb_select.setChecked(userModel.isSelected());

                    if (noDel) {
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

                // Contact taps send the whole org entry, not just the user, so the listener can
                // tell these rows from plain member rows.
                binding.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean check = binding.cb_select.isChecked();
                        if (mOnContactsItemClickListener != null) {
                            mOnContactsItemClickListener.onPersonContactsItemClick((ContactsViewHolder) holder, check, orgInfoList);
                        }
                    }
                });
                // As with member rows, the negated value is the checkbox state before this tap.
                binding.cb_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean check = binding.cb_select.isChecked();
                        if (mOnContactsItemClickListener != null) {
                            mOnContactsItemClickListener.onPersonContactsItemClick((ContactsViewHolder) holder, !check, orgInfoList);
                        }
                    }
                });
            }
        } else if (holder instanceof OrgViewHolder) {

            // Department rows take their data from the entry's org model. A null model falls back
            // to an empty one so old text is replaced.
            if (!ListUtils.isEmpty(orgInfoList)) {
                final OrgListViewModel orgInfoList = this.orgInfoList.get(position - 1);

                SortOrgModel orgModel = orgInfoList.getOrgModel();
                if (orgModel == null) {
                    orgModel = new SortOrgModel();
                }

                final OrgViewHolder binding = (OrgViewHolder) holder;

                binding.tv_org_name.setText(orgModel.getOrgName());
                // The member count is shown with the 人 suffix, so 12 members shows "12人".
                binding.tv_org_count.setText(String.valueOf(orgModel.getMemberNum()) + "人");
                // Mode 0 hides both indicators and skips all enabled-state changes below.
                if (mode == 0) {
                    ViewUtils.setVisibleOrGone(binding.iv_no_select, false);
                    ViewUtils.setVisibleOrGone(binding.cb_select, false);
                } else {
                    // isSelectAction decides the checkbox here, but the noDel calls further down
                    // set its visibility again, so the final visibility depends on noDel alone.
                    if (isSelectAction) {
                        binding.cb_select.setChecked(orgModel.isSelected());
                        ViewUtils.setVisibleOrGone(binding.cb_select, true);
                    } else {
                        ViewUtils.setVisibleOrGone(binding.cb_select, false);
                    }

                    //全选之后 禁止点击item
                    if (orgModel.isSelected()) {
                        // A selected department disables its row container, so the row can no
                        // longer be tapped through ll_org.
                        binding.ll_org.setEnabled(false);
                    } else {
                        binding.ll_org.setEnabled(true);
                    }

                    // noDel disables the checkbox and shows the no-select icon in its place.
                    boolean noDel = orgModel.isNoDel();
                    if (noDel) {
                        binding.cb_select.setEnabled(false);
                    } else {
                        binding.cb_select.setEnabled(true);
                    }

                    ViewUtils.setVisibleOrGone(binding.iv_no_select, noDel);
                    ViewUtils.setVisibleOrGone(binding.cb_select, !noDel);
                }

                // Row taps always go to onItemClick with the position captured at bind time. That
                // position is stale if items move without a rebind.
                binding.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean check = binding.cb_select.isChecked();
                        if (mOnContactsItemClickListener != null) {
                            mOnContactsItemClickListener.onItemClick(binding, position, orgInfoList);
                        }
                    }
                });
                // In modes 1–3 a checkbox tap acts like a row tap. Otherwise onAllChecked receives
                // the post-toggle checked value, unlike the person rows, which pass the negated
                // value.
                binding.cb_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean check = binding.cb_select.isChecked();
                        if (mOnContactsItemClickListener != null) {
                            if (mode == 1 || mode == 2 || mode == 3) {
                                mOnContactsItemClickListener.onItemClick(binding, position, orgInfoList);
                            } else {
                                mOnContactsItemClickListener.onAllChecked(binding, check, position, orgInfoList);
                            }
                        }
                    }
                });
            }
        } else {
            // The position-0 row shows mOrgName. Tapping ll_org passes that name and the fixed
            // value 2 to onHeaderItemClick.
            final HeaderViewHolder binding = (HeaderViewHolder) holder;
            binding.tv_org.setText(mOrgName);
            binding.ll_org.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnContactsItemClickListener != null) {
                        mOnContactsItemClickListener.onHeaderItemClick(binding, mOrgName, 2);
                    }
                }
            });
        }
    }

    // 按首字母分组；第 0 项和部门项没有吸顶头部，返回 -1
    @Override
    public long getHeaderId(int position) {
        // Items with the same id share one sticky header. The id is the char code of the first
        // sort letter, so 'B' gives 66 and a missing letter gives '#' (35). -1 means no header.
        if (position == 0) {
            return -1;
        } else if (position >= orgInfoList.size() + 1) {
            // An empty mListData falls back to a fresh model. Its sort letters are used when not
            // null; otherwise '#'.
            SortUserModel model = new SortUserModel();
            if (!ListUtils.isEmpty(mListData)) {
                model = mListData.get(position - (orgInfoList.size() + 1));
            }
            String name = "#";
            if (model != null && model.getSortLetters() != null) {
                name = model.getSortLetters();
            }

            return name.charAt(0);
        } else {

            // For org positions, type 2 (a department) gets no header. Any other type is treated
            // as a contact and grouped by its nested user's sort letter.
            OrgListViewModel model = new OrgListViewModel();

            if (!ListUtils.isEmpty(orgInfoList)) {
                model = orgInfoList.get(position - 1);
            }

            if (model.getType() == 2) {
                //部门
                return -1;
            } else {
                String name = "#";
                if (model.getUserModel() != null && model.getUserModel().getSortLetters() != null) {
                    name = model.getUserModel().getSortLetters();
                }
                return name.charAt(0);
            }
        }
    }

    /**
     * RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
     * header layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacts_members_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    //设置Header的内容,即TextView
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 never binds a header because getHeaderId returns -1 for it.
        if (position == 0) {
            // 第 0 项没有吸顶头部
        } else if (position >= orgInfoList.size() + 1) {

            TextView tv_letter = (TextView) holder.itemView.findViewById(R.id.tv_letter);
            TextView tv_title = (TextView) holder.itemView.findViewById(R.id.tv_title_contacts);
            if (!ListUtils.isEmpty(mListData)) {

                // The contacts title appears only in the header of the first member position,
                // orgInfoList.size() + 1. Later member headers show just the letter.
                if (position == orgInfoList.size() + 1) {
                    tv_title.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.GONE);
                }

                // The letter shown matches the getHeaderId rule: the first char of the sort
                // letters, or '#'.
                SortUserModel model = mListData.get(position - (orgInfoList.size() + 1));
                String name = "#";
                if (model != null && model.getSortLetters() != null) {
                    name = model.getSortLetters();
                }

                tv_letter.setText(String.valueOf(name.charAt(0)));
            }
        } else {

            OrgListViewModel model = new OrgListViewModel();

            if (!ListUtils.isEmpty(orgInfoList)) {
                model = orgInfoList.get(position - 1);
            }

            // Only type-1 org entries get their letter set here. Type 2 has no header, and other
            // types leave the header view as it was.
            if (model.getType() == 1) {
                TextView tv_letter = (TextView) holder.itemView.findViewById(R.id.tv_letter);
                String name = "#";
                if (model.getUserModel() != null && model.getUserModel().getSortLetters() != null) {
                    name = model.getUserModel().getSortLetters();
                }

                tv_letter.setText(String.valueOf(name.charAt(0)));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The +1 counts the position-0 header row, so an adapter with no data still has one item.
        return orgInfoList.size() + mListData.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Uses the member model's hashCode as the id, indexed the same way as member rows.
        return mListData.get(position - (orgInfoList.size() + 1)).hashCode();
    }

    /**
     * 获取列表中首字母的 position
     */
    public int getPositionForSection(char section) {
        // The stored letter is uppercased but section is not, so callers pass an uppercase char.
        // The result is an adapter position: a match at mListData index 2 with 3 org entries
        // returns 6. -1 means no member starts with it.
        for (int i = 0; i < mListData.size(); i++) {
            String sortLetter = mListData.get(i).getSortLetters();
            char firstChar = sortLetter.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i + orgInfoList.size() + 1;
            }
        }
        return -1;
    }

    /**
     * Caches the member-layout views for mListData rows. It is an inner class, so each instance
     * holds a reference to the adapter.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_contacts;

        ImageView iv_no_select;

        CheckBox cb_select;
        UserHeadView tv_avatar;
        TextView tv_state;
        TextView tv_name;
        TextView tv_org;
        TextView tv_pos;
        TextView tv_intergal;

        View divider;
        View divider_intergal;

        /**
         * Looks up every child once, so binds reuse the references instead of searching the view
         * tree.
         */
        public MemberViewHolder(View itemView) {
            super(itemView);
            ll_contacts = (LinearLayout) itemView.findViewById(R.id.ll_contacts);
            iv_no_select = (ImageView) itemView.findViewById(R.id.iv_no_select);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            tv_avatar = (UserHeadView) itemView.findViewById(R.id.tv_avatar);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_org = (TextView) itemView.findViewById(R.id.tv_org);
            divider = itemView.findViewById(R.id.divider);
            divider_intergal = itemView.findViewById(R.id.divider_intergal);

            tv_pos = (TextView) itemView.findViewById(R.id.tv_pos);
            tv_intergal = (TextView) itemView.findViewById(R.id.tv_intergal);


        }
    }

    /**
     * Uses the same member layout and ids as MemberViewHolder, but a separate class so
     * onBindViewHolder knows the row comes from orgInfoList.
     */
    public static class ContactsViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_contacts;

        ImageView iv_no_select;

        CheckBox cb_select;
        UserHeadView tv_avatar;
        TextView tv_state;
        TextView tv_name;
        TextView tv_org;
        TextView tv_pos;
        TextView tv_intergal;
        View divider;
        View divider_intergal;


        /**
         * Same view lookups as MemberViewHolder, because both inflate item_contacts_member.
         */
        public ContactsViewHolder(View itemView) {
            super(itemView);

            ll_contacts = (LinearLayout) itemView.findViewById(R.id.ll_contacts);
            iv_no_select = (ImageView) itemView.findViewById(R.id.iv_no_select);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
            tv_avatar = (UserHeadView) itemView.findViewById(R.id.tv_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_org = (TextView) itemView.findViewById(R.id.tv_org);
            divider = itemView.findViewById(R.id.divider);
            divider_intergal = itemView.findViewById(R.id.divider_intergal);
            tv_pos = (TextView) itemView.findViewById(R.id.tv_pos);
            tv_intergal = (TextView) itemView.findViewById(R.id.tv_intergal);

        }
    }

    /**
     * Caches the department-row views. ll_org is the container that is disabled once the
     * department is selected.
     */
    public static class OrgViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_org;
        ImageView iv_no_select;
        CheckBox cb_select;
        TextView tv_org_name;
        TextView tv_org_count;

        public OrgViewHolder(View itemView) {
            super(itemView);

            ll_org = (LinearLayout) itemView.findViewById(R.id.ll_org);
            iv_no_select = (ImageView) itemView.findViewById(R.id.iv_no_select);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
            tv_org_name = (TextView) itemView.findViewById(R.id.tv_org_name);
            tv_org_count = (TextView) itemView.findViewById(R.id.tv_org_count);
        }
    }

    /**
     * Holds the position-0 row. ll_org is the tap target, and tv_org shows mOrgName.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_org;
        TextView tv_org;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            ll_org = (LinearLayout) itemView.findViewById(R.id.ll_org);
            tv_org = (TextView) itemView.findViewById(R.id.tv_org);
        }
    }


    /**
     * Stores the caller's list by reference. The caller's later changes show up only after the
     * adapter is notified, and positions shift for every member row.
     */
    public void setOrgModelList(List<OrgListViewModel> orgInfoList) {
        this.orgInfoList = orgInfoList;
    }

    /**
     * Returns the same orgInfoList reference the adapter reads, not mListData.
     */
    public List<OrgListViewModel> getmListData() {
        return this.orgInfoList;
    }

    /**
     * Both lists are replaced together and read on each bind. Setting null skips the lookups,
     * since the bind loops check for null first.
     */
    public void setAttendanceIntegraListData(List<UserAttendanceStatusModel> mAttendanceStatusListData, List<AllEmpIntegralModel> allEmpIntegralModels) {
        this.mAttendanceStatusListData = mAttendanceStatusListData;
        this.allEmpIntegralModels = allEmpIntegralModels;
    }

    /**
     * Replaces the member list by reference without notifying the adapter.
     */
    public void setListData(List<SortUserModel> mListData) {
        this.mListData = mListData;
    }

    /**
     * Takes effect only on rows bound after the change, so callers refresh to update rows already
     * on screen.
     */
    public void setSelectAction(boolean isSelectAction) {
        this.isSelectAction = isSelectAction;
    }

    /**
     * Stores both names. Only org is shown, in the position-0 row.
     */
    public void setCompanyOrgName(String company, String org) {
        mCompanyName = company;
        mOrgName = org;
    }

    /**
     * Receives every row tap. The holder argument lets the receiver update the row's views
     * directly.
     */
    public interface OnContactsItemClickListener {
        /**
         * Sent for department row taps, and for department checkbox taps in modes 1–3.
         */
        void onItemClick(OrgViewHolder row, int position, OrgListViewModel model);

        /**
         * Sent for department checkbox taps in modes other than 1–3, with the checkbox state after
         * the toggle.
         */
        void onAllChecked(OrgViewHolder holder, boolean checked, int position, OrgListViewModel model);

        /**
         * Sent for contact rows built from orgInfoList, with the checkbox state before the tap.
         */
        void onPersonContactsItemClick(ContactsViewHolder holder, boolean checked, OrgListViewModel model);

        void onPersonItemClick(MemberViewHolder holder, boolean checked, SortUserModel model);

        /**
         * The int argument is the constant 2 passed by the header row binding.
         */
        void onHeaderItemClick(HeaderViewHolder holder, String name, int ll_org);
    }

    /**
     * Null means taps are ignored, since every click handler checks it first.
     */
    private OnContactsItemClickListener mOnContactsItemClickListener;

    /**
     * Replaces any earlier listener. Rows already bound read this field at click time, so they
     * pick up the new listener too.
     */
    public void setOnContactsItemClickListener(OnContactsItemClickListener listener) {
        mOnContactsItemClickListener = listener;
    }

}
