/*
 * Binds meeting participants into avatar cells. Each cell uses the name, or the nickname when the
 * name is empty, and the manager mark is toggled on for the first position alone.
 */
package com.sollenia.calendar.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.calendar.R;
import com.sollenia.calendar.model.MeetingUserModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.widget.UserHeadView;

public class PeopleListAdapter extends BaseQuickAdapter<MeetingUserModel, AutoBaseViewHolder> {

    public PeopleListAdapter() {
        super(R.layout.item_list_hlv_people);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, MeetingUserModel item) {
        String name = item.getName();
        if (TextUtils.isEmpty(name)) {
            name = item.getNickname();
        }

        int position = helper.getLayoutPosition();
        helper.setGone(R.id.iv_manager, position == 0);

        UserHeadView headView = helper.getView(R.id.tv_avatar);
        // At most nine cells show a head: positions 0–7 use the avatar, position 8 shows a more
        // icon, and later positions are hidden. Example: twelve people give eight avatars, one
        // more icon and three hidden cells.
        if (position < 8) {
            helper.setGone(R.id.tv_avatar, true);
            headView.setHead(name, 8.0F, item.getAvatar());
        } else if (position == 8) {
            helper.setGone(R.id.tv_avatar, true);
            headView.setHead(name, 8.0F, R.drawable.more_user_icon);
        } else {
            helper.setGone(R.id.tv_avatar, false);
        }
    }
}
