/*
 * Shows discussion entries with an avatar, name, creation time and content, and marks replies with
 * a prefix that names the replied-to person in a muted color. Tapping a row passes its creator id,
 * comment id and creator name to the listener set through setItemClickListener. createOrUpdateData
 * removes a comment by id and redraws the list.
 */
package com.sollenia.workbench.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ViewLogDetailsModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.widget.UserHeadView;

public class DiscussAdapter extends BaseQuickAdapter<ViewLogDetailsModel.DiscussListModel, AutoBaseViewHolder> {
    public DiscussAdapter() {
        super(R.layout.item_new_person_comment);
    }


    @Override
    protected void convert(AutoBaseViewHolder helper, final ViewLogDetailsModel.DiscussListModel item) {
        // The bottom divider is hidden only on the row at the last position.
        helper.setVisible(R.id.view_bottom,helper.getLayoutPosition()!=getItemCount()-1);
        UserHeadView userHeadView = helper.getView(R.id.tv_avatar);
        userHeadView.setDefaultHead(item.getCreatedByName(), item.getAvatar(), 16.0F);
        TextView tv_dicuss_conten = helper.getView(R.id.tv_disucss_conten);
        if (!TextUtils.isEmpty(item.getReplayedAccountId())) {
            String contens = "回复@" + item.getReplayedName() + ":  " + item.getContent();
            SpannableStringBuilder builder = new SpannableStringBuilder(contens);
            // The span runs from index 2 (the "@") up to, but not including, index name length +
            // 4; for a name "ab" the text "回复@ab:  ..." colors indices 2 to 5, that is "@ab:". The
            // replied-to name must be non-null here.
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_b3b5b8)), 2, item.getReplayedName().length() + 3 + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_dicuss_conten.setText(builder);
        }else {
            helper.setText(R.id.tv_disucss_conten, item.getContent());
        }
        helper.setText(R.id.tv_name, item.getCreatedByName());
        helper.setText(R.id.tv_org_name, JodaTimeUtils.formatMillsecondsTime(item.getCreatedTime(), "yyyy-MM-dd HH:mm"));
        // The listener field is read at click time, so a listener set after rows are bound still
        // receives taps.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemDelectCommont(item.getCreatedBy(), item.getId(), item.getCreatedByName());
                }
            }
        });
    }


    /**
     * Only removes: an empty id returns at once, the first entry with a matching id is dropped and
     * the list redraws, and an unknown id changes nothing.
     */
    public void createOrUpdateData(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        int dataPosition = getDataPosition(commentId);
        if (dataPosition >= 0) {
            mData.remove(dataPosition);
            notifyDataSetChanged();
        }
    }

    /**
     * Compares the argument with each entry's comment id, calling equals on that id, so every
     * non-null entry needs a non-null id; returns -1 for an empty list or no match.
     */
    public int getDataPosition(String userId) {
        List<ViewLogDetailsModel.DiscussListModel> list = this.mData;
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null && list.get(i).getId().equals(userId)) {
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

        void onItemDelectCommont(String creatUserId, String commontId, String name);
    }
}
