/*
 * Renders journal entries in a list, using BaseQuickAdapter to bind each ViewLogDetailsModel into
 * one shared row layout that holds three sections. convert shows the submitted section when
 * isUpdate is "Y". Otherwise it shows today's plan if toDayPlan is present, or a bare
 * not-submitted section if not. Every tap is forwarded to the one OnItemClickListener registered
 * through setItemClickListener, and each handler checks that listener for null before calling it.
 * After a journal's read status changes elsewhere, updateData finds the entry by id through
 * getDataPosition, patches its counters in mData and redraws the list.
 */
package com.sollenia.workbench.adapter;

import android.os.Build;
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
 * @description: 全部日志adapter
 */
public class WholeJournalAdapter extends BaseQuickAdapter<ViewLogDetailsModel, AutoBaseViewHolder> {


    /**
     * Single receiver for every tap in every row. While it is null, all click handlers in convert
     * do nothing.
     */
    private OnItemClickListener onItemClickListener;


    /**
     * 设置onItemClickListener监听
     */
    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        // The click handlers read this field when the tap happens, not when the row is bound, so a
        // listener set after rows are shown still receives their taps.
        this.onItemClickListener = onItemClickListener;
    }

    public WholeJournalAdapter() {
        // All rows inflate this one layout. convert decides which of its three sections is
        // visible, so a recycled row must have each section's visibility set again on every bind.
        super(R.layout.item_whole_new_info);
    }

    @Override
    protected void convert(final AutoBaseViewHolder holder, final ViewLogDetailsModel model) {
        LinearLayout layoutSubmitted = holder.getView(R.id.layout_submitted);
        LinearLayout layoutNotSubmitted = holder.getView(R.id.layout_not_submitted);
        LinearLayout layoutPlan = holder.getView(R.id.layout_plan);
        List<String> name = new ArrayList<>();
        List<String> tomorrowTask = new ArrayList<>();

        // Only the exact value "Y" counts as submitted. An empty, null or any other isUpdate value
        // goes to the not-submitted branch.
        if (!TextUtils.isEmpty(model.getIsUpdate()) && model.getIsUpdate().equals("Y")) {//已提交
            ViewUtil.setGone(layoutNotSubmitted);
            ViewUtil.setVisible(layoutSubmitted);
            ViewUtil.setGone(layoutPlan);
            // The update time is taken as epoch milliseconds and shown as month-day and
            // hour:minute, for example "03-07 18:30".
            holder.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(model.getUpdatedTime(), "MM-dd HH:mm"));
            CBAlignTextView tvWorkToday = holder.getView(R.id.tv_work_today);
            // The view is recycled between rows, so it is reset before new text is set on it.
            tvWorkToday.reset();
            ArrayList<String> todayTask = new ArrayList<>();
            ArrayList<String> tomorrowTask2 = new ArrayList<>();

            // Detail entries whose type is "nextTask" go to tomorrow's plan, and every other
            // entry, including one with an empty type, goes to today's summary. Newlines inside
            // task names are removed so each task stays on one line once the tasks are joined.
            if (!ListUtils.isEmpty(model.getDetailList())) {
                for (int i = 0; i < model.getDetailList().size(); i++) {
                    if (!TextUtils.isEmpty(model.getDetailList().get(i).getType())
                            && model.getDetailList().get(i).getType().equals("nextTask")) {//明日计划
                        tomorrowTask2.add("任务—" + model.getDetailList().get(i).getTaskName().replaceAll("\n", ""));

                    } else {//今日总结
                        todayTask.add("任务—" + model.getDetailList().get(i).getTaskName().replaceAll("\n", ""));
                    }
                }
            }
            //今日总结
            if (TextUtils.isEmpty(model.getContent()) && ListUtils.isEmpty(todayTask)) {//今日总结传空
                tvWorkToday.setText("今日总结：");

            } else {//今日总结不传空
                if (!ListUtils.isEmpty(todayTask)) {
                    tvWorkToday.setText("今日总结：" + ListUtils.join(todayTask, "\n") + (TextUtils.isEmpty(model.getContent()) ? "" : model.getContent()));
                } else tvWorkToday.setText("今日总结：" + model.getContent());
            }
            CBAlignTextView tvWorkTomorrow = holder.getView(R.id.tv_tomorrow_plan);
            tvWorkTomorrow.reset();
            // This follows the same rule as today's summary, using nextContent and the "nextTask"
            // entries. With no tasks and empty nextContent, only the label remains.
            if (TextUtils.isEmpty(model.getNextContent()) && ListUtils.isEmpty(tomorrowTask2)) {
                tvWorkTomorrow.setText("明日计划：");
            } else {//明日计划不传空
                if (!ListUtils.isEmpty(tomorrowTask2)) {
                    tvWorkTomorrow.setText("明日计划：" + ListUtils.join(tomorrowTask2, "\n") + (TextUtils.isEmpty(model.getNextContent()) ? "" : model.getNextContent()));
                } else tvWorkTomorrow.setText("明日计划：" + model.getNextContent());
            }

            TextView tvLike = holder.getView(R.id.tv_like);
            // The heart icon and text color follow haveLike being "Y". This must be set on every
            // bind because the view may still show another row's state.
            if (model.getHaveLike().equals("Y")) {//已点赞
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {//未点赞
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }

            TextView tvMsgLogRead = holder.getView(R.id.is_read);
            // When the current user wrote the journal, the read badge is hidden. For anyone else
            // it shows 已读 or 未读 from haveRead, with matching colors and background.
            if (BaseApplication.getInstance().getNowUserId().equals(model.getEmpId())) {//自己不显示已读未读
                tvMsgLogRead.setVisibility(View.GONE);
            } else {//其他人显示已读未读
                tvMsgLogRead.setVisibility(View.VISIBLE);
                if (model.getHaveRead().equals("Y")) {//已读
                    tvMsgLogRead.setText("已读");
                    tvMsgLogRead.setTextColor(mContext.getResources().getColor(R.color.tab_select_text));
                    tvMsgLogRead.setBackgroundResource(R.drawable.bg_tv_gray);

                } else {//未读
                    tvMsgLogRead.setText("未读");
                    tvMsgLogRead.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvMsgLogRead.setBackgroundResource(R.drawable.bg_tv_deep_gray);
                }
            }
            // A null discuss or like list is shown as the count 0. The like count is written into
            // the same TextView whose heart icon was set above.
            holder.setText(R.id.tv_comment, (model.getDiscussList() == null ? 0 : model.getDiscussList().size()) + "");
            holder.setText(R.id.tv_like, (model.getLikeList() == null ? 0 : model.getLikeList().size()) + "");
            // The boolean sent is the opposite of the current like state: an already-liked entry
            // sends false, otherwise true. The row position is read at tap time through
            // getLayoutPosition.
            holder.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        if (model.isHaveLike()) {
                            onItemClickListener.onLikeBtnClick(model, holder.getLayoutPosition(), false);
                        } else {
                            onItemClickListener.onLikeBtnClick(model, holder.getLayoutPosition(), true);
                        }
                    }
                }
            });

            //评论和已读列表三角标的显示和隐藏
            if (ListUtils.isEmpty(model.getDiscussList()) && ListUtils.isEmpty(model.getReadList())) {//都为空
                holder.setGone(R.id.imv_triangle, false);
            } else {//不全为空
                holder.setGone(R.id.imv_triangle, true);
            }
            // Names of the readers are joined with "、", so readers A and B give "已读人员: A、B". An
            // empty read list hides both this line and its divider.
            List<String> readNameList = new ArrayList<>();
            if (!ListUtils.isEmpty(model.getReadList())) {
                for (int i = 0; i < model.getReadList().size(); i++) {
                    readNameList.add(model.getReadList().get(i).getEmpName());
                }
            }
            TextView favortListTv = holder.getView(R.id.favortListTv);
            View v_divider = holder.getView(R.id.v_divider);
            // Any compound drawable left by a recycled row is cleared. A 4dp left padding is
            // applied only when the reader line is shown.
            favortListTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (!ListUtils.isEmpty(readNameList)) {
                //设置间距
                favortListTv.setPadding(ViewUtils.dip2pxInt(mContext, 4), 0, 0, 0);
                holder.setGone(R.id.favortListTv, true);
                v_divider.setVisibility(View.VISIBLE);
                holder.setText(R.id.favortListTv, "已读人员: " +
                        StringUtils.joinStr(readNameList, "、"));
            } else {
                v_divider.setVisibility(View.GONE);
                holder.setGone(R.id.favortListTv, false);
            }
            CommentRecyclerView commentRecyclerView = holder.getView(R.id.rv_comment);

            // View.setNestedScrollingEnabled exists from API 21 on, hence the version guard.
            // Turning it off leaves scrolling to the outer list instead of the inner comment list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                commentRecyclerView.setNestedScrollingEnabled(false);
            }
            //评论recycleview实现部分
            if (!ListUtils.isEmpty(model.getDiscussList())) {//评论
                // Each discuss entry is copied into a NewMomentDiscuss for the comment view. The
                // three reply fields are copied only when replayedAccountId is non-empty, so a
                // plain comment carries no reply target.
                List<NewMomentDiscuss> commentList = new ArrayList<>();
                for (int i = 0; i < model.getDiscussList().size(); i++) {
                    NewMomentDiscuss newMomentDiscuss = new NewMomentDiscuss();
                    newMomentDiscuss.setId(model.getDiscussList().get(i).getId());
                    newMomentDiscuss.setContent(model.getDiscussList().get(i).getContent());
                    newMomentDiscuss.setCreatedBy(model.getDiscussList().get(i).getCreatedBy());
                    newMomentDiscuss.setCreatedByName(model.getDiscussList().get(i).getCreatedByName());
                    newMomentDiscuss.setCreatedTime(model.getDiscussList().get(i).getCreatedTime());
                    newMomentDiscuss.setScene(model.getDiscussList().get(i).getScene());
                    if (!TextUtils.isEmpty(model.getDiscussList().get(i).getReplayedAccountId())) {
                        newMomentDiscuss.setReplayedAccountId(model.getDiscussList().get(i).getReplayedAccountId());
                        newMomentDiscuss.setReplayedDiscussId(model.getDiscussList().get(i).getReplayedDiscussId());
                        newMomentDiscuss.setReplayedName(model.getDiscussList().get(i).getReplayedName());
                    }
                    commentList.add(newMomentDiscuss);
                }
                commentRecyclerView.setVisibility(View.VISIBLE);
                commentRecyclerView.setAdapterView(commentList, 3);//设置最多显示3条
                commentRecyclerView.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(CommentAdapter adapter, View view, int position) {
                        if (onItemClickListener != null) {
                            // Tapping a comment passes that comment to onItemCommentReply so the
                            // host can reply to it. Tapping the footer opens the entry's details
                            // in the same way a row tap does.
                            CircleCommentModel item = adapter.getItem(position);
                            onItemClickListener.onItemCommentReply(model, holder.getLayoutPosition(), item);
                        }
                    }


                    @Override
                    public void onFooterViewClick(View view, CommentAdapter adapter) {
                        if (onItemClickListener != null) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemViewClick(model, false, model.getId());
                            }
                        }

                    }
                });
            } else {
                commentRecyclerView.setVisibility(View.GONE);
            }


            UserHeadView userHeadView = holder.getView(R.id.submit_user_head);
            // A tap on the author's avatar reports the author's employee id, name and avatar. The
            // other two sections register the same callback on their own head views.
            userHeadView.setDefaultHead(model.getName(), model.getAvatar(), 16.5f);
            userHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onAvatarClick(model.getEmpId(), model.getName(), model.getAvatar());
                    }
                }
            });

            holder.setText(R.id.tv_title, model.getName() + "的日志");
            holder.setText(R.id.tv_read, model.getReadCount() + "人已读");

            RoundProgressBar roundProgressBar = holder.getView(R.id.progressPie);

            // The ring shows the integer percentage of readers: 3 read and 5 unread give 3*100/8 =
            // 37, truncated. A total of zero sets 0 so there is no division by zero.
            if (model.getReadCount() + model.getUnReadCount() == 0) {
                roundProgressBar.setProgress(0);

            } else {
                roundProgressBar.setProgress(model.getReadCount() * 100 / (model.getReadCount() + model.getUnReadCount()));

            }

            // A tap on the comment count calls onItemCommentReply with a null comment, which
            // stands for a new top-level comment rather than a reply.
            holder.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemCommentReply(model, holder.getLayoutPosition(), null);
                    }
                }
            });
        } else {//未提交
            // Not submitted: the submitted section is always hidden, and which of the other two
            // sections is shown depends on whether a plan for today exists.
            ViewUtil.setGone(layoutSubmitted);
            if (model.getToDayPlan() != null) {//计划不为空，显示计划内容
                ViewUtil.setGone(layoutNotSubmitted);
                ViewUtil.setVisible(layoutPlan);
                holder.setText(R.id.tv_plan_title, model.getName());
                // The subtitle reads "org/post" when a post name exists, and the org name alone
                // otherwise.
                if (!TextUtils.isEmpty(model.getPostName())) {
                    holder.setText(R.id.tv_plan_org, model.getOrgName() + "/" + model.getPostName());
                } else {
                    holder.setText(R.id.tv_plan_org, model.getOrgName());

                }
                UserHeadView userHeadView = holder.getView(R.id.submit_plan_user_head);

                //今日计划内容
                String taskName = "";

                if (!ListUtils.isEmpty(model.getToDayPlan().getDetailList())) {
                    // Each plan entry ends with "\n", so the plan's free text starts on its own
                    // line. Entries without content are left out.
                    for (int i = 0; i < model.getToDayPlan().getDetailList().size(); i++) {
                        if (!TextUtils.isEmpty(model.getToDayPlan().getDetailList().get(i).getContent())) {
                            taskName += "任务—" + model.getToDayPlan().getDetailList().get(i).getContent().replaceAll("\n", "") + "\n";
                        }
                    }
                }
                // With entries "A" and "B" and plan nextContent "x", the text is
                // "今日计划：任务—A\n任务—B\nx". With no non-empty entries, it is the label followed by
                // nextContent, if there is one.
                if (!TextUtils.isEmpty(taskName)) {
                    holder.setText(R.id.tv_plan_content, "今日计划：" + taskName + (TextUtils.isEmpty(model.getToDayPlan().getNextContent()) ? "" : model.getToDayPlan().getNextContent()));

                } else {
                    holder.setText(R.id.tv_plan_content, "今日计划：" + (TextUtils.isEmpty(model.getToDayPlan().getNextContent()) ? "" : model.getToDayPlan().getNextContent()));
                }
                userHeadView.setDefaultHead(model.getName(), model.getAvatar(), 16.5f);
                userHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onAvatarClick(model.getEmpId(), model.getName(), model.getAvatar());
                        }
                    }
                });
            } else {//未提交计划也为空
                // Neither a journal nor a plan exists, so only the employee's name and avatar are
                // shown.
                ViewUtil.setVisible(layoutNotSubmitted);
                ViewUtil.setGone(layoutPlan);
                holder.setText(R.id.tv_no_title, model.getName());
                UserHeadView userHeadView = holder.getView(R.id.submit_no_user_head);
                userHeadView.setDefaultHead(model.getName(), model.getAvatar(), 16.5f);
                userHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onAvatarClick(model.getEmpId(), model.getName(), model.getAvatar());
                        }
                    }
                });
            }

        }
        // Registered for all three sections. A tap anywhere else on the row opens details through
        // onItemViewClick, with ifJump false and the entry id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemViewClick(model, false, model.getId());
                }
            }
        });
    }


    /**
     * Applies a read status change to the entry with this id. If no entry matches, nothing
     * changes. The same model object is written back, and notifyDataSetChanged rebinds every row,
     * which refreshes the progress ring, the read count text and the read badge.
     */
    public void updateData(String id, int readCount, int unReadCount, String haveRead) {
        int position = getDataPosition(id);
        if (position >= 0) {
            ViewLogDetailsModel viewLogDetailsModel = mData.get(position);
            viewLogDetailsModel.setReadCount(readCount);
            viewLogDetailsModel.setHaveRead(haveRead);
            viewLogDetailsModel.setUnReadCount(unReadCount);
            mData.set(position, viewLogDetailsModel);
            notifyDataSetChanged();
        }
    }

    /**
     * A linear scan that returns the index of the first non-null entry whose id equals the given
     * id. It returns -1 for an empty or null list, or when there is no match.
     */
    public int getDataPosition(String id) {
        int position = -1;
        List<ViewLogDetailsModel> list = mData;
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i).getId().equals(id)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Callbacks implemented by the host screen. The position arguments come from getLayoutPosition
     * at tap time, and every onItemViewClick call from this adapter passes ifJump as false.
     */
    public interface OnItemClickListener {
        /**
         * 点击删除评论
         */
        void onItemDelectCommont(ViewLogDetailsModel viewLogDetailsModel, ViewLogDetailsModel.DiscussListModel discussListModel, int layoutPosition);

        /**
         * 评论详情、点赞详情和详情点击事件
         */

        void onItemViewClick(ViewLogDetailsModel viewLogDetailsModel, boolean ifJump, String id);


        /**
         * 点赞按钮
         */
        void onLikeBtnClick(@NonNull ViewLogDetailsModel viewLogDetailsModel, int position, boolean isHaveLike);

        /**
         * 点击评论 or 回复
         *
         * @param viewLogDetailsModel
         * @param position
         * @param circleCommentModel  为空 是空评论
         */
        void onItemCommentReply(@NonNull ViewLogDetailsModel viewLogDetailsModel, int position, @NonNull CircleCommentModel circleCommentModel);


        //点击头像操作

        void onAvatarClick(String toSbEmpId, String empName, String empAvatar);
    }

}
