/*
 * Shows interviewers as a row of avatar-and-name cells in a RecyclerView. In select mode a
 * trailing add cell is appended until the list reaches the limit, and in show-only mode only the
 * people appear. getItemCount and onBindViewHolder both read action and isMaxSize, so setAction
 * and setMaxSize should be called before the list is laid out. Taps on the add cell and taps or
 * long presses on a head go to the listener together with the adapter's own backing list.
 * addPhoto, and refreshPhoto through it, append within the limit and redraw every cell.
 */
package com.sollenia.recruitment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenia.recruitment.R;
import com.sollenia.recruitment.model.InterviewerListInfoModel;
import com.sollenia.recruitment.view.MultiAddInterviewerPersonView;

import java.util.ArrayList;

import oa.library.utils.ListUtils;
import oa.library.widget.UserHeadView;

public class InterviewerPersonAdapter extends RecyclerView.Adapter<InterviewerPersonAdapter.PhotoViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    private boolean showNextIcon;
    private int action;//操作：1 可添加，2 仅查看
    private int isMaxSize = -1;//最多可添加的条目数，-1 为不限制
    private ArrayList<InterviewerListInfoModel> itemData = new ArrayList<>();

    public InterviewerPersonAdapter(Context mContext, ArrayList<InterviewerListInfoModel>
            itemData, int maxSize) {
        this.mContext = mContext;
        if (itemData != null && itemData.size() > 0) {
            this.itemData.addAll(itemData);
        }
        // Items are copied into this adapter's own list, so the caller's list object isn't kept; a
        // maxSize of 0 or less becomes -1.
        this.isMaxSize = (maxSize <= 0 ? -1 : maxSize);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_interviewer_info,
                parent, false);
        return new PhotoViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        if (action == MultiAddInterviewerPersonView.ACTION_SELECT) {
            // The last position is the add cell while there is no limit or the limit isn't
            // reached, e.g. max 3 with 2 items gives count 3 and position 2 is the add cell, while
            // with 3 items every position is a person.
            if (position == getItemCount() - 1 && (isMaxSize <= 0 || itemData.size() != isMaxSize)) {
                holder.iv_add.setVisibility(View.VISIBLE);
                holder.userHead.setVisibility(View.GONE);
                holder.tvName.setVisibility(View.GONE);
                holder.iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onAddPhotoClick(itemData);
                        }
                    }
                });
            } else {
                holder.iv_add.setVisibility(View.GONE);
                holder.userHead.setVisibility(View.VISIBLE);
                holder.tvName.setVisibility(View.VISIBLE);

                // The add cell takes the extra last index, so here position is always below
                // itemData.size().
                InterviewerListInfoModel model = itemData.get(position);

                holder.userHead.setHead(model.getName(), model.getAvatar());
                holder.tvName.setText(model.getName());

                holder.userHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // position is the final value captured at bind time, not looked up
                            // again when clicked.
                            mOnItemClickListener.onItemClick(position, itemData);
                        }
                    }
                });

                holder.userHead.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemLongClick(position, itemData);
                        }
                        // Returning false leaves the long press unconsumed, so the view's click
                        // listener can also fire when the finger lifts.
                        return false;
                    }
                });


            }
        } else if (action == MultiAddInterviewerPersonView.ACTION_ONLY_SHOW) {
            InterviewerListInfoModel model = itemData.get(position);

            holder.userHead.setHead(model.getName(), model.getAvatar());
            holder.tvName.setText(model.getName());

            holder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, itemData);
                    }
                }
            });

            holder.userHead.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemLongClick(position, itemData);
                    }
                    return false;
                }
            });
        }

    }

    public void setShowNextIcon(boolean showNextIcon) {
        this.showNextIcon = showNextIcon;
    }

    @Override
    public int getItemCount() {
        int count = ListUtils.getSize(itemData);
        if (action == MultiAddInterviewerPersonView.ACTION_SELECT) {
            // The extra one is the add cell, e.g. no limit with 4 items gives 5, and max 3 with 3
            // items gives 3.
            return count = isMaxSize <= 0 || count != isMaxSize ? count + 1 : count;
        } else {
            return count;
        }
    }

    /**
     * 通过下标，获取条目
     */
    public InterviewerListInfoModel getItem(int position) {
        // Indexes the data list directly, so in select mode the add cell's position is past its
        // end and throws.
        return itemData.get(position);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_add;

        UserHeadView userHead;

        TextView tvName;

        PhotoViewHolder(View itemView) {
            super(itemView);
            assiginView(itemView);
        }

        void assiginView(View itemView) {
            // These ids must exist in item_interviewer_info, which onCreateViewHolder inflates.
            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
            userHead = (UserHeadView) itemView.findViewById(R.id.user_head);
            tvName = (TextView) itemView.findViewById(R.id.user_name);
        }
    }

    /**
     * With no limit, items are added only when the list is empty; with a limit, only as many as
     * fit, e.g. max 5, 3 held and 4 given leaves room for 2, so the first 2 are taken.
     */
    public void addPhoto(ArrayList<InterviewerListInfoModel> photos) {
        if (photos != null && photos.size() > 0) {
            if (isMaxSize <= 0) {
                if (itemData.size() == 0) {
                    itemData.addAll(photos);
                }
            } else {
                int size = ListUtils.getSize(itemData);
                int size1 = ListUtils.getSize(photos);
                if (size < isMaxSize) {
                    int s = isMaxSize - size;
                    if (s >= size1) {
                        itemData.addAll(photos);
                    } else {
                        itemData.addAll(photos.subList(0, s));
                    }
                }
            }
        }

        // Runs even when nothing was added, so every cell is rebound in any case.
        notifyDataSetChanged();
    }

    public void refreshPhoto(ArrayList<InterviewerListInfoModel> photos) {
        addPhoto(photos);
    }

    /**
     * Returns the live list, so changes made through it don't notify the adapter.
     */
    public ArrayList<InterviewerListInfoModel> getPhotoPaths() {
        return itemData;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setMaxSize(int maxSize) {
        // Items already held are not trimmed and no redraw is requested.
        isMaxSize = maxSize <= 0 ? -1 : maxSize;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Every callback gets the adapter's own list rather than a copy.
     */
    public interface OnItemClickListener {

        void onAddPhotoClick(ArrayList<InterviewerListInfoModel> photos);

        void onItemClick(int position, ArrayList<InterviewerListInfoModel> photos);

        void onItemLongClick(int position, ArrayList<InterviewerListInfoModel> photos);
    }
}
