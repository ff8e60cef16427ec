/*
 * Feeds a nine-grid image view from a plain list of image URLs and opens a preview screen when a
 * cell is tapped. setNineGridAdapter wraps each URL in an ImageInfo, sizes a lone image, and
 * installs a click adapter whose handler rebuilds the URL list and starts PreviewImageActivity.
 */
package com.sollenia.moment.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.file.PreviewImageActivity;
import oa.library.utils.ViewUtils;

public class CustomNineGridView extends NineGridView {
	
	public CustomNineGridView(Context context) {
		super(context);
	}
	
	public CustomNineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomNineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setNineGridAdapter(List<String> list) {
		List<ImageInfo> mImageInfo = new ArrayList<>();
		// A null list yields an adapter with no images rather than an error.
		if (list != null) {
			for (String str : list) {
				ImageInfo info = new ImageInfo();
				info.setThumbnailUrl(str);
				info.setBigImageUrl(str);
				mImageInfo.add(info);
			}
			// Only a one-image list changes the single-image size, to 180 dp converted to pixels.
			if (list.size() == 1) {
				setSingleImageSize((int) ViewUtils.dip2px(getContext(), 180));
			}
		}
		NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(), mImageInfo) {
			@Override
			protected void onImageItemClick(Context context, NineGridView nineGridView,
			                                int index, List<ImageInfo> imageInfo) {
				List<String> list = new ArrayList<>();
				for (int i = 0; i < imageInfo.size(); i++) {
					list.add(imageInfo.get(i).getBigImageUrl());
				}
				Intent intent = new Intent(context, PreviewImageActivity.class);
				// The cast cannot fail because list is built as an ArrayList; position carries the
				// tapped index and delete is passed as false.
				intent.putExtra("image_uri", (ArrayList<String>) list);
				intent.putExtra("position", index);
				intent.putExtra("delete", false);
				context.startActivity(intent);
			}
		};
		setAdapter(adapter);
	}
}
