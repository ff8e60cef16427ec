/*
 * Binds each ScheduleUserModel to a share-list row. It hides the accept-status view, shows the
 * name, and draws the avatar from the name and avatar URL. Long clicks on the row content are
 * reported to the host.
 */
package com.sollenia.calendar.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.calendar.R;
import com.sollenia.calendar.model.ScheduleUserModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.widget.UserHeadView;

public class SharePeopleListAdapter extends BaseQuickAdapter<ScheduleUserModel, AutoBaseViewHolder> {

    private int mType;

    public SharePeopleListAdapter(int type) {
        super(R.layout.item_schedule_share_content);
        mType = type;
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ScheduleUserModel item) {
        // The accept status is always hidden here, whatever the model holds.
        helper.setGone(R.id.accept_status,false);
        String name = item.getName();
        helper.setText(R.id.user_name,name);
        ((UserHeadView)helper.getView(R.id.tv_avatar)).setHead(name,item.getAvatar());

        // BaseQuickAdapter sends long clicks on rl_content to the adapter's item-child long-click
        // listener, so the owner has to set one to react.
        helper.addOnLongClickListener(R.id.rl_content);
    }

}
