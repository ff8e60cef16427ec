/*
 * Shows people as heads with names in a RecyclerView, in a mode chosen by setAction. In select
 * mode, getItemCount adds one slot after the people for an add button until the maximum is
 * reached, and onBindViewHolder draws that last slot as the button. In show-only mode only people
 * are shown. Clicks on the heads and on the add button are passed to the OnItemClickListener along
 * with the adapter's own list. addPhoto appends people up to the maximum and redraws the whole
 * list.
 */
package com.sollenia.personnel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenia.personnel.R;
import com.sollenia.personnel.model.ApprovalListInfoModel;
import com.sollenia.personnel.view.MultiApprovalPersonView;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.ListUtils;
import oa.library.widget.UserHeadView;

/**
 * 功能：人员头像列表适配器
 */
public class ApprovalPersonAdapter extends RecyclerView.Adapter<ApprovalPersonAdapter.PhotoViewHolder> {
    private Context mContext;
    private ArrayList<ApprovalListInfoModel> itemData = new ArrayList<>();
    /**
     * The constructor and setMaxSize turn any value of zero or below into -1, so the test
     * isMaxSize > 0 means a limit is set.
     */
    private int isMaxSize = -1;//最大数量，-1 表示不限
    /**
     * Compared with MultiApprovalPersonView.ACTION_SELECT and ACTION_ONLY_SHOW. For a value
     * matching neither, getItemCount returns just the people and onBindViewHolder binds nothing.
     */
    private int action; /* 动作 1:可以增加 2:不可增加 */
    private boolean showNextIcon;
    private OnItemClickListener mOnItemClickListener;

    public void setShowNextIcon(boolean showNextIcon) {
        this.showNextIcon = showNextIcon;
    }

    public ApprovalPersonAdapter(Context mContext, ArrayList<ApprovalListInfoModel> list, int maxSize) {
        this.mContext = mContext;
        // Copies the references into the adapter's own list, so later adds to the caller's list do
        // not change the adapter.
        if (list != null && list.size() > 0) {
            this.itemData.addAll(list);
        }
        this.isMaxSize = maxSize <= 0 ? -1 : maxSize;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.approval_info_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        // At the maximum the last slot is a person. For example, with a maximum of 3 and 3 people
        // the count is 3, and position 2 goes to the else branch and shows the third person.
        if (action == MultiApprovalPersonView.ACTION_SELECT) {
            // The next arrow appears on every slot except the last, whether the last slot is the
            // add button or a person.
            if (showNextIcon && position != getItemCount() - 1) {
                holder.iv_next.setVisibility(View.VISIBLE);
            } else {
                holder.iv_next.setVisibility(View.GONE);
            }
            if (position == getItemCount() - 1 && (isMaxSize <= 0 || itemData.size() != isMaxSize)) {
                // All three views have their visibility set in both branches, because a recycled
                // holder may come from the other kind of slot.
                holder.iv_add.setVisibility(View.VISIBLE);
                holder.userHead.setVisibility(View.GONE);
                holder.tvName.setVisibility(View.GONE);
                holder.iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onAddPhotoClick(itemData);
                        }
                    }
                });
            } else {
                holder.iv_add.setVisibility(View.GONE);
                holder.userHead.setVisibility(View.VISIBLE);
                holder.tvName.setVisibility(View.VISIBLE);

                ApprovalListInfoModel model = this.itemData.get(position);
                holder.userHead.setHead(model.getName(), model.getAvatar());
                holder.tvName.setText(model.getName());
                holder.userHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // The listener receives the adapter's own list, so any edit a handler
                            // makes to it changes the adapter's data.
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
                        // deliver the normal click.
                        return false;
                    }
                });

            }
        } else if (action == MultiApprovalPersonView.ACTION_ONLY_SHOW) {
            // In this mode the count equals the list size, so every position is a person.
            ApprovalListInfoModel model = this.itemData.get(position);
            holder.userHead.setHead(model.getName(), model.getAvatar());
            holder.tvName.setText(model.getName());
            if (showNextIcon && position != getItemCount() - 1) {
                holder.iv_next.setVisibility(View.VISIBLE);
            } else {
                holder.iv_next.setVisibility(View.GONE);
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

    @Override
    public int getItemCount() {
        // Example in select mode with a maximum of 3: 2 people give 3 slots and 3 people also give
        // 3. With no limit, an empty list gives 1 slot, the add button alone.
        int itemSize = ListUtils.getSize(this.itemData);
        if (action == MultiApprovalPersonView.ACTION_SELECT) {//可以新增
            if (isMaxSize > 0) { //有设置最大数量
                if (itemSize != isMaxSize) {
                    itemSize += 1;//未达到最大数量时需要多一个添加按钮
                }
            } else {
                itemSize += 1;
            }
        }
        return itemSize;
    }

    /**
     * 得到当前项
     */
    public ApprovalListInfoModel getItem(int position) {
        return this.itemData.get(position);
    }

    /**
     * 添加人员，不超过最大数量
     */
    public void addPhoto(ArrayList<ApprovalListInfoModel> datas) {
        if (datas != null && datas.size() > 0) {
            // With no maximum, people are added only while the list is empty; otherwise the call
            // just redraws.
            if (isMaxSize <= 0) {
                if (itemData.size() == 0) {
                    this.itemData.addAll(datas);
                }
            } else {
                int selectSize = ListUtils.getSize(this.itemData);
                int addSize = ListUtils.getSize(datas);
                if (selectSize < isMaxSize) {
                    // where is the room left. With a maximum of 3, 1 selected and 4 offered, where
                    // is 2 and only the first two offered are added. At the maximum nothing is
                    // added.
                    int where = isMaxSize - selectSize;
                    if (where >= addSize) {
                        this.itemData.addAll(datas);
                    } else {
                        List<ApprovalListInfoModel> subList = datas.subList(0, where);
                        this.itemData.addAll(subList);
                    }
                }
            }
        }
        // Runs even when nothing was added.
        notifyDataSetChanged();
    }

    /**
     * 刷新人员
     */
    public void refreshPhoto(ArrayList<ApprovalListInfoModel> datas) {
        // Goes through addPhoto, so it appends to the current people rather than replacing them.
        addPhoto(datas);
    }

    /**
     * 返回当前人员列表
     */
    public ArrayList<ApprovalListInfoModel> getPhotoPaths() {
        // Returns the internal list, not a copy; changes made through it skip the maximum and are
        // not drawn until a notify call.
        return this.itemData;
    }

    /**
     * 设置动作
     *
     * @param action 动作 1:可以增加 2:不可增加
     */
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * 设置最大数量
     */
    public void setMaxSize(int maxSize) {
        // Neither trims people already held nor redraws; only later counts, binds and addPhoto
        // calls see the new value.
        this.isMaxSize = maxSize <= 0 ? -1 : maxSize;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<ApprovalListInfoModel> itemData);

        void onItemLongClick(int position, ArrayList<ApprovalListInfoModel> itemData);

        /**
         * 功能：添加按钮点击
         */
        void onAddPhotoClick(ArrayList<ApprovalListInfoModel> itemPhotos);
    }

    /**
     * Holds the four views of approval_info_item, looked up once for each inflated row.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_add;
        ImageView iv_next;
        UserHeadView userHead;
        TextView tvName;

        PhotoViewHolder(View itemView) {
            super(itemView);
            assiginView(itemView);
        }

        void assiginView(View itemView) {
            this.iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
            this.userHead = (UserHeadView) itemView.findViewById(R.id.user_head);
            this.tvName = (TextView) itemView.findViewById(R.id.user_name);
            this.iv_next = (ImageView) itemView.findViewById(R.id.iv_next);
        }
    }
}
