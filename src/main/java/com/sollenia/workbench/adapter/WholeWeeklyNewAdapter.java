/*
 * Binds each weekly-report entry to one list row, choosing between a full submitted layout and a
 * short not-submitted layout. The choice is made from the entry's update flag. For a submitted
 * entry, convert builds the summary text, the numbered next-week plan, like and comment counts,
 * the names of readers, the comment list, the read badge and the read-percentage ring. Taps are
 * forwarded to the single OnItemClickListener given to setItemClickListener. The like button calls
 * that listener without checking for null, so it must be set before rows can be tapped. updateData
 * uses getDataPosition to find an entry by id, patches its read counts and redraws the list.
 */
package com.sollenia.workbench.adapter;

import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.model.ViewLogDetailsModel;
import oa.library.model.WorkPlanModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtil;
import oa.library.utils.ViewUtils;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.view.commentView.CommentAdapter;
import oa.library.view.commentView.CommentRecyclerView;
import oa.library.view.commentView.NewMomentDiscuss;
import oa.library.widget.CBAlignTextView;
import oa.library.widget.UserHeadView;

/**
 * List adapter for weekly reports, with one row layout per ViewLogDetailsModel; every row event
 * goes to one OnItemClickListener.
 */
public class WholeWeeklyNewAdapter extends BaseQuickAdapter<ViewLogDetailsModel,AutoBaseViewHolder> {
    /**
     * Receives all row events. It is null until setItemClickListener is called; most handlers
     * check for null, but the like handler does not.
     */
    private OnItemClickListener onItemClickListener;
    public WholeWeeklyNewAdapter() {
        // The one item layout contains both the submitted and the not-submitted sub-layouts;
        // convert shows one of them and hides the other.
        super(R.layout.item_whole_weekly_new_info);
    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, final ViewLogDetailsModel model) {
        // Holds copies of only the "next"-type detail entries, in their original order. These
        // copies are used to build the next-week plan.
        List<WorkPlanModel> detailList = new ArrayList<>();

        LinearLayout layoutSubmitted=(LinearLayout)helper.getView(R.id.layout_submitted);
        LinearLayout layoutNotSubmitted=(LinearLayout)helper.getView(R.id.layout_not_submitted);
        // Only the exact value "Y" selects the submitted layout; an empty, null or other value
        // shows the short layout. Both branches set both visibilities because a recycled row may
        // still show the other layout.
        if(!TextUtils.isEmpty(model.getIsUpdate())&& model.getIsUpdate().equals("Y")) {
            ViewUtil.setGone(layoutNotSubmitted);
            ViewUtil.setVisible(layoutSubmitted);
            helper.setText(R.id.tv_title, model.getName()+"的周报");
            // Each detail is copied into a new WorkPlanModel with only its task id, content,
            // progress and task name. The copy is kept only when the type is "next".
            for (int i = 0; i < model.getDetailList().size(); i++) {
                WorkPlanModel workPlanModel = new WorkPlanModel();
                workPlanModel.setTaskId(model.getDetailList().get(i).getTaskId());
                workPlanModel.setContent(model.getDetailList().get(i).getContent());
                workPlanModel.setProgress(model.getDetailList().get(i).getProgress());
                workPlanModel.setTaskName(model.getDetailList().get(i).getTaskName());
                if (model.getDetailList().get(i).getType().equals("next")) {
                    detailList.add(workPlanModel);
                }
            }
            List<String> nextDetailList = new ArrayList<>();
            List<String> nextDetailListNumber = new ArrayList<>();
            // Numbers come from the index in detailList, so entries with empty content are skipped
            // but still use up a number. For example, contents "a", "", "c" give "1.a" and "3.c".
            for (int i = 0; i < detailList.size(); i++) {
                if (!TextUtils.isEmpty(detailList.get(i).getContent())) {
                    nextDetailListNumber.add((i + 1) + "." + detailList.get(i).getContent());
                }
            }
            CBAlignTextView tvWorkWeek = (CBAlignTextView) helper.getView(R.id.tv_work_week);
            // The recycled view is reset before new text is set, so nothing left from an earlier
            // bind is carried over.
            tvWorkWeek.reset();
            tvWorkWeek.setText("本周总结：" + model.getMemo());

            CBAlignTextView tvNextWeek = (CBAlignTextView) helper.getView(R.id.tv_next_week);
            tvNextWeek.reset();
            tvNextWeek.setText("下周计划：" + ListUtils.join(nextDetailListNumber, "；"));

            final TextView tvLike = (TextView) helper.getView(R.id.tv_like);
            // The heart icon and colour follow the string flag getHaveLike() equal to "Y". The
            // click handler below decides from isHaveLike().
            if (model.getHaveLike().equals("Y")) {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }
            tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled at once and enabled again 500 ms later by a posted
                    // Runnable, so rapid repeated taps do not send several like or unlike
                    // requests. A liked entry sends like=false, otherwise like=true. The position
                    // is read at click time.
                    tvLike.setEnabled(false);
                    if (model.isHaveLike()) {
                        onItemClickListener.onLikeBtnClick(model, helper.getLayoutPosition(), false);
                    } else {
                        onItemClickListener.onLikeBtnClick(model, helper.getLayoutPosition(), true);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvLike.setEnabled(true);
                        }
                    }, 500);
                }
            });
            // A null comment or like list counts as 0. The like count replaces any text in
            // tv_like, while the icon set above stays.
            helper.setText(R.id.tv_comment, (model.getDiscussList() == null ? 0 : model.getDiscussList().size()) + "");
            helper.setText(R.id.tv_like, (model.getLikeList() == null ? 0 : model.getLikeList().size()) + "");

            // The pointer triangle is shown only when there is at least one comment or read
            // record; setGone(id, false) hides it.
            if (ListUtils.isEmpty(model.getDiscussList()) && ListUtils.isEmpty(model.getReadList())) {
                helper.setGone(R.id.imv_triangle, false);
            } else {
                helper.setGone(R.id.imv_triangle, true);
            }
            //已读列表
            List<String> readEmpNames = new ArrayList<>();
            if (!ListUtils.isEmpty(model.getReadList())) {
                for (int j = 0; j < model.getReadList().size(); j++) {
                    readEmpNames.add(model.getReadList().get(j).getEmpName());
                }
            }
            // Compound drawables are cleared on each bind, so the reader line shows text only.
            TextView favortListTv = (TextView) helper.getView(R.id.favortListTv);
            View vdivider = helper.getView(R.id.v_divider);
            favortListTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // With readers, the line and its divider are shown with 4 dp left padding and names
            // joined by "、". Without readers, both are hidden.
            if(!ListUtils.isEmpty(readEmpNames)) {
                helper.setGone(R.id.favortListTv, true);
                vdivider.setVisibility(View.VISIBLE);
                favortListTv.setPadding(ViewUtils.dip2pxInt(mContext, 4.0f), 0, 0, 0);
                helper.setText(R.id.favortListTv, "已读人员: " + StringUtils.joinStr(readEmpNames, "、"));
            }else {
                vdivider.setVisibility(View.GONE);
                helper.setGone(R.id.favortListTv, false);
            }

            CommentRecyclerView rvComment = (CommentRecyclerView) helper.getView(R.id.rv_comment);
            // Nested scrolling is turned off on API 21 and later, so the inner comment list does
            // not scroll on its own inside the outer list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rvComment.setNestedScrollingEnabled(false);// 禁止嵌套滚动
            }

            // Each comment is copied into a NewMomentDiscuss. The three reply fields are copied
            // only when the replied account id is non-empty, so plain comments leave them unset.
            if (!ListUtils.isEmpty(model.getDiscussList())) {
                List<NewMomentDiscuss> discussList = new ArrayList<>();
                for (int j = 0; j < model.getDiscussList().size(); j++) {
                    NewMomentDiscuss discuss = new NewMomentDiscuss();
                    discuss.setId(model.getDiscussList().get(j).getId());
                    discuss.setContent(model.getDiscussList().get(j).getContent());
                    discuss.setCreatedBy(model.getDiscussList().get(j).getCreatedBy());
                    discuss.setCreatedByName(model.getDiscussList().get(j).getCreatedByName());
                    discuss.setCreatedTime(model.getDiscussList().get(j).getCreatedTime());
                    discuss.setScene(model.getDiscussList().get(j).getScene());
                    if (!TextUtils.isEmpty(model.getDiscussList().get(j).getReplayedAccountId())) {
                        discuss.setReplayedAccountId(model.getDiscussList().get(j).getReplayedAccountId());
                        discuss.setReplayedDiscussId(model.getDiscussList().get(j).getReplayedDiscussId());
                        discuss.setReplayedName(model.getDiscussList().get(j).getReplayedName());
                    }
                    discussList.add(discuss);
                }
                rvComment.setVisibility(View.VISIBLE);
                rvComment.setAdapterView(discussList, 0);
                // Tapping a comment passes the tapped CircleCommentModel as the reply target.
                // Tapping the footer opens the entry the same way a tap on the row does.
                rvComment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(CommentAdapter parentAdapter, View view, int position) {
                        if(onItemClickListener!=null) {
                            CircleCommentModel circleCommentModel = parentAdapter.getItem(position);
                            onItemClickListener.onItemCommentReply(model, helper.getLayoutPosition(), circleCommentModel);
                        }
                    }

                    @Override
                    public void onFooterViewClick(View view, CommentAdapter parentAdapter) {
                        if(onItemClickListener!=null) {
                            if(onItemClickListener!=null) onItemClickListener.onItemViewClick(model,false,model.getId());
                        }
                    }
                });
            } else {
                rvComment.setVisibility(View.GONE);
            }

            UserHeadView submitUserHeadView=(UserHeadView)helper.getView(R.id.submit_user_head);
            submitUserHeadView.setDefaultHead(model.getName(),model.getAvatar(),16.5f);
            submitUserHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null) onItemClickListener.onAvatarClick(model.getEmpId(),model.getName(),model.getAvatar());
                }
            });

            helper.setText(R.id.tv_read, model.getReadCount()+"人已读");

            // The updated time in milliseconds is shown as month-day hour:minute, for example
            // "03-07 14:05".
            helper.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(model.getUpdatedTime(), "MM-dd HH:mm"));

            TextView isRead=(TextView)helper.getView(R.id.is_read);
            // The read badge is hidden on the current user's own report. For any other author it
            // shows "已读" when haveRead is "Y", and "未读" otherwise.
            if(BaseApplication.getInstance().getNowUserId().equals(model.getEmpId())){
                isRead.setVisibility(View.GONE);
            }else {
                isRead.setVisibility(View.VISIBLE);
                if (model.getHaveRead().equals("Y")) {
                    isRead.setText("已读");
                    isRead.setTextColor(mContext.getResources().getColor(R.color.tab_select_text));
                    isRead.setBackgroundResource(R.drawable.bg_tv_gray);
                } else {
                    isRead.setText("未读");
                    isRead.setTextColor(mContext.getResources().getColor(R.color.white));
                    isRead.setBackgroundResource(R.drawable.bg_tv_deep_gray);
                }
            }


            RoundProgressBar progressPie=(RoundProgressBar)helper.getView(R.id.progressPie);
            // Read share as a whole percentage. The zero total is handled first to avoid dividing
            // by zero. Integer division rounds down: 3 read and 4 unread gives 300 / 7 = 42.
            if((model.getReadCount()+model.getUnReadCount())==0){
                progressPie.setProgress(0);
            }else {
                progressPie.setProgress(model.getReadCount() * 100 / (model.getReadCount() + model.getUnReadCount()));
            }

            // A tap on the row opens the entry, with failed=false and the entry's id.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null) onItemClickListener.onItemViewClick(model,false,model.getId());
                }
            });
            // Tapping the comment count asks for a reply with a null target, unlike a tap on a
            // listed comment, which passes that comment.
            helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null) onItemClickListener.onItemCommentReply(model,helper.getLayoutPosition(),null);
                }
            });
        }else {
            // Entries not yet submitted show only the person's name and avatar; the avatar tap is
            // forwarded the same way as in the submitted layout.
            ViewUtil.setVisible(layoutNotSubmitted);
            ViewUtil.setGone(layoutSubmitted);

            helper.setText(R.id.tv_no_title, model.getName());


            UserHeadView submitNoUserHeadView=(UserHeadView)helper.getView(R.id.submit_no_user_head);
            submitNoUserHeadView.setDefaultHead(model.getName(),model.getAvatar(),16.5f);
            submitNoUserHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null) onItemClickListener.onAvatarClick(model.getEmpId(),model.getName(),model.getAvatar());
                }
            });
        }

    }
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Updates read count, unread count and read flag on the entry with the given id, then redraws
     * every row. An id that is not found gives -1, and nothing changes.
     */
    public void updateData(String id , int read, int unread,String isRead){
        int dataPosition = getDataPosition(id);
        if(dataPosition>=0){
            ViewLogDetailsModel item = mData.get(dataPosition);
            item.setReadCount(read);
            item.setHaveRead(isRead);
            item.setUnReadCount(unread);
            mData.set(dataPosition, item);
            notifyDataSetChanged();
        }
    }
    /**
     * Linear scan that returns the first index whose id equals reportId, skipping null items. It
     * returns -1 for an empty list or when no item matches.
     */
    public int getDataPosition(String reportId) {
        int position = -1;
        List<ViewLogDetailsModel> mData = this.mData;
        if (!ListUtils.isEmpty(mData)) {
            for (int i = 0; i < mData.size(); i++) {
                ViewLogDetailsModel item = mData.get(i);
                if (item != null && item.getId().equals(reportId)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }
    /**
     * Callbacks for taps on like, avatar, row or footer, and comments; positions are layout
     * positions read when the tap happens.
     */
    public interface OnItemClickListener {
        void onLikeBtnClick(@NonNull ViewLogDetailsModel model, int position, boolean like);
        void onAvatarClick(String empId,String name,String avatar);
        void onItemViewClick(ViewLogDetailsModel model,boolean failed,String id);
        void onItemCommentReply(@NonNull ViewLogDetailsModel model, int position, CircleCommentModel circleCommentModel);
    }
}
