/*
 * Lays out image thumbnails in a two-by-two arrangement whose cell sizes come from an 85 dp box
 * with 2 dp spacing. setmListImages stores the paths, rebuilds one ImageView per path with exact
 * LayoutParams, then loads each image. onMeasure and onLayout then place those children by index,
 * pinning them to the container's corners. With three paths the first child keeps the full height,
 * so it fills the left column beside two stacked cells.
 */
package com.sollenia.moment.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollenia.moment.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.glide.ImageUtils;
import oa.library.utils.ViewUtils;

/**
 * @desc 多张图片信息
 */
public class MultiPicAutoLayout extends ViewGroup {
	private int mSpacing;
	private int mWidth, mHeight;
	private List<String> mListImages = new ArrayList<>();
	
	public MultiPicAutoLayout(Context context) {
		this(context, null);
	}
	
	public MultiPicAutoLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public MultiPicAutoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mSpacing = ViewUtils.dip2pxInt(context, 2);
		mWidth = ViewUtils.dip2pxInt(context, 85);
		mHeight = ViewUtils.dip2pxInt(context, 85);
	}
	
	public void setmListImages(List<String> paths) {
		// Null or empty input returns early, so the children already shown stay in place;
		// otherwise the caller's list itself is stored, not a copy.
		if (paths == null || paths.size() == 0) return;
		this.mListImages = paths;
		generateImageView();
	}
	
	private void generateImageView() {
		// Old children are removed first because showImage pairs child i with path i.
		if (getChildCount() > 0) removeAllViews();
		boolean three = isThree();
		int[] imageViewsSize = getImageViewSize();
		for (int i = 0; i < mListImages.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			int width = imageViewsSize[0];
			int height = imageViewsSize[1];
			if (three && i == 0) {
				height = mHeight;
			}
			LayoutParams lp = new LayoutParams(width, height);
			imageView.setLayoutParams(lp);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(imageView);
		}
		showImage();
	}
	
	private void showImage() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			ImageView imageView = (ImageView) getChildAt(i);
			// The marker string default_camera draws a bundled camera icon, centered, instead of
			// loading a path.
			if ("default_camera".equals(mListImages.get(i))) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_moment_my_camera));
			} else {
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageUtils.loadImageView(mListImages.get(i), R.drawable.ic_glide_error, imageView);
			}
		}
	}
	
	private boolean isThree() {
		return mListImages.size() == 3;
	}
	
	private int[] getImageViewSize() {
		int width = 0;
		int height = 0;
		// At density 1 (85 px box, 2 px spacing): one image is 85 by 85; two images are each 41
		// wide, since 85/2 - 2/2 = 42 - 1, and 85 tall; three or more are 41 by 41.
		switch (mListImages.size()) {
			case 1:
				width = mWidth;
				height = mWidth;
				break;
			case 2:
				width = mWidth / 2 - mSpacing / 2;
				height = mHeight;
				break;
			default:
				width = mWidth / 2 - mSpacing / 2;
				height = mHeight / 2 - mSpacing / 2;
				break;
		}
		return new int[]{width, height};
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured against the parent's specs, but their exact LayoutParams make them
		// come out at the sizes set in generateImageView; the container itself takes the spec
		// sizes as given.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int withSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		setMeasuredDimension(withSize, heightSize);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int cl = 0, ct = 0, cr, cb;
		for (int i = 0; i < childCount; i++) {
			int width = getChildAt(i).getMeasuredWidth();
			int height = getChildAt(i).getMeasuredHeight();
			
			// Index 0 keeps cl and ct at 0, the top-left corner; the other indexes snap to the
			// right and/or bottom edges using the container's size, so any gap between cells is
			// whatever width or height is left over.
			switch (i) {
				case 1:
					cl = getWidth() - width;
					ct = 0;
					break;
				case 2:
					ct = getHeight() - height;
					
					if (isThree()) {
						cl = getWidth() - width;
					} else {
						cl = 0;
					}
					break;
				case 3:
					cl = getWidth() - width;
					ct = getHeight() - height;
					break;
			}
			
			cr = cl + width;
			cb = ct + height;
			getChildAt(i).layout(cl, ct, cr, cb);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
