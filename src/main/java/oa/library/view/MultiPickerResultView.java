/*
 * Shows a list of image paths as a five-column, vertical, staggered grid, using a RecyclerView
 * created in code and a PhotoSelectAdapter. init builds the adapter from the activity, paths,
 * selection limit and camera flag, and attaches it to the list. getPhotos, addPhoto, refresh and
 * setOnItemClickListener all forward to that adapter, so init must run before any of them. Each
 * call to init replaces the adapter, along with any listener set on the old one.
 */
package oa.library.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import oa.library.adapter.PhotoSelectAdapter;

/**项目说明:图片选择性结果视图
 */
public class MultiPickerResultView extends FrameLayout {

    RecyclerView recyclerView;
    PhotoSelectAdapter photoAdapter;
    /**
     * 可选择图片
     */
    public final static int ACTION_SELECT = 1;
    /**
     * 仅用于显示图片
     */
    public final static int ACTION_ONLY_SHOW = 2;

    /**
     * The annotation is source-retained, so it only lets lint check the action arguments; at
     * runtime action is a plain int.
     */
    @IntDef({ACTION_SELECT, ACTION_ONLY_SHOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MultiPicAction {
    }
    public MultiPickerResultView(Context context) {
        this(context, null);
    }

    public MultiPickerResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiPickerResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The inner list gets this view's own attribute set, so attributes written for this view
        // in XML are also read by the RecyclerView constructor.
        recyclerView = new RecyclerView(context, attrs);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5,
                StaggeredGridLayoutManager.VERTICAL));
        addView(recyclerView);
    }
    /**
     * 设置数据源
     *
     * @param activity
     * @param action
     * @param isShowCamera
     * @param photos
     */
    public void init(Activity activity, @MultiPicAction int action, boolean isShowCamera, ArrayList<String> photos, int maxSelect) {
        // In only-show mode a fresh layout manager is installed, with the same five-column
        // vertical settings as in initView.
        if (action == ACTION_ONLY_SHOW) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(5,
                    StaggeredGridLayoutManager.VERTICAL));

        }
        // Every call creates a new adapter. Listeners attached to the previous adapter do not
        // carry over, so set them after init.
        photoAdapter = new PhotoSelectAdapter(activity, photos, maxSelect, isShowCamera);
        photoAdapter.setAction(action);
        recyclerView.setAdapter(photoAdapter);
    }

    /**
     * 获取图片
     *
     * @return 图片路径列表
     */
    public ArrayList<String> getPhotos() {
        // photoAdapter is null until init runs, so this and the forwarding methods below require
        // init first.
        return photoAdapter.getPhotoPaths();
    }

    public void addPhoto(ArrayList<String> imgs) {
        photoAdapter.addPhoto(imgs);
    }

    public void refresh(ArrayList<String> imgs) {
        photoAdapter.refreshPhoto(imgs);
    }


    public void setOnItemClickListener(PhotoSelectAdapter.OnItemClickListener listener) {
        photoAdapter.setOnItemClickListener(listener);
    }
}
