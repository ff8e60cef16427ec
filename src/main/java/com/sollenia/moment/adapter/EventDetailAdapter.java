/*
 * Renders CircleInfoModel events as cards showing the date, title, type label, participants,
 * pictures, formatted content, like and comment counts, liker names and a nested comment list.
 * Taps on the card and on its like, comment and comment-list controls go to OnItemClickListener,
 * with the row position captured at bind time. Long-pressing the content highlights it and offers
 * to copy it to the clipboard. createOrUpdateData and removeData keep the list keyed by event id
 * through getDataPosition. setLimitCommentCount sets the value handed to every comment list bound
 * afterwards.
 */
package com.sollenia.moment.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.sollenia.moment.R;
import com.sollenia.moment.po.CircleInfoModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.kit.Convert;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.view.PicSimpleRecyclerView;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.view.commentView.CommentAdapter;
import oa.library.view.commentView.CommentRecyclerView;
import oa.library.view.commentView.NewMomentDiscuss;

public class EventDetailAdapter extends BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> {
    /**
     * Passed to each nested CommentRecyclerView in convert; it is 0 until setLimitCommentCount is
     * called and affects only rows bound after that call.
     */
    private int limitCommentCount;

    @Override
    protected void convert(AutoBaseViewHolder helper, final CircleInfoModel item) {
        // setGone(id, true) shows a view and false hides it. The timeline date views are hidden
        // and only the yyyy-MM-dd date from createdTime (milliseconds) is shown.
        helper.setGone(R.id.view_line, false);
        helper.setGone(R.id.tv_day, false);
        helper.setGone(R.id.tv_year, false);
        helper.setGone(R.id.tv_happen_time, true);
        helper.setText(R.id.tv_happen_time, JodaTimeUtils.formatMillsecondsTime(item.getCreatedTime(), "yyyy-MM-dd"));
        helper.setText(R.id.tv_title, item.getDescription());
        // "corporate_events" shows 公司大事件 and "emp_activity" shows 员工活动. Any other type, including
        // null, hides the label, since equals is called on the literal.
        if ("corporate_events".equals(item.getType())) {
            helper.setText(R.id.tv_type, "公司大事件");
            helper.setGone(R.id.tv_type, true);
        } else if ("emp_activity".equals(item.getType())) {
            helper.setText(R.id.tv_type, "员工活动");
            helper.setGone(R.id.tv_type, true);
        } else {
            helper.setGone(R.id.tv_type, false);
        }
        // Participant names are joined with "、", e.g. [A, B] gives "参与者：A、B".
        if (!ListUtils.isEmpty(item.getParticipantNames())) {
            helper.setGone(R.id.tv_join, true);
            helper.setText(R.id.tv_join, "参与者：" + StringUtils.joinStr(item.getParticipantNames(), "、"));
        } else {
            helper.setGone(R.id.tv_join, false);
        }
        // momentPics is first parsed as a JSON string array. If parsing throws, it is split on
        // commas, e.g. "a.jpg,b.jpg" gives [a.jpg, b.jpg]. A null momentPics leaves mData null.
        ArrayList<String> mData = null;
        if (item.getMomentPics() != null) {
            try {
                mData = (ArrayList<String>) Convert.fromJson(item.getMomentPics(), new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                if (item.getMomentPics() != null)
                    mData = StringUtils.splitToList(item.getMomentPics(), ",");
            }
        }
        //图片
        PicSimpleRecyclerView pic_recyclerView = (PicSimpleRecyclerView) helper.getView(R.id.pic_recyclerView);
        // The picture list always receives mData, even null or empty, and is then hidden when
        // there is nothing to show.
        pic_recyclerView.setAdapterView(mData, true);
        if (!ListUtils.isEmpty(mData)) {
            pic_recyclerView.setVisibility(View.VISIBLE);
        } else {
            pic_recyclerView.setVisibility(View.GONE);
        }
        // Every listener below reports this bind-time value, not the row's position when the tap
        // happens.
        final int layoutPosition = helper.getLayoutPosition();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, layoutPosition);
                }

            }
        });
        if (TextUtils.isEmpty(item.getContent())) {
            helper.setGone(R.id.tv_desc, false);
        } else {
            helper.setGone(R.id.tv_desc, true);
            // Html.fromHtml collapses whitespace and ignores newlines, so they become <br/> and
            // &nbsp; to keep line breaks and repeated spaces.
            final String cont = item.getContent().replace("\n", "<br/>").replace(" ", "&nbsp;");
            Spanned convertCommontent = null;
            // API 24+ uses the flagged overload; older versions only have the single-argument
            // fromHtml.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                convertCommontent = Html.fromHtml(cont, Html.FROM_HTML_MODE_COMPACT);
            } else {
                convertCommontent = Html.fromHtml(cont);
            }
            helper.setText(R.id.tv_desc, convertCommontent);
            final TextView contentView = helper.getView(R.id.tv_desc);
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The grey highlight is cleared again in showDialog's dismiss listener.
                    // Returning false leaves the long press unconsumed.
                    contentView.setBackgroundColor(Color.parseColor("#FFDAD9DA"));
                    showDialog(contentView);
                    return false;
                }
            });
        }
        // The comment count is the size of the discuss list.
        helper.setText(R.id.tv_comment, "" + ListUtils.getSize(item.getDiscuss()));
        helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onCommentBtnClick(item, layoutPosition);
                }
            }
        });
        TextView tv_like = helper.getView(R.id.tv_like);
        // A red heart marks an event the current user has liked; otherwise the heart is grey.
        if (item.isMySelfLike()) {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_moment_heart_red, 0, 0, 0);
        } else {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_moment_heart_gray, 0, 0, 0);
        }
        helper.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The flag asks for the opposite of the current state: true to like, false to
                    // unlike. The adapter does not change the item itself, so the new state
                    // appears only after the row is rebound.
                    if (item.isMySelfLike()) {
                        onItemClickListener.onLikeBtnClick(item, layoutPosition, false);
                    } else
                        onItemClickListener.onLikeBtnClick(item, layoutPosition, true);
                }
            }
        });
        tv_like.setText("" + ListUtils.getSize(item.getLikes()));
        List<String> likeNameList = item.getLikeNameList();
        if (!ListUtils.isEmpty(likeNameList)) {
            helper.setGone(R.id.favortListTv, true);
            helper.setText(R.id.favortListTv, StringUtils.joinStr(likeNameList, "、"));
        } else {
            helper.setGone(R.id.favortListTv, false);
        }
        List<NewMomentDiscuss> comments = item.getDiscuss();
        CommentRecyclerView comment = (CommentRecyclerView) helper.getView(R.id.rv_comment);
        // Turning off nested scrolling on API 21+ keeps the inner comment list from scrolling
        // apart from the outer list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            comment.setNestedScrollingEnabled(false);
        }
        // The comment list and its listener are set up only when there are comments; otherwise the
        // list is hidden.
        if (ListUtils.isEmpty(comments)) {
            comment.setVisibility(View.GONE);
        } else {
            comment.setVisibility(View.VISIBLE);
            comment.setAdapterView(comments, limitCommentCount);
            comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(CommentAdapter adapter, View view, int position) {
                    if (onItemClickListener != null) {
                        // The tapped comment is read from the inner adapter and passed with both
                        // the event's row position and the comment's own index.
                        CircleCommentModel commentModel = adapter.getItem(position);
                        onItemClickListener.onItemCommentReply(item, layoutPosition, commentModel, position);
                    }
                }

                @Override
                public void onFooterViewClick(View view, CommentAdapter adapter) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCommentFooterClick(view, item, layoutPosition);
                    }
                }
            });
        }

        // The divider separates likes from comments, so it shows only when both exist. The
        // triangle is hidden only when both are empty.
        View divider = helper.getView(R.id.v_divider);
        if (!ListUtils.isEmpty(likeNameList) && !ListUtils.isEmpty(comments)) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        if (ListUtils.isEmpty(likeNameList) && ListUtils.isEmpty(comments)) {
            helper.setGone(R.id.imv_triangle, false);
        } else {
            helper.setGone(R.id.imv_triangle, true);
        }
    }

    /**
     * Builds a list dialog from R.array.ItemArray. Choosing index 0 copies the content's displayed
     * text to the clipboard under the label 内容 and shows a toast; no other index has an action
     * here.
     */
    private void showDialog(final TextView mTvContent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(mContext.getResources().getStringArray(R.array.ItemArray), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setPrimaryClip(ClipData.newPlainText("内容", mTvContent.getText().toString()));
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                // Resets the background to transparent, undoing the long-press highlight however
                // the dialog closes.
                mTvContent.setBackgroundColor(0);
            }
        });
        dialog.show();
    }


    /**
     * Linear scan that returns the first index whose id matches via StringUtils.isEquals, skipping
     * null entries. It returns -1 when the list is empty or holds no match.
     */
    public int getDataPosition(String id) {
        List<CircleInfoModel> dataList = getData();
        if (!ListUtils.isEmpty(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) != null && StringUtils.isEquals(dataList.get(i).getId(), id)) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Upsert keyed by id: null data or an empty id is ignored, an unknown id is appended at the
     * end, and a known id replaces the row in place.
     */
    public void createOrUpdateData(CircleInfoModel data) {
        if (data != null && !TextUtils.isEmpty(data.getId())) {
            int position = getDataPosition(data.getId());
            if (position < 0) {
                addData(data);
            } else {
                setData(position, data);
            }
        }

    }

    /**
     * Removes the first row with this id; an empty or unknown id changes nothing.
     */
    public void removeData(String id) {
        if (!TextUtils.isEmpty(id)) {
            int position = getDataPosition(id);
            if (position >= 0) {
                remove(position);
            }
        }
    }

    public EventDetailAdapter() {
        super(R.layout.item_event_info);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Must be called before rows bind for the limit to reach their comment lists.
     */
    public void setLimitCommentCount(int limitCommentCount) {
        this.limitCommentCount = limitCommentCount;
    }

    /**
     * Every position argument is the layout position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(@NonNull CircleInfoModel circleInfo, int position);

        void onItemCommentReply(@NonNull CircleInfoModel circleInfo, int position, @NonNull CircleCommentModel circleComment, int commentPosition);

        void onLikeBtnClick(@NonNull CircleInfoModel circleInfo, int position, boolean like);

        void onCommentBtnClick(@NonNull CircleInfoModel circleInfo, int position);

        void onCommentFooterClick(View textView, @NonNull CircleInfoModel circleInfo, int position);

    }
}
