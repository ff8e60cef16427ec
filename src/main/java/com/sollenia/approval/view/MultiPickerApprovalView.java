/*
 * Shows CopyItemData entries as a four-column vertical staggered grid inside a FrameLayout, with
 * an ApprovalSelectAdapter holding the list, the maximum count and the mode. The constructors only
 * build the empty grid. init must be called first, since every other public method forwards to the
 * adapter it creates. Entries come in through init, addPhoto or refresh, and are read back as the
 * item list or as ids through getDateId.
 */
package com.sollenia.approval.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sollenia.approval.adapter.ApprovalSelectAdapter;
import com.sollenia.approval.net.data.CopyItemData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class MultiPickerApprovalView extends FrameLayout {
    ApprovalSelectAdapter photoAdapter;
    RecyclerView recyclerView;
    /**
     * Limits init's action to the two constants below; the check applies at compile time only.
     */
    @IntDef({ACTION_SELECT, ACTION_ONLY_SHOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MultiPicAction {
    }

    public static final int ACTION_SELECT = 1;
    public static final int ACTION_ONLY_SHOW = 2;

    public MultiPickerApprovalView(Context context) {
        this(context, null);
    }

    public MultiPickerApprovalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPickerApprovalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        recyclerView = new RecyclerView(context, attrs);
        // Receives the same attribute set as this layout, so XML attributes also apply to the
        // inner list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        addView(recyclerView);

    }

    /**
     * @param action      Action
     * @param photoPaths  photo path
     * @param maxCount    Configure the maximum amount of options
     */
    public void init(Activity activity, @MultiPicAction int action, ArrayList<CopyItemData> photoPaths, int maxCount) {

        if (action == ACTION_ONLY_SHOW) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        }

        // Each call builds a fresh adapter, so setMaxSize and the item listener must be applied
        // after init, not before.
        photoAdapter = new ApprovalSelectAdapter(activity, photoPaths, maxCount);
        photoAdapter.setAction(action);

        recyclerView.setAdapter(photoAdapter);

    }

    public void setMaxSize(int maxSize) {
        photoAdapter.setMaxSize(maxSize);
    }

    public ArrayList<CopyItemData> getPhotos() {
        return photoAdapter.getPhotoPaths();
    }
    public ArrayList<String> getDateId() {
        return photoAdapter.getIds();
    }


    public void addPhoto(ArrayList<CopyItemData> photoPaths) {
        photoAdapter.addPhoto(photoPaths);
    }

    public void refresh(ArrayList<CopyItemData> photoPaths) {
        photoAdapter.refreshPhoto(photoPaths);
    }

    public void setOnItemClickListener(ApprovalSelectAdapter.OnItemClickListener onItemClickListener) {
        photoAdapter.setOnItemClickListener(onItemClickListener);
    }
}
