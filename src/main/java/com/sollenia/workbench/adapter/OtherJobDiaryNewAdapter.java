/*
 * Binds one diary record per row, showing a "not submitted" layout or a full submitted layout with
 * today's summary, tomorrow's plan, like and read state, reader names, comments and a
 * read-progress pie. A tap on the like button calls momentLike or cancelLike. When the server call
 * succeeds, these call addLike or delLike, which find the row by id through getDataPosition,
 * change the model in mData and call notifyItemChanged so that convert binds the row again. Row
 * clicks and comment taps go to the OnItemClickListener given through setItemClickListener. That
 * listener must be set before a comment button is tapped, since that click calls it directly.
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
import com.sollenia.workbench.net.NetApi;
import com.sollenia.workbench.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.model.ViewLogDetailsModel;
import oa.library.model.WorkPlanModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ToastUtils;
import oa.library.utils.ViewUtil;
import oa.library.utils.ViewUtils;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.view.commentView.CommentAdapter;
import oa.library.view.commentView.CommentRecyclerView;
import oa.library.view.commentView.NewMomentDiscuss;
import oa.library.widget.CBAlignTextView;
import oa.library.widget.UserHeadView;

/**
 * 个人日记
 */

public class OtherJobDiaryNewAdapter extends BaseQuickAdapter<ViewLogDetailsModel, AutoBaseViewHolder> {

    /**
     * Every row inflates the single layout item_other_whole_log_info.
     */
    public OtherJobDiaryNewAdapter() {
        super(R.layout.item_other_whole_log_info);
    }

    @Override
    protected void convert(final AutoBaseViewHolder helper, final ViewLogDetailsModel model) {
        LinearLayout layoutSubmitted = helper.getView(R.id.layout_submitted);
        LinearLayout layoutNotSubmitted = helper.getView(R.id.layout_not_submitted);
        List<String> planData = new ArrayList<>();
        List<String> planTomorrowData = new ArrayList<>();
        // Only an isUpdate of exactly "Y" counts as submitted; null, empty or any other value
        // shows the not-submitted layout with name, avatar and date.
        if (TextUtils.isEmpty(model.getIsUpdate()) || !model.getIsUpdate().equals("Y")) {
            ViewUtil.setGone(layoutSubmitted);
            ViewUtil.setVisible(layoutNotSubmitted);
            helper.setText(R.id.tv_no_title, model.getName() + "的日志");
            ((UserHeadView) helper.getView(R.id.submit_no_user_head)).setDefaultHead(model.getName(), model.getAvatar(), 16.5f);
            // getDay is in milliseconds and is shown here as month-day only, while the submitted
            // layout also shows hours and minutes.
            helper.setText(R.id.tv_no_time, JodaTimeUtils.formatMillsecondsTime(model.getDay(), "MM-dd"));
        } else {
            ViewUtil.setGone(layoutNotSubmitted);
            ViewUtil.setVisible(layoutSubmitted);
            helper.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(model.getDay(), "MM-dd HH:mm"));
            planData = new ArrayList<>();
            planTomorrowData = new ArrayList<>();
            if (!ListUtils.isEmpty(model.getDetailList())) {
                for (int i = 0; i < model.getDetailList().size(); i++) {
                    // Detail entries typed "nextTask" go to tomorrow's list and all others,
                    // including a missing type, go to today's list. Newlines are stripped so that
                    // each task stays on one line once the list is joined with "\n".
                    if (!TextUtils.isEmpty(model.getDetailList().get(i).getType()) && model.getDetailList().get(i).getType().equals("nextTask")) {
                        planTomorrowData.add("任务—" + model.getDetailList().get(i).getTaskName().replaceAll("\n", ""));
                    } else {
                        planData.add("任务—" + model.getDetailList().get(i).getTaskName().replaceAll("\n", ""));
                    }
                }
            }
            CBAlignTextView tvWorkToday = helper.getView(R.id.tv_work_today);
            // The view may be recycled from another row, so it is reset before new text is set.
            tvWorkToday.reset();
            // Three cases: no content and no tasks gives just the label; tasks present gives
            // label, tasks joined by newlines, then content with null read as "". For example,
            // tasks A and B with content "done" give "今日总结：任务—A\n任务—Bdone". With no tasks it gives
            // label plus content.
            if (TextUtils.isEmpty(model.getContent()) && ListUtils.isEmpty(planData)) {
                tvWorkToday.setText("今日总结：");
            } else if (!ListUtils.isEmpty(planData)) {
                tvWorkToday.setText("今日总结：" + ListUtils.join(planData, "\n") + (model.getContent() == null ? "" : model.getContent()));
            } else {
                tvWorkToday.setText("今日总结：" + model.getContent());
            }
            CBAlignTextView tvTomorrowPlan = helper.getView(R.id.tv_tomorrow_plan);
            tvTomorrowPlan.reset();
            // Same three-case rule as today's summary, using nextContent and the "nextTask"
            // entries.
            if (TextUtils.isEmpty(model.getNextContent()) && ListUtils.isEmpty(planTomorrowData)) {
                tvTomorrowPlan.setText("明日计划：");
            } else if (!ListUtils.isEmpty(planTomorrowData)) {
                tvTomorrowPlan.setText("明日计划：" + ListUtils.join(planTomorrowData, "\n") + (model.getNextContent() == null ? "" : model.getNextContent()));
            } else {
                tvTomorrowPlan.setText("明日计划：" + model.getNextContent());
            }
            TextView tvLike = helper.getView(R.id.tv_like);
            // haveLike "Y" gives the red heart and highlight colour; any other value gives the
            // gray heart.
            if (model.getHaveLike().equals("Y")) {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }
            TextView tvRead = helper.getView(R.id.is_read);
            // haveRead "Y" shows the 已读 badge on a light background; otherwise 未读 in white on a
            // dark background.
            if (model.getHaveRead().equals("Y")) {
                tvRead.setText("已读");
                tvRead.setTextColor(mContext.getResources().getColor(R.color.tab_select_text));
                tvRead.setBackgroundResource(R.drawable.bg_tv_gray);
            } else {
                tvRead.setText("未读");
                tvRead.setTextColor(mContext.getResources().getColor(R.color.white));
                tvRead.setBackgroundResource(R.drawable.bg_tv_deep_gray);
            }
            // Comment and like counts come from the list sizes, with a null list counted as 0;
            // appending "" turns the int into text for setText.
            helper.setText(R.id.tv_comment, (model.getDiscussList() == null ? 0 : model.getDiscussList().size()) + "");
            helper.setText(R.id.tv_like, (model.getLikeList() == null ? 0 : model.getLikeList().size()) + "");
            helper.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whether to add or remove is decided by isHaveLike at click time, and both
                    // calls use the scene type "day".
                    if (!model.isHaveLike()) {
                        momentLike(model.getId(), "day");
                    } else {
                        cancelLike(model.getId(), "day");
                    }
                }
            });
            // BaseQuickAdapter's setGone(id, true) makes the view visible, so the triangle pointer
            // shows only when there is at least one comment.
            if (!ListUtils.isEmpty(model.getDiscussList())){
                helper.setGone(R.id.imv_triangle,true);
            }else {
                helper.setGone(R.id.imv_triangle,false);
            }
            List<String> readList = new ArrayList<>();
            if (!ListUtils.isEmpty(model.getReadList())) {
                for (int i = 0; i < model.getReadList().size(); i++) {
                    readList.add(model.getReadList().get(i).getEmpName());
                }
            }

            TextView favorTv = helper.getView(R.id.favortListTv);
            View divider = helper.getView(R.id.v_divider);
            // Drawables are cleared because a recycled view may still carry them from an earlier
            // row.
            favorTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Reader names are joined with "、" behind the 已读人员 prefix, with a 4dp left padding and
            // the divider shown. With no readers, both the text and the divider are hidden.
            if (!ListUtils.isEmpty(readList)) {
                favorTv.setPadding(ViewUtils.dip2pxInt(mContext, 4), 0, 0, 0);
                ViewUtil.setWarpVisible(favorTv);
                divider.setVisibility(View.VISIBLE);
                favorTv.setText("已读人员: " + StringUtils.joinStr(readList, "、"));
            } else {
                divider.setVisibility(View.GONE);
                ViewUtil.setGone(favorTv);
            }
            helper.setOnClickListener(R.id.tv_comment, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment button passes null as the comment, whereas a tap on an existing
                    // comment passes that comment.
                    onItemClickListener.onItemCommentReply(model, helper.getLayoutPosition(), null);
                }
            });
            CommentRecyclerView commentRv = helper.getView(R.id.rv_comment);
            // setNestedScrollingEnabled exists on View only from API 21, hence the version check;
            // turning it off leaves scrolling to the outer list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                commentRv.setNestedScrollingEnabled(false);
            }
            // Each discussion is copied into a NewMomentDiscuss for the comment view; reply fields
            // are copied only when replayedAccountId is non-empty.
            if (!ListUtils.isEmpty(model.getDiscussList())) {
                List<NewMomentDiscuss> discussList = new ArrayList<>();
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
                    discussList.add(newMomentDiscuss);
                }
                commentRv.setVisibility(View.VISIBLE);
                commentRv.setAdapterView(discussList, 0);
                commentRv.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(CommentAdapter adapter, View view, int position) {
                        if (onItemClickListener != null) {
                            CircleCommentModel comment = adapter.getItem(position);
                            // getLayoutPosition is read at tap time, so it gives the row's current
                            // position even if rows moved after binding.
                            onItemClickListener.onItemCommentReply(model, helper.getLayoutPosition(), comment);
                        }
                    }

                    @Override
                    public void onFooterViewClick(View view, CommentAdapter adapter) {
                        OnItemClickListener itemClickListener = onItemClickListener;
                    }
                });
            } else {
                commentRv.setVisibility(View.GONE);
            }
            ((UserHeadView) helper.getView(R.id.submit_user_head)).setDefaultHead(model.getName(), model.getAvatar(), 16.5f);
            helper.setText(R.id.tv_title, model.getName() + "的日志");
            helper.setText(R.id.tv_read, model.getReadCount() + "人已读");
            RoundProgressBar progressPie = helper.getView(R.id.progressPie);
            // The pie shows read * 100 / (read + unread) with integer division, so 3 read and 5
            // unread give 300 / 8 = 37. A total of 0 is caught first to avoid dividing by zero.
            if ((model.getReadCount() + model.getUnReadCount()) == 0) {
                progressPie.setProgress(0);
            } else
                progressPie.setProgress(model.getReadCount() * 100 / (model.getReadCount() + model.getUnReadCount()));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // A tap on the whole submitted row opens the day view and always passes
                        // false.
                        onItemClickListener.onItemDayViewClick(model, false);
                    }
                }
            });
        }
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 评论,回复接口
     */


    public interface OnItemClickListener {
        void onItemDayViewClick(ViewLogDetailsModel position, boolean isRead);

        void onItemCommentReply(@NonNull ViewLogDetailsModel model, int position, CircleCommentModel model1);
    }

    /**
     * Set only through setItemClickListener; the row and comment-item clicks check it for null
     * before use.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Sends the add-like request through the XApi scheduler and response transformers. On success,
     * addLike updates the local row; on failure, the API error message is shown as a toast while a
     * context exists.
     */
    public void momentLike(final String id, String type) {
        BaseApplication.getInstance().getAccountId();
        BaseApplication.getInstance().getNowUser().getName();
        NetApi.getScheduleService().addLike(id, type).compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<Boolean>getApiTransformer()).subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
            @Override
            public void onNext(DataResponse<Boolean> data) {
                addLike(id);
            }

            @Override
            public void onFailure(NetError error) {
                if (mContext != null) {
                    ToastUtils.show(error.getApiErrorMessage(), mContext);
                }

            }
        });
    }


    /**
     * Mirror of momentLike: sends the remove-like request and, on success, calls delLike to update
     * the local row.
     */
    public void cancelLike(final String id, final String type) {
        BaseApplication.getInstance().getAccountId();
        NetApi.getScheduleService().delLike(id, type).compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<Boolean>getApiTransformer()).subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
            @Override
            public void onNext(DataResponse<Boolean> data) {
                delLike(id);
            }

            @Override
            public void onFailure(NetError error) {
                if (mContext != null) {
                    ToastUtils.show(error.getApiErrorMessage(), mContext);
                }
            }
        });
    }

    /**
     * Finds the row by id, sets haveLike to "N", removes the current account's like and rebinds
     * the row. It does nothing when the id is no longer in the data.
     */
    public void delLike(String id) {
        int position = getDataPosition(id);
        if (position >= 0) {
            ViewLogDetailsModel model = mData.get(position);
            if (model != null) {
                model.setHaveLike("N");
                model.delLike(BaseApplication.getInstance().getAccountId());
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Adds a like entry for the current account id and user name and sets haveLike to "Y", so the
     * rebound row shows a red heart and a count raised by one.
     */
    public void addLike(String id) {
        int position = getDataPosition(id);
        if (position >= 0) {
            ViewLogDetailsModel model = mData.get(position);
            if (model != null) {
                model.addLike(new ViewLogDetailsModel.ReadListModel(BaseApplication.getInstance().getAccountId(), BaseApplication.getInstance().getNowUseName()));
                model.setHaveLike("Y");
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Linear search that returns the index of the first non-null model whose id matches, or -1
     * when the list is empty or has no match.
     */
    public int getDataPosition(String id) {
        int position = -1;
        List<ViewLogDetailsModel> data = getData();
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                ViewLogDetailsModel model = data.get(i);
                if (model != null && StringUtils.isEquals(model.getId(), id)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }
}
