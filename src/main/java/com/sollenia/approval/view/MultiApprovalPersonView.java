/*
 * Shows approval persons as a four-column vertical staggered grid by wrapping a RecyclerView in a
 * FrameLayout and keeping all list state in an ApprovalPersonAdapter. The constructors only build
 * the empty grid. init must run before any other public method, because each of them forwards to
 * the adapter that init creates, and that field is null until then.
 */
package com.sollenia.approval.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sollenia.approval.adapter.ApprovalPersonAdapter;
import com.sollenia.approval.model.ApprovalListInfoModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class MultiApprovalPersonView extends FrameLayout {

    ApprovalPersonAdapter photoAdapter;
    RecyclerView recyclerView;

    /**
     * Restricts init's action argument to the two constants below. With SOURCE retention the check
     * exists only for lint and the compiler, not at run time.
     */
    @IntDef({ACTION_SELECT, ACTION_ONLY_SHOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MultiPicAction {
    }

    public static final int ACTION_SELECT = 1;
    public static final int ACTION_ONLY_SHOW = 2;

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
        // The inner list gets the same attribute set as this layout, so XML attributes given to
        // the view also reach the RecyclerView.
        recyclerView = new RecyclerView(context, attrs);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        addView(recyclerView);

    }

    /**
     * @param action      Action
     * @param statusSel   approval persons
     * @param maxCount    Configure the maximum amount of options
     */
    public void init(Activity activity, @MultiPicAction int action, ArrayList<ApprovalListInfoModel> statusSel, int maxCount) {

        if (action == ACTION_ONLY_SHOW) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        }

        // A new adapter is built on every call, replacing the earlier one and whatever was set on
        // it.
        photoAdapter = new ApprovalPersonAdapter(activity, statusSel, maxCount);
        photoAdapter.setAction(action);

        recyclerView.setAdapter(photoAdapter);

    }

    public void setShowNextIcon(boolean showNextIcon){
        photoAdapter.setShowNextIcon(showNextIcon);
    }

    public ArrayList<ApprovalListInfoModel> getPhotos() {

        return photoAdapter.getPhotoPaths();
    }

    public ApprovalListInfoModel getItem(int position){
        return photoAdapter.getItem(position);
    }

    public void addPhoto(ArrayList<ApprovalListInfoModel> statusSel) {
        photoAdapter.addPhoto(statusSel);
    }

    public void refresh(ArrayList<ApprovalListInfoModel> statusSel) {
        photoAdapter.refreshPhoto(statusSel);
    }

    /**
     * Removes the entry from the list the adapter returns, then notifies only that position so the
     * grid animates one removal instead of rebinding all rows. The position must be a valid index
     * of that list.
     */
    public void removeItem(int position) {
        photoAdapter.getPhotoPaths().remove(position);
        photoAdapter.notifyItemRemoved(position);
    }

    public void setOnItemClickListener(ApprovalPersonAdapter.OnItemClickListener onItemClickListener) {
        photoAdapter.setOnItemClickListener(onItemClickListener);
    }
}
