/*
 * Lists comments with the author's avatar, name, organization and content. A row tap passes the
 * author id and comment id to the listener set through setItemClickListener. createOrUpdateData
 * removes a comment by id, using getDataPosition to find its row.
 */
package com.sollenia.user.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.po.NewMomentDiscuss;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ListUtils;
import oa.library.widget.UserHeadView;

public class NewPersonCommentAdapter extends BaseQuickAdapter<NewMomentDiscuss, AutoBaseViewHolder> {

    private OnItemClickListener onItemClickListener;

    public NewPersonCommentAdapter() {
        super(R.layout.item_new_person_comment);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, NewMomentDiscuss item) {
        UserHeadView head = helper.getView(R.id.tv_avatar);
        head.setHead(item.getCreatedByName(), item.getAvatar());
        helper.setText(R.id.tv_disucss_conten, item.getContent());
        helper.setText(R.id.tv_name, item.getCreatedByName());
        helper.setText(R.id.tv_org_name, item.getOrgName());
        // A new click listener is attached on each bind, so the tap reports the comment now in
        // this row; with no listener registered, taps do nothing.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemDelectCommont(item.getCreatedBy(), item.getId());
                }
            }
        });
    }


    public void createOrUpdateData(String commonentId) {
        // An empty or null id, or an id not in the list, leaves the data untouched; a match
        // removes that one row and redraws the whole list.
        if (TextUtils.isEmpty(commonentId)) {
            return;
        }
        int position = getDataPosition(commonentId);
        if (position >= 0) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    public int getDataPosition(String commonentId) {
        List<NewMomentDiscuss> data = mData;
        if (ListUtils.isEmpty(data)) {
            return -1;
        }
        for (int i = 0; i < data.size(); i++) {
            // Returns the first match only and skips null entries; if ids repeat, later copies
            // stay in the list.
            if (data.get(i) != null && data.get(i).getId().equals(commonentId)) {
                return i;
            }
        }
        return -1;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemDelectCommont(String createrId, String commentId);
    }
}
