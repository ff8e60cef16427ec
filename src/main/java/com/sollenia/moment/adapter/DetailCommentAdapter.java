/*
 * Binds NewMomentDiscuss comments to rows showing the author's avatar, name, organisation and
 * content. A comment that replies to another account gets a "回复@name:" prefix, with the "@name:"
 * part tinted grey. Tapping a row passes the author id, comment id and author name to
 * OnItemClickListener. createOrUpdateData removes the comment with a given id from the list. It
 * finds that comment through getDataPosition and then redraws every row.
 */
package com.sollenia.moment.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ListUtils;
import oa.library.view.commentView.NewMomentDiscuss;
import oa.library.widget.UserHeadView;

public class DetailCommentAdapter extends BaseQuickAdapter<NewMomentDiscuss, AutoBaseViewHolder> {

    public DetailCommentAdapter() {
        super(R.layout.item_new_person_comment);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, final NewMomentDiscuss item) {
        ((UserHeadView) helper.getView(R.id.tv_avatar)).setHead(item.getCreatedByName(), item.getAvatar());
        helper.setText(R.id.tv_disucss_conten, item.getContent());
        helper.setText(R.id.tv_name, item.getCreatedByName());
        helper.setText(R.id.tv_org_name, item.getOrgName());
        // The reply prefix is used only when the replied-to account id is non-empty; otherwise the
        // plain content is shown.
        if (!TextUtils.isEmpty(item.getReplayedAccountId())) {
            String text = "回复" + "@" + item.getReplayedName() + ":  " + item.getContent();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            //回复的变色
            ForegroundColorSpan replyNameSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_b3b5b8));
            // Span end: for a replied name "Li" the text is "回复@Li:  …" and length = 2 + 1 + 2 + 1
            // = 6. The span [2, 6) colours "@Li:" and leaves "回复" and the two spaces in the
            // default colour.
            int length = "回复".length() + "@".length() + item.getReplayedName().length() + ":".length();
            // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right at the span's end would also take
            // the grey colour.
            builder.setSpan(replyNameSpan, 2, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            helper.setText(R.id.tv_disucss_conten, builder);
        } else {
            helper.setText(R.id.tv_disucss_conten, item.getContent());
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps do nothing while no listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemDelectCommont(item.getCreatedBy(), item.getId(), item.getCreatedByName());
                }
            }
        });

    }


    /**
     * Only removes: an empty id, or one not found in the list, leaves the data unchanged. A match
     * is removed from mData and the whole list is redrawn.
     */
    public void createOrUpdateData(String commentId) {
        if (!TextUtils.isEmpty(commentId)) {
            int position = getDataPosition(commentId);
            if (position >= 0) {
                mData.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear scan that returns the first index whose id equals commentId, skipping null entries.
     * It returns -1 when the list is empty or holds no match.
     */
    public int getDataPosition(String commentId) {
        List<NewMomentDiscuss> dataList = getData();
        if (!ListUtils.isEmpty(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) != null && dataList.get(i).getId().equals(commentId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private OnItemClickListener onItemClickListener;

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemDelectCommont(String id, String commontId, String createName);
    }
}
