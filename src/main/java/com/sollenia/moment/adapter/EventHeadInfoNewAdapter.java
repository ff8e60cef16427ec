/*
 * Binds feed rows of type "activity". Each row gets a header with the type name, time and
 * mentioned people, body text that collapses to MAX_LINE lines with a 全文/收起 toggle, a nine-grid of
 * pictures, like and comment counts, liker names, a comment list and a delete button shown only to
 * the creator; rows of any other type hide all four sections. needCollapseList records the layout
 * positions of rows shown in full, and removeData shifts those positions when a row goes away.
 * Like taps call the server through momentLike or cancelLike, and on success addLike or delLike
 * patch the model and redraw the row. Other taps go to the OnItemClickListener.
 */
package com.sollenia.moment.adapter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.sollenia.moment.R;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.po.NewLikes;
import com.sollenia.moment.view.CustomNineGridView;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.kit.Convert;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ToastUtils;
import oa.library.utils.ViewUtil;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.view.commentView.CommentAdapter;
import oa.library.view.commentView.CommentRecyclerView;
import oa.library.view.commentView.NewMomentDiscuss;

/**
 * 首页 活动 事件 信息
 */
public class EventHeadInfoNewAdapter extends BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> {

    private static final int MAX_LINE = 3;
    /**
     * Holds layout positions, header offset included, of rows whose body is shown in full. convert
     * reads it to restore each row's state, and the toggle button edits it.
     */
    private List<Integer> needCollapseList = new ArrayList<>();//点击全文的列表
    /**
     * Passed to CommentRecyclerView.setAdapterView on every bind and 0 until set, so it needs to
     * be set before the rows it should affect are bound.
     */
    private int limitCommentCount;//设置评论的数量
    private OnItemClickListener onItemClickListener;

    public EventHeadInfoNewAdapter() {
        super(R.layout.item_event_list);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void convert(final AutoBaseViewHolder holder, final CircleInfoModel item) {
        // Every click listener and needCollapseList use this bind-time position, and each listener
        // keeps the value until the row is bound again.
        final int position = holder.getLayoutPosition();

        // The divider is hidden only when this layout position equals the last data index. For
        // example, with five items and no header, the row at position 4 shows no divider.
        holder.setGone(R.id.list_event_divider, position != ListUtils.getSize(getData()) - 1);
        ImageView activityImgIcon = holder.getView(R.id.activity_img_icon);
        // getType() must not be null here.
        if (item.getType().equals("activity")) {
            ViewUtil.setVisible(holder.getView(R.id.item_activity_view));
            ViewUtil.setGone(holder.getView(R.id.item_event_view));
            ViewUtil.setGone(holder.getView(R.id.item_notice_info_view));
            ViewUtil.setGone(holder.getView(R.id.item_notice_view));

            holder.setText(R.id.tv_type_name, "员工活动");
            activityImgIcon.setImageResource(R.drawable.icon_activity);
            holder.setText(R.id.tv_activity_time, JodaTimeUtils.dsplayTime(item.getUpdatedTime()));
            // The mention line appears only when participant text and participant names are both
            // present. A participantJson of "company" lists the names alone; any other value adds
            // a count, so two names give "提到了A、B等2人".
            if (!TextUtils.isEmpty(item.getParticipant())) { //activity
                if (item.getParticipantJson().equals("company")) {
                    if (!ListUtils.isEmpty(item.getParticipantNames())) {
                        holder.setGone(R.id.tv_activity_about_name, true);
                        holder.setText(R.id.tv_activity_about_name, "提到了" + StringUtils.joinStr(item.getParticipantNames(), "、"));
                    } else {
                        holder.setGone(R.id.tv_activity_about_name, false);
                    }
                } else {
                    if (!ListUtils.isEmpty(item.getParticipantNames())) {
                        holder.setGone(R.id.tv_activity_about_name, true);
                        holder.setText(R.id.tv_activity_about_name, "提到了" + StringUtils.joinStr(item.getParticipantNames(), "、") + "等" + item.getParticipantNames().size() + "人");
                    } else {
                        holder.setGone(R.id.tv_activity_about_name, false);
                    }
                }
            } else {
                holder.setGone(R.id.tv_activity_about_name, false);
            }

            final TextView content = holder.getView(R.id.tv_activity_content);
            final TextView btn_activity_cpllapsed = holder.getView(R.id.btn_activity_cpllapsed);

            if (TextUtils.isEmpty(item.getContent())) {
                content.setVisibility(View.GONE);
                btn_activity_cpllapsed.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    content.setText(Html.fromHtml(item.getContent(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE));
                } else {
                    content.setText(Html.fromHtml(item.getContent()));
                }
                // Max lines is reset to unlimited before measuring. A recycled view may still be
                // capped at MAX_LINE, and getLineCount would then never exceed 3, hiding the
                // toggle for long text.
                content.setMaxLines(Integer.MAX_VALUE);
                content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Runs once per bind, when layout has produced the full line count. Text
                        // longer than 3 lines gets the toggle: rows listed in needCollapseList
                        // stay expanded with 收起, and the rest collapse to MAX_LINE with 全文.
                        content.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (content.getLineCount() > 3) {
                            btn_activity_cpllapsed.setVisibility(View.VISIBLE);
                            if (needCollapseList.contains(position)) {
                                content.setMaxLines(Integer.MAX_VALUE);
                                btn_activity_cpllapsed.setText("收起");
                            } else {
                                content.setMaxLines(MAX_LINE);
                                btn_activity_cpllapsed.setText("全文");
                            }
                        } else {
                            btn_activity_cpllapsed.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });

                btn_activity_cpllapsed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the row between collapsed and expanded and keeps needCollapseList
                        // in step. indexOf is needed because remove(position) with an int would
                        // remove by index, not by value.
                        if (needCollapseList.contains(position)) {
                            content.setMaxLines(MAX_LINE);
                            btn_activity_cpllapsed.setText("全文");
                            needCollapseList.remove(needCollapseList.indexOf(position));

                        } else {
                            content.setMaxLines(Integer.MAX_VALUE);
                            btn_activity_cpllapsed.setText("收起");
                            needCollapseList.add(position);
                        }
                    }
                });

            }

            // Pictures are read as a JSON string array, with a comma split as the fallback if the
            // parse throws. The grid is hidden when ListUtils.isEmpty reports the list empty.
            ArrayList<String> referImageUrls = null;
            try {
                referImageUrls = Convert.fromJson(item.getMomentPics(), new TypeToken<List<String>>() {
                }.getType());

            } catch (Exception e) {
                if (item.getMomentPics() != null) {
                    referImageUrls = StringUtils.splitToList(item.getMomentPics(), ",");
                }
            }
            CustomNineGridView gridView = holder.getView(R.id.rv_activity_image);
            gridView.setNineGridAdapter(referImageUrls);
            if (ListUtils.isEmpty(referImageUrls)) {
                gridView.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.VISIBLE);
            }


            TextView favortLv = holder.getView(R.id.tv_activity_like);
            // getDiscuss() and getLikes() must not be null, since their sizes become the comment
            // and like counts. A tap on the comment count reports the item and its bind-time
            // position.
            holder.setText(R.id.tv_activity_comment, item.getDiscuss().size() + "");
            holder.getView(R.id.tv_activity_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCommentBtnClick(item, position);
                    }
                }
            });
            holder.setText(R.id.tv_activity_like, item.getLikes().size() + "");
            // A red heart and highlight colour mark a like by the current user; grey marks its
            // absence.
            if (item.isMySelfLike()) {
                favortLv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                favortLv.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                favortLv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                favortLv.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }
            // The click reads isMySelfLike() at tap time, not at bind time, so once addLike or
            // delLike has updated the model, the next tap takes the other branch.
            favortLv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.isMySelfLike()) {
                        momentLike(item.getId(), item.getType());
                    } else {
                        cancelLike(item.getId(), item.getType());
                    }
                }
            });

            // The triangle shows when the item has any comments or likes.
            if (item.getDiscuss().size() > 0 || item.getLikes().size() > 0) {
                holder.setGone(R.id.imv_activity_triangle, true);
            } else {
                holder.setGone(R.id.imv_activity_triangle, false);
            }
            List<String> likesList = item.getLikeNameList();
            View divider = holder.getView(R.id.activity_divider);
            // Liker names come from getLikeNameList, joined with "、", and the divider is shown
            // only together with them.
            if (!ListUtils.isEmpty(likesList)) {
                holder.setGone(R.id.activity_favortListTv, true);
                divider.setVisibility(View.VISIBLE);
                holder.setText(R.id.activity_favortListTv, StringUtils.joinStr(likesList, "、"));
            } else {
                divider.setVisibility(View.GONE);
                holder.setGone(R.id.activity_favortListTv, false);
            }
            List<NewMomentDiscuss> commentLists = item.getDiscuss();

            CommentRecyclerView commentRecyclerView = holder.getView(R.id.rv_activity_comment);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                commentRecyclerView.setNestedScrollingEnabled(false);//让item从第一个显示
            }
            if (ListUtils.isEmpty(commentLists)) {
                commentRecyclerView.setVisibility(View.GONE);
            } else {
                commentRecyclerView.setVisibility(View.VISIBLE);
                commentRecyclerView.setAdapterView(commentLists, limitCommentCount);
                // A comment tap passes the tapped CircleCommentModel to onItemCommentReply. A
                // footer tap opens the item the same way a row tap does, through onItemClick with
                // false.
                commentRecyclerView.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(CommentAdapter adapter, View view, int pos) {
                        if (onItemClickListener != null) {
                            CircleCommentModel reply = adapter.getItem(pos);
                            onItemClickListener.onItemCommentReply(item, position, reply);
                        }
                    }

                    @Override
                    public void onFooterViewClick(View footerView, CommentAdapter adapterView) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(item, position, false);
                        }
                    }
                });
            }

            TextView tvDelete = holder.getView(R.id.tv_activity_delete);
            // Only the creator sees the delete button, and its tap hands the whole model to
            // onDelBtnClick.
            if (BaseApplication.getInstance().getAccountId().equals(item.getCreatedUser())) {
                ViewUtil.setWarpVisible(tvDelete);
            } else {
                ViewUtil.setGone(tvDelete);
            }

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelBtnClick(item);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position, false);
                    }
                }
            });
        } else {
            ViewUtil.setGone(holder.getView(R.id.item_activity_view));
            ViewUtil.setGone(holder.getView(R.id.item_event_view));
            ViewUtil.setGone(holder.getView(R.id.item_notice_info_view));
            ViewUtil.setGone(holder.getView(R.id.item_notice_view));
        }
    }

    /**
     * 获取数据列表中数据的位置
     *
     * @param objectId
     * @return
     */
    public int getDataPosition(String objectId) {
        // Returns the data index of the first non-null item with the id, or -1. The index excludes
        // headers, so callers that need a layout position add getHeaderLayoutCount, as removeData
        // does.
        List<CircleInfoModel> momentList = getData();
        if (!ListUtils.isEmpty(momentList)) {
            for (int i = 0; i < momentList.size(); i++) {
                if (momentList.get(i) == null) continue;
                if (StringUtils.isEquals(momentList.get(i).getId(), objectId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 更新列表中已有的数据
     *
     * @param moment
     */
    public void createOrUpdateData(CircleInfoModel moment) {
        // Updates only: a model whose id is not already listed is dropped, and null models and
        // empty ids are ignored. The whole list is redrawn, and needCollapseList is left alone
        // because no position changes.
        if (moment == null || TextUtils.isEmpty(moment.getId())) return;

        int position = getDataPosition(moment.getId());
        if (position >= 0) {
            mData.set(position, moment);
            notifyDataSetChanged();
        }
    }

    /**
     * 从列表中删除此条朋友圈
     *
     * @param momentId
     */
    public void removeData(String momentId) {
        if (TextUtils.isEmpty(momentId)) return;
        int position = getDataPosition(momentId);
        if (position >= 0) {
            // needCollapseList holds layout positions, so the data index is first shifted by the
            // header count. The removed row's entry is deleted by value, since Integer.valueOf
            // selects remove(Object), and later entries move down by one to follow their rows.
            // Example: with one header, removing data index 2 gives removed = 3 and turns [3, 5]
            // into [4].
            mData.remove(position);
            int removed = position + getHeaderLayoutCount();
            needCollapseList.remove(Integer.valueOf(removed));
            for (int i = 0; i < needCollapseList.size(); i++) {
                if (needCollapseList.get(i) > removed) {
                    needCollapseList.set(i, needCollapseList.get(i) - 1);
                }
            }
            // The full refresh rebinds every row, so each listener captures its new position.
            notifyDataSetChanged();
        }
    }


    /**
     * ***************************点击事件监听回调***************************************
     */
    public interface OnItemClickListener {
        /**
         * Both calls in this adapter pass false for insertContents.
         */
        void onItemClick(@NonNull CircleInfoModel model, int position, boolean insertContents);

        void onDelBtnClick(CircleInfoModel moment);

        void onCommentBtnClick(@NonNull CircleInfoModel model, int position);

        void onItemCommentReply(@NonNull CircleInfoModel item, int position, @NonNull CircleCommentModel model);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * ***************************点击事件监听回调end***************************************
     */
    // 设置动态详情中要显示的评论数量
    public void setLimitCommentCount(int count) {
        this.limitCommentCount = count;
    }

    /**
     * 点赞
     *
     * @param momentId
     */
    public void momentLike(final String momentId, final String type) {
        // Sends the like with the current account id and the row type. On success, response.data
        // becomes the new like's id in addLike; on failure, the API error message is toasted when
        // mContext is set.
        final String accountId = BaseApplication.getInstance().getAccountId();
        BaseApplication.getInstance().getNowUser().getName();

        NetApi.getCircleService().LikeMoment(momentId, accountId, type).compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        if (mContext != null) {
                            ToastUtils.show(e.getApiErrorMessage(), mContext);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        addLike(momentId, response.data);
                    }
                });
    }

    /**
     * 取消点赞
     *
     * @param momentId
     */
    public void cancelLike(final String momentId, final String type) {
        // The account id is read before the request, so the success callback removes the like for
        // that account through delLike.
        final String AccountId = BaseApplication.getInstance().getAccountId();

        NetApi.getCircleService().delMomentLike(momentId, type).compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        if (mContext != null) {
                            ToastUtils.show(e.getApiErrorMessage(), mContext);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        delLike(momentId, AccountId);
                    }
                });
    }

    /**
     * 删除点赞
     *
     * @param objectId
     */
    public void delLike(String objectId, String AccountId) {
        // Changes only the matching row's model through its delLike and then redraws that row;
        // unknown ids and null entries are ignored.
        int position = getDataPosition(objectId);
        if (position >= 0) {
            CircleInfoModel info = mData.get(position);
            if (info != null) {
                info.delLike(objectId, AccountId);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Finds the row by id, builds a NewLikes with the server id and the current user's account id
     * and name, using the type "activity", which is the only type this adapter binds, then adds it
     * to the model and redraws the row.
     */
    public void addLike(String objectId, String id) {
        int position = getDataPosition(objectId);
        if (position >= 0) {
            CircleInfoModel itemCicleInfo = mData.get(position);
            NewLikes newLikes = new NewLikes(id, objectId, BaseApplication.getInstance().getNowUser().getAccountId(), BaseApplication.getInstance().getNowUser().getName(), "activity");
            if (itemCicleInfo != null) {
                itemCicleInfo.addLike(newLikes);
                notifyItemChanged(position);
            }
        }
    }

}
