/*
 * Supplies a toolbar menu item whose action view is a centered icon in a square the height of the
 * default action bar. The icon is chosen with setIconId and the click handling is set with
 * setOnClickListener; onCreateActionView builds the view from whatever is set at that moment.
 */
package oa.library.widget;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ActionProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import oa.library.R;

public class ToolbarIconActionProvider extends ActionProvider {

	private View.OnClickListener mOnClickListener;
	private Context context;
	private int iconId;

	public ToolbarIconActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View onCreateActionView() {
		ImageView imageView = new ImageView(context);
		// An icon id of 0, the field's default, falls back to ic_create; the id is read only here,
		// so setting it after the view is created has no effect on that view.
		imageView.setImageResource(iconId == 0 ? R.drawable.ic_create : iconId);
		imageView.setScaleType(ImageView.ScaleType.CENTER);

		// The material ripple background is applied only from Lollipop on; earlier versions keep
		// the image view's plain background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			imageView.setBackgroundResource(android.support.design.R.drawable.abc_action_bar_item_background_material);
		}
		int size = context.getResources()
				.getDimensionPixelSize(android.support.design.R.dimen.abc_action_bar_default_height_material);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(size, size);
		imageView.setLayoutParams(layoutParams);
		// The listener field is read at click time, so a listener set after the view is built
		// still receives clicks, and a null listener makes clicks do nothing.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClickListener != null) {
					mOnClickListener.onClick(v);
				}
			}
		});

		return imageView;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setOnClickListener(View.OnClickListener l) {
		mOnClickListener = l;
	}
}
