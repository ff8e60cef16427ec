/*
 * RecyclerView that lays out a three-column grid and does not take part in nested scrolling.
 * setAdapterView copies the picture list, works out a cell size from the screen width, and hands
 * both to PicAdapter. When preview is asked for, a tap finds the hosting Activity by unwrapping
 * the view's context and opens PreviewImageActivity at the tapped position with the copied list.
 */
package oa.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.PicAdapter;
import oa.library.base.ui.file.PreviewImageActivity;

/**
 * Grid of pictures, three a row; a tap can open them in the image preview.
 */
public class PicSimpleRecyclerView extends RecyclerView {

    private static final int SPAN_COUNT = 3;

    public PicSimpleRecyclerView(Context context) {
        this(context, null);
    }

    public PicSimpleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        setNestedScrollingEnabled(false);
    }

    /**
     * Shows the pictures (null shows none); with preview true a tap opens the preview at that
     * picture.
     */
    public void setAdapterView(List<String> pics, boolean preview) {
        // Copying keeps later changes to the caller's list out of the adapter and the preview;
        // null becomes an empty list.
        final ArrayList<String> list = pics == null ? new ArrayList<String>() : new ArrayList<>(pics);
        float density = getResources().getDisplayMetrics().density;
        // Side is (screen width − 28dp) / 3; at 1080 px wide and density 3 that is (1080 − 84) / 3
        // = 332 px, passed to PicAdapter together with MATCH_PARENT.
        int side = (int) ((getResources().getDisplayMetrics().widthPixels - 28 * density) / SPAN_COUNT);
        PicAdapter adapter = new PicAdapter(list, LayoutParams.MATCH_PARENT, side);
        // 4dp of spacing, which is 12 px at density 3.
        adapter.setSpaceWith((int) (4 * density));
        if (preview) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // The view's context can be a wrapper around the Activity; if no Activity is
                    // found, the tap does nothing.
                    Activity activity = findActivity(getContext());
                    if (activity != null) {
                        PreviewImageActivity.launch(activity, list, position);
                    }
                }
            });
        }
        setAdapter(adapter);
    }

    private static Activity findActivity(Context context) {
        // Follows the getBaseContext chain until an Activity turns up; a context that is not a
        // ContextWrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
