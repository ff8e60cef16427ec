/*
 * Shows a user's avatar as a one-character label over a colored background, together with an image
 * view that can hold a picture. Each setHead, setDefaultHead and setImageHead call first sets the
 * label from the name, then fills an image view from a resource id or from a string through
 * ImageUtils. Only setImageHead switches which image view is visible.
 */
package oa.library.widget;

import am.widget.shapeimageview.ShapeImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import oa.library.R;
import oa.library.glide.ImageUtils;
import oa.library.kit.pinyin.PinYinUtils;

public class UserHeadView extends LinearLayout {
    private ImageView image_head;
	private ShapeImageView mImageViewHead;
	private TextView mTextViewHead;
	private TypedArray typeIcons;

	public UserHeadView(Context context) {
		super(context);
		initView(context);
	}

	public UserHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public UserHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// In the layout editor nothing is inflated, so the child views and the icon array stay
		// null.
		if (isInEditMode()) {
			return;
		}

		inflate(context, R.layout.view_user_head, this);

		mTextViewHead = (TextView) findViewById(R.id.tv_head);
		mImageViewHead = (ShapeImageView) findViewById(R.id.iv_head);
		image_head =  (ImageView) findViewById(R.id.image_head);
		// Holds one background drawable per letter, indexed from 'A' as 0, and is read by
		// setTextViewBg.
		typeIcons = context.getResources().obtainTypedArray(R.array.username_type_icon);

	}

	public void setHead(String strUserName, int defaultResId) {
		setTextViewHead(strUserName, 0);
		setImageResource(defaultResId);
	}
	/**
	 * Shows image_head and hides mImageViewHead, loading with a fixed corner radius of 50.
	 */
	public void setImageHead(String strUserName, String defaultResId, int strsize) {
		setTextViewHead(strUserName, strsize);
		image_head.setVisibility(VISIBLE);
		mImageViewHead.setVisibility(GONE);
		ImageUtils.toRoundCorners(defaultResId, image_head, 50);
	}
	public void setDefaultHead(String strUserName, String defaultResId, float roundPixels) {
		setTextViewHead(strUserName, 0);
		ImageUtils.toRoundCorners(defaultResId, mImageViewHead, roundPixels);
	}
	public void setDefaultHead(String strUserName, String defaultResId, float roundPixels, int strsize) {
		setTextViewHead(strUserName, strsize);
		ImageUtils.toRoundCorners(defaultResId, mImageViewHead, roundPixels);
	}
	public void setHead(String strUserName, String defaultResId) {
		setTextViewHead(strUserName, 0);
		ImageUtils.loadImageView(defaultResId, mImageViewHead);
	}

	public void setHead(String strUserName, float textSize, int defaultResId) {
		setTextViewHead(strUserName, textSize);
		setImageResource(defaultResId);
	}
	public void setHead(String strUserName, float textSize, String defaultResId) {
		setTextViewHead(strUserName, textSize);
		ImageUtils.loadImageView(defaultResId, mImageViewHead);
	}

	/**
	 * A null name becomes the unknown_user string, spaces are removed and only the first character
	 * is kept, so "Li Ming" shows "L". A textSize of 0 or less leaves the current size unchanged.
	 */
	private void setTextViewHead(String strUserName, float textSize) {
		if (strUserName == null) {
			strUserName = getResources().getString(R.string.unknown_user);
		}
		strUserName = strUserName.replace(" ", "");
		if (strUserName.length() > 1) {
			strUserName = strUserName.substring(0, 1);
		}
		if (textSize > 0) {
			mTextViewHead.setTextSize(textSize);
		}
		mTextViewHead.setText(strUserName);

		setTextViewBg(strUserName);
	}

	private void setTextViewBg(String strUserName) {
		if (strUserName == null) {
			strUserName = getResources().getString(R.string.unknown_user);
		}
		strUserName = strUserName.replace(" ", "");

		// Background is chosen by the first letter of the name's pinyin, 'A' being index 0
		strUserName = PinYinUtils.cn2Spell(strUserName).toUpperCase();
		int position = 0;
		if (strUserName.length() > 0) {
			// For "C", 67 minus 65 gives 2; digits, punctuation or letters beyond the array's
			// length fall back to entry 0.
			position = (int) (strUserName.charAt(0)) - 65;
			if (position < 0 || position >= typeIcons.length()) {
				position = 0;
			}
		}
		// An entry that is not a resource reference yields 0 here.
		int typeIcon = typeIcons.getResourceId(position, 0);

		mTextViewHead.setBackgroundResource(typeIcon);
	}

	public void setImageResource(int defaultResId) {
		mImageViewHead.setImageResource(defaultResId);
	}

	public void setImageBitmap(Bitmap defaultBitmap) {
		mImageViewHead.setImageBitmap(defaultBitmap);
	}

	public ImageView getImageViewHead() {
		return mImageViewHead;
	}
}
