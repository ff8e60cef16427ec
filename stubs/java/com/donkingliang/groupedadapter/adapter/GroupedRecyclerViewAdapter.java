/* Stand-in for com.donkingliang.groupedadapter's GroupedRecyclerViewAdapter (not served): a RecyclerView adapter of groups, each an optional header, its children and an optional footer. */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener onHeaderClickListener;
    private OnChildClickListener onChildClickListener;

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    /** The groups or their sizes changed. */
    public void changeDataSet() {
        notifyDataSetChanged();
    }

    /** The children of the group were shown. */
    public void insertChildren(int groupPosition) {
        // Redraws every row with notifyDataSetChanged, where the library notifies only the range
        // of the group's inserted children.
        notifyDataSetChanged();
    }

    /** The children of the group were hidden. */
    public void removeChildren(int groupPosition) {
        // Redraws every row with notifyDataSetChanged, where the library notifies only the range
        // of the group's removed children.
        notifyDataSetChanged();
    }

    private int groupSize(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    /** {group, child} for an adapter position; child is -1 for a header and -2 for a footer. */
    private int[] locate(int position) {
        for (int group = 0; group < getGroupCount(); group++) {
            int size = groupSize(group);
            if (position < size) {
                if (hasHeader(group)) {
                    if (position == 0) {
                        return new int[]{group, -1};
                    }
                    position--;
                }
                return new int[]{group, position < getChildrenCount(group) ? position : -2};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += groupSize(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int child = locate(position)[1];
        return child == -1 ? TYPE_HEADER : child == -2 ? TYPE_FOOTER : TYPE_CHILD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final int[] at = locate(position);
        if (at[1] == -1) {
            onBindHeaderViewHolder(holder, at[0]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onHeaderClickListener != null) {
                        onHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, at[0]);
                    }
                }
            });
        } else if (at[1] == -2) {
            onBindFooterViewHolder(holder, at[0]);
        } else {
            onBindChildViewHolder(holder, at[0], at[1]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildClickListener != null) {
                        onChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, at[0], at[1]);
                    }
                }
            });
        }
    }
}
