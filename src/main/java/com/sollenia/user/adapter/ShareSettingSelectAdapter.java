/*
 * Shows selectable sharers (action 1) or task tags (action 2) as avatar cells; with the default
 * action of 0 nothing is bound and getItemCount returns the plain list size, so setAction must be
 * called before the list is laid out. In sharer mode, a trailing "添加" cell is added unless the
 * list has reached its maximum size. addPhoto merges incoming selections within that maximum. Taps
 * on the add cell, an avatar or a delete icon go to OnItemClickListener together with the live
 * backing list, so changes the listener makes to that list show on the next bind.
 */
package com.sollenia.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.user.R;

import java.util.ArrayList;

import oa.library.model.ShareSettingListInfoModel;
import oa.library.utils.ListUtils;
import oa.library.widget.UserHeadView;

/**
 *可选择的共享人，标签列表adapter
 **/
public class ShareSettingSelectAdapter extends RecyclerView.Adapter<ShareSettingSelectAdapter.PhotoViewHolder> {
    private Context mContext;
    /**
     * The constructor copies the caller's items into this list, but getPhotoPaths hands this same
     * instance back out.
     */
    private ArrayList<ShareSettingListInfoModel> itemData = new ArrayList<>();
    /**
     * -1 means no limit; any size of zero or below is stored as -1.
     */
    private int isMaxSize = -1;
    private OnItemClickListener mOnItemClickListener;
    private boolean isCheck;
    private int action;  //1：选择共享人，2：任务标签

    public ShareSettingSelectAdapter(Context context, ArrayList<ShareSettingListInfoModel> data, int maxSize, boolean isCheck) {
        this.mContext = context;
        if (data != null && data.size() > 0) {
            itemData.addAll(data);
        }
        // For example, a maxSize of 0 becomes -1 (no limit), while 5 caps the list at five items.
        isMaxSize = maxSize <= 0 ? -1 : maxSize;
        this.isCheck = isCheck;
    }

    /**
     * Does not refresh the list; the new mode applies from the next bind.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_sharing_setting, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        if (action == 1) { //共享人
            // This matches getItemCount, which adds one extra position under the same condition,
            // so the item lookup below never reads past the list. With a max of 3, two items give
            // a count of 3, and position 2 is the add cell; three items give a count of 3 with no
            // add cell.
            if (position == getItemCount() - 1 && (isMaxSize <= 0 || itemData.size() != isMaxSize)) {
                holder.iv_add.setVisibility(View.VISIBLE);
                holder.userHead.setVisibility(View.GONE);
                holder.ivDelect.setVisibility(View.GONE);
                holder.tvName.setText("添加");
                holder.tvName.setTextColor(Color.parseColor("#24BD48"));
                holder.iv_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onAddPhotoClick(itemData);
                        }
                    }
                });
            } else {
                ShareSettingListInfoModel item = itemData.get(position);
                // In check mode every item is shown, dept items included; only items with an empty
                // type get a delete icon.
                if (isCheck) {
                    setVisible(holder.layout_person);
                    holder.userHead.setVisibility(View.VISIBLE);//显示的用户头像
                    holder.iv_add.setVisibility(View.GONE);//添加无法显示
                    if (TextUtils.isEmpty(item.getType())) {
                        holder.ivDelect.setVisibility(View.VISIBLE);
                    }  else {
                        holder.ivDelect.setVisibility(View.GONE);//删除组织不可删除显示
                    }
                } else {
                    //当前项类型是否为人
                    if (!TextUtils.isEmpty(item.getType()) && item.getType().equals("dept")) {
                        setGone(holder.layout_person);
                    } else {
                        setVisible(holder.layout_person);
                        holder.userHead.setVisibility(View.VISIBLE);//显示的用户头像
                        holder.iv_add.setVisibility(View.GONE);//添加无法显示
                        if (TextUtils.isEmpty(item.getType())) {
                            holder.ivDelect.setVisibility(View.VISIBLE);
                        }  else {
                            holder.ivDelect.setVisibility(View.GONE);//删除组织不可删除显示
                        }
                    }
                }
                // The avatar and name are bound even for collapsed dept items.
                holder.userHead.setDefaultHead(item.getName(), item.getAvatar(),15,11);
                holder.tvName.setText(item.getName());
                holder.tvName.setTextColor(Color.parseColor("#1D2226"));
                holder.userHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // The position is the one captured when this cell was bound.
                            mOnItemClickListener.onItemClick(position, itemData);
                        }
                    }
                });
                holder.ivDelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onDelectItemClick(position, itemData);
                        }
                    }
                });
            }
        } else if (action == 2) {  //任务标签
            // Tag mode has no add cell, and this branch never changes the visibility of the add
            // icon, the delete icon or layout_person.
            ShareSettingListInfoModel item = itemData.get(position);
            holder.userHead.setHead(item.getName(),11,item.getAvatar());
            holder.tvName.setText(item.getName());
            holder.tvName.setTextColor(Color.parseColor("#1D2226"));
            holder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, itemData);
                    }
                }
            });
            holder.ivDelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onDelectItemClick(position, itemData);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        int itemCount = ListUtils.getSize(itemData);
        if (action == 1) {
            // For example, with a max of 4 and 4 items the count stays 4; with 3 items it is 4,
            // and the last cell is the add cell.
            if (isMaxSize > 0 && itemCount == isMaxSize) {
                return itemCount;
            } else {
                return itemCount + 1;
            }
        }
        return itemCount;
    }

    public ShareSettingListInfoModel getItem(int position) {
        return itemData.get(position);
    }

    /**
     * Null or empty input changes nothing but still refreshes the list. Without a limit, the list
     * is replaced only when the incoming size differs; when the sizes match, the current items are
     * kept as they are. With a limit, items are appended up to the free space: with a max of 5,
     * three held items and four incoming, only the first two incoming items are added.
     */
    public void addPhoto(ArrayList<ShareSettingListInfoModel> data) {
        if (data != null && data.size() > 0) {
            if (isMaxSize <= 0) {
                if (itemData.size() != data.size()) {
                    itemData.clear();
                }

                if (itemData.size() == 0) {
                    itemData.addAll(data);
                }

            } else {
                int a = ListUtils.getSize(itemData);
                int b = ListUtils.getSize(data);
                if (a < isMaxSize) {
                    int distance = isMaxSize - a;
                    if (distance >= b) {
                        itemData.addAll(data);
                    } else {
                        itemData.addAll(data.subList(0, distance));
                    }

                }
            }
        }
        this.notifyDataSetChanged();

    }

    /**
     * Same as addPhoto.
     */
    public void refreshPhoto(ArrayList<ShareSettingListInfoModel> data) {
        addPhoto(data);
    }

    /**
     * Returns the live backing list; any change made through it reaches the adapter without a
     * refresh.
     */
    public ArrayList<ShareSettingListInfoModel> getPhotoPaths() {
        return itemData;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Does not trim items already held or refresh the list; the new limit applies from the next
     * call to addPhoto or the next bind.
     */
    public void setMaxSize(int size) {
        isMaxSize = size <= 0 ? -1 : size;
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_add;
        ImageView ivDelect;
        UserHeadView userHead;
        LinearLayout layout_person;
        TextView tvName;

        PhotoViewHolder(View itemView) {
            super(itemView);
            assiginView(itemView);
        }

        void assiginView(View itemView) {
            layout_person = (LinearLayout) itemView.findViewById(R.id.layout_person);
            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
            userHead = (UserHeadView) itemView.findViewById(R.id.user_head);
            tvName = (TextView) itemView.findViewById(R.id.user_name);
            ivDelect = (ImageView) itemView.findViewById(R.id.iv_delect);

        }


    }

    /**
     * Restores WRAP_CONTENT height and MATCH_PARENT width, undoing setGone's 0×0 size when a
     * recycled holder that showed a dept item is reused.
     */
    private void setVisible(LinearLayout view){
        //获得view的布局参数
        ViewGroup.LayoutParams params = view.getLayoutParams();
        view.setVisibility(View.VISIBLE);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }

    /**
     * Zeroing the size on top of GONE makes sure the collapsed item takes no space.
     */
    private void setGone(LinearLayout view){
        //获得view的布局参数
        ViewGroup.LayoutParams params = view.getLayoutParams();
        //将布局参数高度设置为0
        view.setVisibility(View.GONE);
        params.height = 0;
        params.width = 0;
        view.setLayoutParams(params);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * Every callback gets the adapter's live list, not a copy.
     */
    public interface OnItemClickListener {
        void onAddPhotoClick(ArrayList<ShareSettingListInfoModel> dataList);
        void onItemClick(int position, ArrayList<ShareSettingListInfoModel> dataList);
        void onDelectItemClick(int position, ArrayList<ShareSettingListInfoModel> dataList);
    }

}
