/*
 * Wraps a RecyclerView in a FrameLayout to show ApprovalListInfoModel entries in a four-column
 * vertical staggered grid. The constructors build the grid, and init then creates the
 * ApprovalPersonAdapter from the entries, a maximum selection count and an action code. All later
 * public methods forward to that adapter, so init must run first or photoAdapter is still null.
 */
package com.sollenia.personnel.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sollenia.personnel.adapter.ApprovalPersonAdapter;
import com.sollenia.personnel.model.ApprovalListInfoModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class MultiApprovalPersonView extends FrameLayout {
    /**
     * Action codes passed to init and handed to the adapter through setAction; only
     * ACTION_ONLY_SHOW gets extra handling in this view.
     */
    public static final int ACTION_SELECT = 1;
    public static final int ACTION_ONLY_SHOW = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface MultiPicAction {
    }

    ApprovalPersonAdapter photoAdapter;

    RecyclerView recyclerView;

    public MultiApprovalPersonView(Context context) {
        this(context, null);
    }

    public MultiApprovalPersonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiApprovalPersonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The inner RecyclerView is built with the attribute set this view was inflated with, so
        // those XML attributes reach it too.
        recyclerView = new RecyclerView(context, attrs);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        addView(recyclerView);
    }

    public void init(Activity activity, @MultiPicAction int action,
                     ArrayList<ApprovalListInfoModel> photos, int maxSelectCount) {
        // Show-only mode installs a new four-column vertical grid manager in place of the one set
        // in initView.
        if (action == ACTION_ONLY_SHOW) {
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(4,
                    OrientationHelper.VERTICAL);
            recyclerView.setLayoutManager(manager);
        }
        // Each call to init builds a fresh adapter, so a click listener set on an earlier adapter
        // is dropped.
        photoAdapter = new ApprovalPersonAdapter(activity, photos, maxSelectCount);
        photoAdapter.setAction(action);
        recyclerView.setAdapter(photoAdapter);
    }

    public void setShowNextIcon(boolean show) {
        photoAdapter.setShowNextIcon(show);
    }

    public ArrayList<ApprovalListInfoModel> getPhotos() {
        return photoAdapter.getPhotoPaths();
    }

    public ApprovalListInfoModel getItem(int position) {
        return photoAdapter.getItem(position);
    }

    public void addPhoto(ArrayList<ApprovalListInfoModel> photos) {
        photoAdapter.addPhoto(photos);
    }

    public void refresh(ArrayList<ApprovalListInfoModel> photos) {
        photoAdapter.refreshPhoto(photos);
    }

    public void removeItem(int position) {
        // Removes the entry at position from the adapter's list and notifies only that slot; a
        // position outside 0 to size minus one makes ArrayList.remove throw
        // IndexOutOfBoundsException.
        photoAdapter.getPhotoPaths().remove(position);
        photoAdapter.notifyItemRemoved(position);
    }

    public void setOnItemClickListener(ApprovalPersonAdapter.OnItemClickListener onItemClickListener) {
        photoAdapter.setOnItemClickListener(onItemClickListener);
    }
}
