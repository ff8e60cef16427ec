/* Stand-in for com.lzy.ninegrid's NineGridViewAdapter (not served): the images of a NineGridView and what a tap on one does. */
package com.lzy.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class NineGridViewAdapter {

    protected Context context;
    private final List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo == null ? new ArrayList<ImageInfo>() : imageInfo;
    }

    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
    }

    /**
     * A plain ImageView with no placeholder image, whereas the real adapter makes its own wrapper
     * view.
     */
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }
}
