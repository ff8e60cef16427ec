/*
 * Shows participants in a RecyclerView, each with an avatar and a name, marks the first one as
 * manager, and forwards taps with the model and position to an optional listener.
 */
package com.sollenia.calendar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenia.calendar.R;
import com.sollenia.calendar.model.MeetingUserModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.widget.UserHeadView;

public class SelectMemberAdapter extends RecyclerView.Adapter<SelectMemberAdapter.SharePeopleViewHolder> {

    /**
     * 参与人数据
     */
    private List<MeetingUserModel> mListData = new ArrayList<>();
    /**
     * item的点击事件
     */
    private OnItemClickListener    mOnItemClickListener;

    @Override
    public SelectMemberAdapter.SharePeopleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SharePeopleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_share_hlv_people, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectMemberAdapter.SharePeopleViewHolder holder, final int position) {
        final MeetingUserModel model = mListData.get(position);

        String name = model.getName();
        // The manager mark is set on both paths because holders are recycled, and only position 0
        // shows it.
        if (position == 0) {
            holder.iv_manager.setVisibility(View.VISIBLE);
        } else {
            holder.iv_manager.setVisibility(View.GONE);
        }
        // The avatar is drawn from the name and the avatar value. The name is used as it is, with
        // no nickname fallback.
        holder.tv_avatar.setDefaultHead(name, model.getAvatar(), 16.0F, 12);
        holder.user_name.setText(name);
        // The position is the one captured at this bind, so it is stale if the list changes
        // without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.itemClick(v, model, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list starts empty, but setListData may pass null, which this turns into zero rows.
        if (mListData == null) {
            return 0;
        }
        return mListData.size();
    }

    /**
     * Stores the reference without copying or notifying, so the caller must refresh the adapter.
     */
    public void setListData(List<MeetingUserModel> list) {
        this.mListData = list;
    }

    public class SharePeopleViewHolder extends RecyclerView.ViewHolder {

        /**
         * item的布局
         */
        private View          itemView;
        /**
         * 姓名
         */
        private TextView      user_name;
        private UserHeadView  tv_avatar;
        /**
         * 会议主持人
         */
        private ImageView     iv_manager;

        public SharePeopleViewHolder(View itemView) {
            super(itemView);
            // This field shadows the inherited itemView and is set to the same view.
            this.itemView = itemView;
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            tv_avatar = (UserHeadView) itemView.findViewById(R.id.tv_avatar);
            iv_manager = (ImageView) itemView.findViewById(R.id.iv_manager);
        }
    }

    /**
     * 点击事件，选择参与人
     */
    public interface OnItemClickListener {
        void itemClick(View view, MeetingUserModel model, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
