/*
 * Shows a list of image URL strings as bare ImageViews built in code, each sized by the
 * constructor's width and height and spaced by setSpaceWith. Network URLs load through Glide with
 * centre cropping and a shared error drawable; any other string shows that drawable instead.
 */
package oa.library.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import oa.library.R;

public class PicAdapter extends BaseQuickAdapter<String, AutoBaseViewHolder> {

    private final int imageWith;
    private final int imageHeight;
    private final RequestOptions options;
    private int spaceWith = 0;

    /**
     * The sizes go straight into RecyclerView.LayoutParams, so -1, as passed by the shorter
     * constructors, means MATCH_PARENT.
     */
    public PicAdapter(List<String> data, int imageWith, int imageHeight) {
        super(data);
        this.imageWith = imageWith;
        this.imageHeight = imageHeight;
        options = new RequestOptions().centerCrop()
                .placeholder(R.drawable.img_pic_error)
                .error(R.drawable.img_pic_error);
    }

    public PicAdapter(List<String> data) {
        this(data, -1, -1);
    }

    public PicAdapter(List<String> data, int imageHeight) {
        this(data, -1, imageHeight);
    }

    public PicAdapter(int imageWith, int imageHeight) {
        this(null, imageWith, imageHeight);
    }

    @Override
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        // Ignores layoutResId and builds the view here. Margins are read at creation, so
        // setSpaceWith must be called before items are created: 10 gives 5 on each side, while 7
        // gives 3 on each side because of integer division.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.img_pic_error);

        ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(imageWith, imageHeight);
        ((RecyclerView.LayoutParams) layoutParams).leftMargin = spaceWith / 2;
        ((RecyclerView.LayoutParams) layoutParams).rightMargin = spaceWith / 2;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, String item) {
        ImageView imageView = (ImageView) helper.itemView;
        // Only http and https strings are loaded; other strings, such as local file paths, get the
        // error drawable.
        if (URLUtil.isNetworkUrl(item)) {
            Glide.with(mContext).load(item).apply(options).into(imageView);
        } else {
            Glide.with(mContext).load(R.drawable.img_pic_error).apply(options).into(imageView);
        }
    }

    public void setSpaceWith(int spaceWith) {
        this.spaceWith = spaceWith;
    }
}
