/*
 * Binds comments into rows that show the author's name, an optional replied-to name and the
 * comment text.
 */
package com.sollenia.workbench.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.CommentModel;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;

public class CommentAdapter extends BaseQuickAdapter<CommentModel, AutoBaseViewHolder> {

    public CommentAdapter() {
        super(R.layout.item_comment_work);
    }

    public CommentAdapter(List<CommentModel> data) {
        super(R.layout.item_comment_work, data);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, CommentModel item) {

        // Null names become empty strings, so a missing or empty replied-to name hides the reply
        // section (setGone with false) and a present one shows it with the name.
        String name = item.getName() == null ? "" : item.getName();
        String replyedName = item.getReplayedName() == null ? "" : item.getReplayedName();
        helper.setText(R.id.tv_first_name,name);
        if (TextUtils.isEmpty(replyedName)){
            helper.setGone(R.id.replay_ll,false);
        }else {
            helper.setGone(R.id.replay_ll,true);
            helper.setText(R.id.tv_second_name,replyedName);
        }
        helper.setText(R.id.tv_content,item.getContent());
    }
}
