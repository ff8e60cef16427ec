/*
 * Lists approvers in a RecyclerView, inflating each row from item_approval_info with a head image,
 * a name, a next arrow and an add icon. The mode set by setAction decides how rows bind and
 * whether getItemCount adds a trailing add cell. The optional limit caps how many approvers
 * addPhoto accepts. Taps reach the caller through OnItemClickListener, and each callback receives
 * the adapter's own backing list. setAction, setMaxSize and setShowNextIcon only store values, so
 * the caller has to trigger a redraw afterwards.
 */
package com.sollenia.approval.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenia.approval.R;
import com.sollenia.approval.model.ApprovalListInfoModel;
import com.sollenia.approval.view.MultiApprovalPersonView;

import java.util.ArrayList;

import oa.library.utils.ListUtils;
import oa.library.widget.UserHeadView;

/**
 * Lists approvers. With ACTION_SELECT it is editable and ends with an add cell. With
 * ACTION_ONLY_SHOW it is a read-only chain. With the default action 0 rows are counted but nothing
 * is bound.
 */
public class ApprovalPersonAdapter extends RecyclerView.Adapter<ApprovalPersonAdapter.PhotoViewHolder> {
    private Context mContext;
    /**
     * Owned copy of the approvers. getPhotoPaths returns this same list, so changes made through
     * it show up here.
     */
    private ArrayList<ApprovalListInfoModel> itemData = new ArrayList<>();
    private int action;
    /**
     * Limit on the number of approvers; any value of zero or below is stored as -1, meaning no
     * limit.
     */
    private int isMaxSize = -1;
    /**
     * In select mode, true shows the arrow on every row; in show-only mode, true hides the arrow
     * on every row.
     */
    private boolean showNextIcon;


    private OnItemClickListener mOnItemClickListener;

    /**
     * Callbacks receive the tapped position and the adapter's live list, not a copy.
     */
    public interface OnItemClickListener {

        void onItemClick(int position, ArrayList<ApprovalListInfoModel> paths);

        void onItemLongClick(int position, ArrayList<ApprovalListInfoModel> paths);

        void onAddPhotoClick(ArrayList<ApprovalListInfoModel> paths);
    }

    public ApprovalPersonAdapter(Context mContext, ArrayList<ApprovalListInfoModel> itemData, int isMaxSize) {
        this.mContext = mContext;
        if (itemData != null && itemData.size() > 0) {
            this.itemData.addAll(itemData);
        }
        // Normalized the same way as in setMaxSize, so every later check can treat values at or
        // below zero as unlimited.
        this.isMaxSize = isMaxSize <= 0 ? -1 : isMaxSize;
    }


    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_approval_info, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {

        if (action == MultiApprovalPersonView.ACTION_SELECT) {
            if (!showNextIcon) {
                holder.iv_next.setVisibility(View.GONE);
            } else {
                holder.iv_next.setVisibility(View.VISIBLE);
            }
            // The last position is the add cell unless the list is exactly at its limit. With a
            // limit of 3 and 2 approvers, the count is 3 and position 2 is the add cell. With 3
            // approvers, position 2 shows the third approver.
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
                // Both branches set every view's visibility because holders are recycled between
                // the add cell and approver rows.
                holder.iv_add.setVisibility(View.GONE);
                holder.userHead.setVisibility(View.VISIBLE);
                holder.tvName.setVisibility(View.VISIBLE);
                ApprovalListInfoModel info = itemData.get(position);
                holder.userHead.setHead(info.getName(), info.getAvatar());
                holder.tvName.setText(info.getName());
                // The listener captures the position at bind time and reports that index until the
                // row is bound again.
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
                        // Returning false leaves the long press unconsumed, so Android may also
                        // deliver the click when the finger lifts.
                        return false;
                    }
                });
            }
        } else if (action == MultiApprovalPersonView.ACTION_ONLY_SHOW) {
            final ApprovalListInfoModel info = itemData.get(position);
            holder.userHead.setHead(info.getName(), info.getAvatar());
            holder.tvName.setText(info.getName());
            // Arrows lead from each approver to the next, so the last row never shows one; setting
            // showNextIcon to true hides them on every row.
            if (showNextIcon || position == getItemCount() - 1) {
                holder.iv_next.setVisibility(View.GONE);
            } else {
                holder.iv_next.setVisibility(View.VISIBLE);
            }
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
        // In ACTION_SELECT the count includes the add cell whenever the list is not exactly at its
        // limit.
        int count = ListUtils.getSize(itemData);
        if (action == MultiApprovalPersonView.ACTION_SELECT) {
            if (isMaxSize <= 0 || count != isMaxSize) {
                count++;
            }
        }
        return count;
    }

    public ApprovalListInfoModel getItem(int position) {
        return itemData.get(position);
    }

    /**
     * With no limit, paths are taken only while the list is empty, so later batches are dropped.
     * With a limit, paths are appended up to the free room: a limit of 5 holding 3, plus 4 new,
     * gives room 2, so only the first 2 are added.
     */
    public void addPhoto(ArrayList<ApprovalListInfoModel> paths) {
        if (paths != null && paths.size() > 0) {
            if (isMaxSize <= 0) {
                if (itemData.size() == 0) {
                    itemData.addAll(paths);
                }
            } else {
                int size = ListUtils.getSize(itemData);
                int addSize = ListUtils.getSize(paths);
                if (size < isMaxSize) {
                    int enableSize = isMaxSize - size;
                    if (enableSize >= addSize) {
                        itemData.addAll(paths);
                    } else {
                        itemData.addAll(paths.subList(0, enableSize));
                    }
                }
            }
        }

        // Runs even when nothing was added, redrawing the whole list.
        notifyDataSetChanged();
    }

    /**
     * Behaves exactly like addPhoto; existing approvers are kept, not replaced.
     */
    public void refreshPhoto(ArrayList<ApprovalListInfoModel> paths) {
        addPhoto(paths);
    }

    /**
     * Returns the backing list itself, which never includes the add cell.
     */
    public ArrayList<ApprovalListInfoModel> getPhotoPaths() {
        return itemData;
    }

    /**
     * Only stores the mode; rows keep their old layout until the data is next notified.
     */
    public void setAction(int action) {
        this.action = action;
    }

    public void setMaxSize(int isMaxSize) {
        this.isMaxSize = isMaxSize <= 0 ? -1 : isMaxSize;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_add;
        ImageView iv_next;
        UserHeadView userHead;
        TextView tvName;

        PhotoViewHolder(View itemView) {
            super(itemView);
            assiginView(itemView);
        }

        /**
         * Looks the child views up once so that each bind can reuse them.
         */
        void assiginView(View itemView) {
            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
            userHead = (UserHeadView) itemView.findViewById(R.id.user_head);
            tvName = (TextView) itemView.findViewById(R.id.user_name);
            iv_next = (ImageView) itemView.findViewById(R.id.iv_next);
        }


    }
}
