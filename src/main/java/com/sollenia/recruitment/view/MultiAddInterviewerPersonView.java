/*
 * A FrameLayout holding one RecyclerView laid out as a four-column vertical staggered grid, with
 * all data and clicks forwarded to an InterviewerPersonAdapter. The constructors build the grid,
 * then init creates the adapter from the list, action and selection limit. Every other public
 * method uses photoAdapter, which stays null until init runs, so init must be called first.
 */
package com.sollenia.recruitment.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sollenia.recruitment.adapter.InterviewerPersonAdapter;
import com.sollenia.recruitment.model.InterviewerListInfoModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class MultiAddInterviewerPersonView extends FrameLayout {

    RecyclerView recyclerView;

    /**
     * Action modes passed through init to the adapter; the IntDef below lets lint reject other
     * ints at call sites.
     */
    public static final int ACTION_SELECT = 1;
    public static final int ACTION_ONLY_SHOW = 2;

    @IntDef({ACTION_SELECT, ACTION_ONLY_SHOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MultiPicAction {
    }

    /**
     * Assigned only in init and replaced by each later init call.
     */
    InterviewerPersonAdapter photoAdapter;

    public MultiAddInterviewerPersonView(@NonNull Context context) {
        // Chains to the three-argument constructor with style 0, so initView runs on every
        // creation path.
        this(context, null, 0);
    }

    public MultiAddInterviewerPersonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiAddInterviewerPersonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The inner list is built with this view's XML attributes as well.
        recyclerView = new RecyclerView(context, attrs);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL));
        this.addView(recyclerView);
    }

    public void init(Activity activity, @MultiPicAction int action, ArrayList<InterviewerListInfoModel> photos, int selectedlimit) {

        // Only-show mode swaps in a fresh four-column manager; select mode keeps the one from
        // initView.
        if (action == ACTION_ONLY_SHOW) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL));
        }

        photoAdapter = new InterviewerPersonAdapter(activity, photos, selectedlimit);
        photoAdapter.setAction(action);
        recyclerView.setAdapter(photoAdapter);
    }

    public void setShowNextIcon(boolean showNextIcon){
        photoAdapter.setShowNextIcon(showNextIcon);
    }

    public ArrayList<InterviewerListInfoModel> getPhotos() {
        return photoAdapter.getPhotoPaths();
    }

    public InterviewerListInfoModel getItem(int position) {
        return photoAdapter.getItem(position);
    }

    public void addPhoto(ArrayList<InterviewerListInfoModel> paths) {
        photoAdapter.addPhoto(paths);
    }

    public void refresh(ArrayList<InterviewerListInfoModel> photos) {
        photoAdapter.refreshPhoto(photos);
    }

    /**
     * Removes through the list that getPhotoPaths returns and then notifies just that position. A
     * position outside 0 to size-1 makes ArrayList.remove throw IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        photoAdapter.getPhotoPaths().remove(position);
        photoAdapter.notifyItemRemoved(position);
    }


    /**
     * Attaches to the adapter that exists now, so this must be called after init.
     */
    public void setOnItemClickListener(InterviewerPersonAdapter.OnItemClickListener onItemClickListener) {

        photoAdapter.setOnItemClickListener(onItemClickListener);
    }


}
