package com.sollenia.user.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.sollenia.user.adapter.ShareSettingSelectAdapter;

import java.util.ArrayList;

import oa.library.model.ShareSettingListInfoModel;

/**
 * A grid of chosen people (share / permission lists) drawn by ShareSettingSelectAdapter, with the
 * "添加" slot the adapter adds in action 1.
 */
public class MultiSharePersonView extends RecyclerView {

    private ShareSettingSelectAdapter mAdapter;

    public MultiSharePersonView(Context context) {
        super(context);
    }

    public MultiSharePersonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param action  1 people with an add slot, 2 task labels (see ShareSettingSelectAdapter)
     * @param maxSize at most this many people; 0 or less means no limit
     */
    public void init(Context context, int action, ArrayList<ShareSettingListInfoModel> list, int maxSize, boolean isCheck) {
        mAdapter = new ShareSettingSelectAdapter(context, list, maxSize, isCheck);
        mAdapter.setAction(action);
        setLayoutManager(new GridLayoutManager(context, 5));
        setNestedScrollingEnabled(false);
        setAdapter(mAdapter);
    }

    public ArrayList<ShareSettingListInfoModel> getPhotos() {
        return mAdapter.getPhotoPaths();
    }

    public void refresh(ArrayList<ShareSettingListInfoModel> list) {
        mAdapter.refreshPhoto(list);
    }

    public void removeItem(int position) {
        mAdapter.getPhotoPaths().remove(position);
    }

    public void notifyDataSetChanged(boolean isCheck) {
        mAdapter.setIsCheck(isCheck);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(ShareSettingSelectAdapter.OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }
}
