/*
 * Shows the chosen copy recipients in a RecyclerView with a trailing add cell. Each recipient's
 * id, name and avatar are held in three lists that are filled from CopyItemData. addPhoto appends
 * up to the optional limit, while refreshPhoto empties the lists and loads a new set. The add cell
 * passes the name list to onAddPhotoClick, and recipient cells carry no click listener.
 */
package com.sollenia.approval.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenia.approval.R;
import com.sollenia.approval.net.data.CopyItemData;
import com.sollenia.approval.view.MultiPickerApprovalView;

import java.util.ArrayList;

import oa.library.utils.ListUtils;
import oa.library.widget.UserHeadView;

/**
 * Copy-recipient picker. The id, name and avatar lists run in parallel by index. Only
 * ACTION_ONLY_SHOW binds anything, and the count comes from the name list.
 */
public class ApprovalSelectAdapter extends RecyclerView.Adapter<ApprovalSelectAdapter.PhotoViewHolder> {
    private Context mContext;
    /**
     * Holds the last list passed to the constructor, addPhoto or refreshPhoto. It is the caller's
     * own list, not a copy, and it is not trimmed to the limit.
     */
    private ArrayList<CopyItemData> itemData = new ArrayList<>();
    private int action;
    /**
     * Filled only by the constructor, addPhoto and refreshPhoto; getIds returns this live list.
     */
    private final ArrayList<String> id=new ArrayList<>();
    private final ArrayList<String> name=new ArrayList<>();
    private final ArrayList<String> avatar=new ArrayList<>();
    /**
     * Any value of zero or below is stored as -1, meaning no limit.
     */
    private int isMaxSize = -1;


    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {

        void onItemClick(int position, ArrayList<String> paths);
        void onAddPhotoClick(ArrayList<String> paths);

    }

    public ApprovalSelectAdapter(Context mContext, ArrayList<CopyItemData> itemData, int isMaxSize) {
        this.mContext = mContext;
        if (itemData != null && itemData.size() > 0){
            for (int i=0;i<itemData.size();i++){
                id.add(itemData.get(i).getId());
                name.add(itemData.get(i).getName());
                avatar.add(itemData.get(i).getAvatar());
            }
            this.itemData=itemData;

        }
        this.isMaxSize = isMaxSize <= 0 ? -1 : isMaxSize;
    }


    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_approval_info, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {

        if (action == MultiPickerApprovalView.ACTION_ONLY_SHOW) {
            // Mirrors getItemCount: the last position is the add cell unless the name list is
            // exactly at its limit. With a limit of 3 and 2 names there are 3 rows, and row 2
            // shows the add icon with an empty name.
            if (position == getItemCount() - 1 && (isMaxSize <= 0 || name.size() != isMaxSize)) {
                holder.userHead.setImageResource(R.drawable.ic_approval_add);
                holder.tvName.setText("");

                holder.userHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onAddPhotoClick(name);
                        }
                    }
                });
            } else {
                // Clears any add listener left on a recycled holder before drawing the recipient.
                holder.userHead.setOnClickListener(null);
                holder.userHead.setHead(name.get(position), avatar.get(position));
                holder.tvName.setText(name.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counting names keeps the row count in line with the list that onBindViewHolder reads.
        int count = ListUtils.getSize(name);
        if (action == MultiPickerApprovalView.ACTION_ONLY_SHOW) {
            if (isMaxSize <= 0 || count != isMaxSize) {
                count++;
            }
        }
        return count;
    }


    /**
     * info must not be null because its size is read before any check. The three temporary lists
     * are built from it in the same order, so index i refers to the same recipient in each.
     */
    public void addPhoto(ArrayList<CopyItemData> info) {

        ArrayList<String> id=new ArrayList<>();
        ArrayList<String> name=new ArrayList<>();
        ArrayList<String> avatar=new ArrayList<>();
        this.itemData=info;
        for (int i = 0; i < info.size(); i++) {
            id.add(info.get(i).getId());
            name.add(info.get(i).getName());
            avatar.add(info.get(i).getAvatar());
        }


        if (name != null && name.size() > 0) {
            // With no limit, every entry is appended to all three lists.
            if (isMaxSize <= 0) {

                    this.id.addAll(id);
                    this.name.addAll(name);
                    this.avatar.addAll(avatar);

            } else {
                // Each list is trimmed separately to the room left. A limit of 4 holding 1, plus 5
                // new, gives room 3, so each list takes its first 3 entries and the lists stay
                // aligned.
                int size = ListUtils.getSize(this.id);
                int addSize = ListUtils.getSize(id);
                if (size < isMaxSize) {
                    int enableSize = isMaxSize - size;
                    if (enableSize >= addSize) {
                        this.id.addAll(id);
                    } else {
                        this.id.addAll(id.subList(0, enableSize));
                    }
                }
                int size1 = ListUtils.getSize(this.name);
                int addSize1 = ListUtils.getSize(name);
                if (size1 < isMaxSize) {
                    int enableSize = isMaxSize - size1;
                    if (enableSize >= addSize1) {
                        this.name.addAll(name);
                    } else {
                        this.name.addAll(name.subList(0, enableSize));
                    }
                }         int size2 = ListUtils.getSize(this.avatar);
                int addSize2 = ListUtils.getSize(avatar);
                if (size2 < isMaxSize) {
                    int enableSize = isMaxSize - size2;
                    if (enableSize >= addSize2) {
                        this.avatar.addAll(avatar);
                    } else {
                        this.avatar.addAll(avatar.subList(0, enableSize));
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the three lists first, so the new set replaces the current recipients instead of
     * adding to them.
     */
    public void refreshPhoto(ArrayList<CopyItemData> paths) {
        id.clear();
        name.clear();
        avatar.clear();
        this.itemData=paths;
        addPhoto(paths);
    }

    /**
     * Returns the list last handed in, which may hold more entries than are shown when a limit
     * applied.
     */
    public ArrayList<CopyItemData> getPhotoPaths() {
        return itemData;
    }
    /**
     * The live id list, trimmed to the limit and in display order.
     */
    public ArrayList<String> getIds() {
        return id;
    }

    /**
     * Only ACTION_ONLY_SHOW draws rows and adds the add cell. The new mode takes effect on the
     * next redraw.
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
        UserHeadView userHead;
        TextView tvName;

        PhotoViewHolder(View itemView) {
            super(itemView);
            assiginView(itemView);
        }

        void assiginView(View itemView) {
            userHead = (UserHeadView) itemView.findViewById(R.id.user_head);
            tvName = (TextView) itemView.findViewById(R.id.user_name);
        }


    }
}
