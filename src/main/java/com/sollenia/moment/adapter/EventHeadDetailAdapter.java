/*
 * Binds each CircleInfoModel into one detail row: a title, a date and participant line for the
 * "event" type, a vertical picture list, a likes summary cut to two lines, HTML body text, a heart
 * icon, a comment list and a delete button shown only to the creator. getDataPosition finds rows
 * by id, and createOrUpdateData and removeData use it to append, replace or drop entries. Every
 * bind overwrites layout_comment and text_comment. mDetailImgAdapter and mNewPersonCommentAdapter
 * are overwritten only when the row has pictures or comments, so setDiscuss acts on whichever rows
 * set them last. Delete clicks, including comment deletes relayed from DetailCommentAdapter, go to
 * the listener given to setOnItemClickListener.
 */
package com.sollenia.moment.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.sollenia.moment.R;
import com.sollenia.moment.po.CircleInfoModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.kit.Convert;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * 首页 活动 事件 信息
 */
public class EventHeadDetailAdapter extends BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> implements DetailCommentAdapter.OnItemClickListener {

    Context context;

    private int limitCommentCount;

    /**
     * Created on each bind that has pictures; holds the adapter of the most recently bound row.
     */
    DetailImgAdapter mDetailImgAdapter;
    /**
     * Views from the last bound row's comment block, replaced on every bind; setDiscuss writes to
     * whichever row was bound most recently.
     */
    LinearLayout layout_comment;
    TextView text_comment;
    /**
     * Assigned only by a bind whose item has at least one comment, so it stays null until such a
     * bind has happened; setDiscuss reads it.
     */
    DetailCommentAdapter mNewPersonCommentAdapter;

    public EventHeadDetailAdapter(Context context) {
        super(R.layout.item_event_head_info);
        this.context = context;
    }

    @Override
    protected void convert(final AutoBaseViewHolder holder, final CircleInfoModel item) {
        holder.getLayoutPosition();

        holder.setText(R.id.tv_title, item.getDescription());
        // getType() must not be null here. Only "event" rows show the creation date as yyyy-MM-dd
        // and the participant line, and every other type hides both. The boolean given to setGone
        // is the visibility: true shows the view, false hides it.
        if (item.getType().equals("event")) {//事件
            holder.setGone(R.id.tv_happen_time, true);
            holder.setText(R.id.tv_happen_time, JodaTimeUtils.formatMillsecondsTime(item.getCreatedTime(), "yyyy-MM-dd"));
            if (!ListUtils.isEmpty(item.getParticipantNames())) {
                holder.setGone(R.id.tv_join, true);
                holder.setText(R.id.tv_join, "参与者：" + StringUtils.joinStr(item.getParticipantNames(), "、"));
            } else {
                holder.setGone(R.id.tv_join, false);
            }
        } else {
            holder.setGone(R.id.tv_join, false);
            holder.setGone(R.id.tv_happen_time, false);
        }

        // Pictures are read as a JSON array of strings. If that parse throws, the same text is
        // split on commas instead, so both formats give a list of strings for DetailImgAdapter.
        ArrayList<String> images = null;
        if (!TextUtils.isEmpty(item.getMomentPics())) {
            try {
                images = Convert.fromJson(item.getMomentPics(), new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                if (item.getMomentPics() != null) {
                    images = StringUtils.splitToList(item.getMomentPics(), ",");
                }
            }
            holder.setGone(R.id.recyclerview, true);
            RecyclerView recyclerview = holder.getView(R.id.recyclerview);
            // A new layout manager and adapter are set on every bind, so a recycled row never
            // keeps the previous item's pictures. Nested scrolling is off so that scrolling is
            // left to the outer list.
            recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerview.setNestedScrollingEnabled(false);

            mDetailImgAdapter = new DetailImgAdapter(mContext, images);
            recyclerview.setAdapter(mDetailImgAdapter);
        } else {
            holder.setGone(R.id.recyclerview, false);
        }

        LinearLayout layout_like = holder.getView(R.id.layout_like);
        final TextView favortListTv = holder.getView(R.id.favortListTv);
        // getLikes() must not be null. The full joined name list is set first so the TextView can
        // lay it out; the pre-draw listener then checks the measured lines and, if needed,
        // shortens the text to two lines ending with the count suffix.
        if (item.getLikes().size() > 0) {
            layout_like.setVisibility(View.VISIBLE);
            List<String> stringList = new ArrayList<String>();
            for (int i = 0; i < item.getLikes().size(); i++) {
                stringList.add(item.getLikes().get(i).getName());
            }
            final String linkStr = ListUtils.join(stringList, "、");
            final String showlinkNum = "等" + item.getLikes().size() + "人赞过";
            favortListTv.setText(linkStr);
            final int moreWidth = StringUtils.getTheTextNeedWidth(favortListTv.getPaint(), showlinkNum);
            // The listener removes itself at once, so it runs only on the first draw after this
            // bind.
            favortListTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    favortListTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Line index 1 is the second line. Truncation happens when that line's right
                    // edge plus the suffix width reaches the layout width, that is, when the
                    // suffix would not fit after the second line.
                    if ((favortListTv.getLayout().getLineRight(1) + moreWidth) >= favortListTv.getLayout().getWidth()) {
                        // getLineEnd(1) is the character offset where the second line ends.
                        // Example: the line ends at 40 and the suffix for 12 likes, "等12人赞过", is 6
                        // characters long, so subStr covers indices 0-33 and subMoNumStr covers
                        // 0-34.
                        String subStr = (String) favortListTv.getText().subSequence(0, favortListTv.getLayout().getLineEnd(1) - showlinkNum.length());
                        String subMoNumStr = (String) favortListTv.getText().subSequence(0, favortListTv.getLayout().getLineEnd(1) - (showlinkNum.length() - 1));
                        String matherStr = "、";
                        // If the character just after subStr is not "、", subStr ends inside a
                        // name, so it is cut to just before its last "、" before the suffix is
                        // added.
                        if (!subMoNumStr.substring(subMoNumStr.length() - 1).equals(matherStr)) {
                            subStr = subStr.substring(0, subStr.lastIndexOf("、"));//去除最后一位不完整的姓名
                        }
                        subStr += showlinkNum;
                        favortListTv.setText(subStr);
                    } else {
                        favortListTv.setText(linkStr);
                    }
                    return true;
                }
            });
        } else {
            layout_like.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(item.getContent())) {
            holder.setGone(R.id.tv_desc, false);
        } else {
            // Newlines become <br/> and spaces become &nbsp; so fromHtml keeps the user's breaks
            // and space runs. Newlines go first: "<br/>" has no space, so the second replace
            // leaves it intact.
            String content = item.getContent().replace("\n", "<br/>");
            String later = content.replace(" ", "&nbsp;");
            Spanned speFirst;
            // From Android N the separator flags end paragraph, heading, list, div and blockquote
            // elements with a single line break; older versions use the one-argument fromHtml.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                speFirst = Html.fromHtml(later, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE);
            } else {
                speFirst = Html.fromHtml(later);
            }

            holder.setGone(R.id.tv_desc, true);
            holder.setText(R.id.tv_desc, speFirst);
        }

        // This is the same view as favortListTv; the heart is red when the current user has liked
        // the item and grey otherwise.
        TextView like = holder.getView(R.id.favortListTv);
        if (item.isMySelfLike()) {
            like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_moment_heart_red, 0, 0, 0);
        } else {
            like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_moment_heart_gray, 0, 0, 0);
        }

        layout_comment = holder.getView(R.id.layout_comment);
        text_comment = holder.getView(R.id.text_comment);
        // getDiscuss() must not be null. A fresh DetailCommentAdapter is created per bind, and it
        // reports comment deletions back to this adapter, which relays them through
        // onItemDelectCommont.
        if (item.getDiscuss().size() > 0) {
            holder.setGone(R.id.layout_comment, true);
            holder.setText(R.id.text_comment, "评论 " + ListUtils.getSize(item.getDiscuss()));

            RecyclerView item_comment_recyclerview = holder.getView(R.id.item_comment_recyclerview);
            item_comment_recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            item_comment_recyclerview.setNestedScrollingEnabled(false);
            mNewPersonCommentAdapter = new DetailCommentAdapter();
            mNewPersonCommentAdapter.setItemClickListener(EventHeadDetailAdapter.this);
            mNewPersonCommentAdapter.setNewData(item.getDiscuss());
            item_comment_recyclerview.setAdapter(mNewPersonCommentAdapter);
        } else {
            holder.setGone(R.id.layout_comment, false);
        }

        // The delete button shows only when the logged-in account id equals the item's creator,
        // and tapping it reports the item's id.
        if (BaseApplication.getInstance().getAccountId().equals(item.getCreatedUser())) {
            holder.setGone(R.id.tv_delete, true);
        } else {
            holder.setGone(R.id.tv_delete, false);
        }

        holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDelBtnClick(item.getId());
                }
            }
        });

    }

    /**
     * 获取数据列表中数据的位置
     *
     * @param momentId
     * @return
     */
    public int getDataPosition(String momentId) {
        // Scans the data list in order and skips null entries. It returns the index of the first
        // item whose id matches, or -1 when nothing matches or the list is empty; addData, setData
        // and remove take this data index.
        List<CircleInfoModel> momentList = getData();
        if (!ListUtils.isEmpty(momentList)) {
            for (int i = 0; i < momentList.size(); i++) {
                if (momentList.get(i) == null) continue;
                if (StringUtils.isEquals(momentList.get(i).getId(), momentId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 创建或更新Data
     *
     * @param model
     */
    public void createOrUpdateData(CircleInfoModel model) {
        // Null models and empty ids are ignored. A known id replaces its entry in place, and an
        // unknown id is appended at the end.
        if (model == null || TextUtils.isEmpty(model.getId())) return;

        int position = getDataPosition(model.getId());
        if (position < 0) {
            addData(model);
        } else {
            setData(position, model);
        }
    }

    /**
     * 从列表中删除此条朋友圈
     *
     * @param momentId
     */
    public void removeData(String momentId) {
        // Empty ids are ignored, and only the first entry with that id is removed.
        if (TextUtils.isEmpty(momentId)) return;
        int position = getDataPosition(momentId);
        if (position >= 0) {
            remove(position);
        }
    }

    /**
     * Every callback checks this field for null, so clicks are dropped while no listener is set.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onDelBtnClick(String momentId);

        void onItemDelectCommont(String withId, String whereId, String accountId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onItemDelectCommont(String withId, String whereId, String accountId) {
        // Each row's DetailCommentAdapter calls this method, and it passes the three arguments
        // unchanged to the outer listener.
        if (onItemClickListener != null) {
            onItemClickListener.onItemDelectCommont(withId, whereId, accountId);
        }
    }

    //设置评论
    public void setDiscuss(String wrapperId, int commentNum){
        // Updates the count text, hands wrapperId to the comment adapter from the last bind that
        // had comments, and hides the comment block once that adapter holds no data.
        text_comment.setText("评论 " + commentNum);
        mNewPersonCommentAdapter.createOrUpdateData(wrapperId);
        if(mNewPersonCommentAdapter.getData().size() <= 0){
            layout_comment.setVisibility(View.GONE);
        }
    }

    // 设置动态详情中要显示的评论数量
    public void setLimitCommentCount(int count) {
        this.limitCommentCount = count;
    }

}
