/*
 * Binds activity and notice entries into feed rows. Each row gets a title chosen by type, the
 * company name, an update time, HTML-rendered content, an image grid, a mentioned-people line,
 * like and comment counts, liker names and a comment list. Clicks on delete, comment, like, a
 * comment item and the comment footer go to one OnItemClickListener, with the entry and the layout
 * position captured at bind time. getDataPosition finds entries by id, and createOrUpdateData and
 * removeData use it, so an existing id is replaced in place rather than added twice.
 */
package com.sollenia.moment.adapter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.sollenia.moment.R;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.view.CustomNineGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.kit.Convert;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.view.commentView.CommentAdapter;
import oa.library.view.commentView.CommentRecyclerView;
import oa.library.view.commentView.NewMomentDiscuss;

public class ActivityNotiveAdapter extends BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> {

    private static final int MAX_LINE = 5;
    private final List<Integer> needCollapseList = new ArrayList<>();
    /**
     * One listener serves all row actions. Every click handler checks it for null, so a click
     * before setOnItemClickListener does nothing.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Passed to CommentRecyclerView.setAdapterView on each bind. It stays 0 until
     * setLimitCommentCount is called, and a new value reaches only rows bound after the call.
     */
    private int limitCommentCount;

    public ActivityNotiveAdapter() {
        super(R.layout.item_circle_list);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, final CircleInfoModel info) {

        // The divider is visible on every row except the last. With three items, the entry at data
        // index 2 has it hidden.
        holder.setGone(R.id.list_divider, getDataPosition(info.getId()) != ListUtils.getSize(getData()) - 1);

        // Captured once per bind. The click listeners below report this value, so they give the
        // position as of this bind, not as of the click.
        final int layoutPosition = holder.getLayoutPosition();

        if (!TextUtils.isEmpty(info.getParticipant())) {
            // In the "company" participant mode, notices hide the mentioned line and other types
            // list the names after the 提到了 prefix, with no count.
            if (info.getParticipantJson().equals("company")) {
                if (info.getType().equals("msg")) {
                    holder.setGone(R.id.layout_participant_names, false);
                } else {
                    if (!ListUtils.isEmpty(info.getParticipantNames())) {
                        holder.setGone(R.id.layout_participant_names, true);
                        holder.setText(R.id.tv_participant_names, "提到了" + StringUtils.joinStr(info.getParticipantNames(), "、"));
                    } else {
                        holder.setGone(R.id.layout_participant_names, false);
                    }
                }
            } else if (!ListUtils.isEmpty(info.getParticipantNames())) {
                holder.setGone(R.id.layout_participant_names, true);
                holder.setText(R.id.tv_participant_names, "提到了" + StringUtils.joinStr(info.getParticipantNames(), "、") + "等" + info.getParticipantNames().size() + "人");
            } else {
                holder.setGone(R.id.layout_participant_names, false);
            }
        }

        // This runs after the participant block: hidden for "msg" and when there are no
        // participants, otherwise the block above decides.
        if (info.getType().equals("msg") || TextUtils.isEmpty(info.getParticipant())) {
            holder.setGone(R.id.layout_participant_names, false);
        }

        final ImageView avatar = holder.getView(R.id.tv_avatar);

        // Only these two types set the title; for any other type tv_title is not written during
        // this bind.
        if (info.getType().equals("activity")) {
            holder.setText(R.id.tv_title, "公司活动");
        } else if (info.getType().equals("msg")) {
            holder.setText(R.id.tv_title, "通知");
        }

        holder.setText(R.id.tv_time, JodaTimeUtils.dsplayTime(info.getUpdatedTime()));
        // Every row shows the current company name as the author, taken from the application
        // rather than from the entry.
        holder.setText(R.id.tv_name, BaseApplication.getInstance().getCompanyName());

        final TextView tvContent = holder.getView(R.id.tv_content);

        // Empty or null content hides the text view.
        if (TextUtils.isEmpty(info.getContent())) {
            holder.setGone(R.id.tv_content, false);
        } else {
            // Html.fromHtml collapses newlines and runs of spaces, so they are turned into <br/>
            // and &nbsp; first. For example, "a  b\nc" becomes "a&nbsp;&nbsp;b<br/>c".
            String htmlText = info.getContent().replace("\n", "<br/>");
            htmlText = htmlText.replace(" ", "&nbsp;");
            Spanned spanned = null;
            // FROM_HTML_MODE_COMPACT needs API 24 (N), so older versions use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT);
            } else {
                spanned = Html.fromHtml(htmlText);
            }
            holder.setText(R.id.tv_content, spanned);
        }

        // momentPics is first read as a JSON string array, e.g. ["a.jpg","b.jpg"]. If that parse
        // throws, the raw text is split on commas, so a.jpg,b.jpg also yields two paths. A null
        // value leaves picsList null.
        List<String> picsList = null;
        if (info.getMomentPics() != null) {
            try {
                Type stringListType = new TypeToken<List<String>>() {
                }.getType();
                ArrayList<String> imgs = Convert.fromJson(info.getMomentPics(), stringListType);
                picsList = imgs;
            } catch (Exception e) {
                if (info.getMomentPics() != null) {
                    List<String> strings = StringUtils.splitToList(info.getMomentPics(), ",");
                    picsList = strings;
                }
            }
        }
        CustomNineGridView nineGridView = holder.getView(R.id.rv_image);

        // The grid receives the list even when it is null or empty, and is then hidden when there
        // is nothing to show.
        nineGridView.setNineGridAdapter(picsList);
        if (ListUtils.isEmpty(picsList)) {
            nineGridView.setVisibility(View.GONE);
        } else {
            nineGridView.setVisibility(View.VISIBLE);
        }

        // Delete is offered only on entries created by the signed-in account.
        if (BaseApplication.getInstance().getAccountId().equals(info.getCreatedUser())) {
            holder.setGone(R.id.tv_delete, true);
        } else {
            holder.setGone(R.id.tv_delete, false);
        }

        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The entry's id is what onDelBtnClick receives.
                    onItemClickListener.onDelBtnClick(info.getId());
                }
            }
        });

        //评论
        holder.setText(R.id.tv_comment, "" + ListUtils.getSize(info.getDiscuss()));
        // Tapping the counter hands the entry and the bound position to onCommentBtnClick.
        holder.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onCommentBtnClick(info, layoutPosition);
                }
            }
        });

        final TextView tvLike = holder.getView(R.id.tv_like);
        // A red heart and highlight colour mean the current user has liked the entry; otherwise
        // grey is used.
        if (info.isMySelfLike()) {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
            tvLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
        } else {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
            tvLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
        }
        holder.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The flag is the state wanted after the tap: true to like when not yet liked,
                    // false to unlike. isMySelfLike is read at click time, so the model has to
                    // change before the next tap will flip the flag.
                    if (info.isMySelfLike()) {
                        onItemClickListener.onLikeBtnClick(info, layoutPosition, false);
                    } else {
                        onItemClickListener.onLikeBtnClick(info, layoutPosition, true);
                    }
                }
            }
        });

        // The like count is the number of liker names.
        tvLike.setText("" + ListUtils.getSize(info.getLikeNameList()));

        //点赞
        final List<String> likeList = info.getLikeNameList();
        // Liker names are joined with 、 into one line, and the line is hidden when there are none.
        if (!ListUtils.isEmpty(likeList)) {
            holder.setGone(R.id.favortListTv, true);
            holder.setText(R.id.favortListTv, StringUtils.joinStr(likeList, "、"));
        } else {
            holder.setGone(R.id.favortListTv, false);
        }

        //评论
        final List<NewMomentDiscuss> commentList = info.getDiscuss();
        CommentRecyclerView commentRecyclerView = holder.getView(R.id.rv_comment);
        // Turned off only on API 21 and above, so the comment list does not take part in nested
        // scrolling inside the feed row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            commentRecyclerView.setNestedScrollingEnabled(false);

        if (ListUtils.isEmpty(commentList)) {
            commentRecyclerView.setVisibility(View.GONE);
        } else {
            commentRecyclerView.setVisibility(View.VISIBLE);
            commentRecyclerView.setAdapterView(commentList, limitCommentCount);
            commentRecyclerView.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(CommentAdapter commentAdapter, View view, int position) {
                    if (onItemClickListener != null) {
                        // The tapped comment comes from the inner CommentAdapter. pos is its index
                        // within the comment list, while layoutPosition is the feed row.
                        CircleCommentModel commentListBean = commentAdapter.getItem(position);
                        onItemClickListener.onItemCommentReply(info, layoutPosition, commentListBean, position);
                    }
                }

                @Override
                public void onFooterViewClick(View globalCommentView, CommentAdapter commentAdapter) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCommentFooterClick(globalCommentView, info, layoutPosition);
                    }
                }
            });
        }

        View vDivider = holder.getView(R.id.v_divider);
        // The separator between likes and comments shows only when both exist, and the triangle
        // pointer shows when at least one exists.
        if (!ListUtils.isEmpty(likeList) && !ListUtils.isEmpty(commentList)) {
            vDivider.setVisibility(View.VISIBLE);
        } else {
            vDivider.setVisibility(View.GONE);
        }

        if (ListUtils.isEmpty(likeList) && ListUtils.isEmpty(commentList)) {
            holder.setGone(R.id.imv_triangle, false);
        } else {
            holder.setGone(R.id.imv_triangle, true);
        }
    }

    /**
     * Linear scan by id. It returns the first data index whose getId() matches the argument via
     * StringUtils.isEquals, skipping null items. It returns -1 when nothing matches or the list is
     * empty. The index counts into getData() and has no header offset.
     */
    public int getDataPosition(String createdTime) {
        List<CircleInfoModel> data = getData();
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                CircleInfoModel momentsBean = data.get(i);
                if (momentsBean != null && StringUtils.isEquals(momentsBean.getId(), createdTime)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Upsert by id: an unknown id is appended at the end and a known one is replaced in place.
     * Null data or an empty id is ignored.
     */
    public void createOrUpdateData(CircleInfoModel data) {
        if (data != null && !TextUtils.isEmpty(data.getId())) {
            int dataPosition = getDataPosition(data.getId());
            if (dataPosition < 0) {
                addData(data);
            } else {
                setData(dataPosition, data);
            }
        }
    }

    /**
     * Removes the first entry with this id. An empty id, or one that is not present, does nothing.
     */
    public void removeData(String id) {
        if (!TextUtils.isEmpty(id)) {
            int dataPosition = getDataPosition(id);
            if (dataPosition >= 0) {
                remove(dataPosition);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setLimitCommentCount(int limitCommentCount) {
        this.limitCommentCount = limitCommentCount;
    }

    /**
     * Row callbacks. Each position argument is the holder's layout position at bind time, which
     * counts any header views.
     */
    public interface OnItemClickListener {
        void onAvatarClick(@NonNull CircleInfoModel moment, int position);

        void onCommentBtnClick(@NonNull CircleInfoModel moment, int position);

        void onItemCommentReply(@NonNull CircleInfoModel moment, int position, @NonNull CircleCommentModel commentModel, int pos);

        void onCommentFooterClick(View globalCommentView, @NonNull CircleInfoModel moment, int position);

        void onDelBtnClick(String createdTime);

        void onLikeBtnClick(@NonNull CircleInfoModel moment, int position, boolean isLike);
    }
}
