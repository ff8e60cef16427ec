/* Stand-in for com.lzy.ninegrid's NineGridView (not served): up to nine square images in rows of three (two for four images), loaded through the shared ImageLoader. */
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Images past the ninth are dropped with no sign of them, and no XML attributes are read; the real
 * view can mark the last cell with how many images are hidden and takes its spacing, sizes and
 * mode from its ngv_ attributes.
 */
public class NineGridView extends ViewGroup {

    private static ImageLoader imageLoader;
    private NineGridViewAdapter adapter;
    private int singleImageSize;
    private final int spacing;

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    /** Width and height (px) of a lone image. */
    public void setSingleImageSize(int size) {
        singleImageSize = size;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        final List<ImageInfo> infos = adapter.getImageInfo();
        for (int i = 0; i < infos.size() && i < 9; i++) {
            ImageView imageView = adapter.generateImageView(getContext());
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NineGridView.this.adapter.onImageItemClick(getContext(), NineGridView.this, index, infos);
                }
            });
            addView(imageView);
            if (imageLoader != null) {
                imageLoader.onDisplayImage(getContext(), imageView, infos.get(i).getThumbnailUrl());
            }
        }
        setVisibility(infos.isEmpty() ? GONE : VISIBLE);
        requestLayout();
    }

    private int columns() {
        int count = getChildCount();
        return count == 4 ? 2 : Math.min(count, 3);
    }

    private int cellSize(int width) {
        if (getChildCount() == 1 && singleImageSize > 0) {
            return Math.min(singleImageSize, width);
        }
        return (width - 2 * spacing) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        int cell = cellSize(width);
        int columns = columns();
        int rows = (count + columns - 1) / columns;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = Math.max(columns(), 1);
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cell + spacing);
            int top = getPaddingTop() + (i / columns) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
