/*
 * Wraps a CustomHorizontalScrollView in the pull-to-refresh library's PullToRefreshBase, so
 * pulling past the left or right edge of the content can trigger a refresh. createRefreshableView
 * supplies the inner scroll view, and the two isReadyFor methods tell the base class when an edge
 * has been reached. From API 9 on, the inner view also forwards overscroll to OverscrollHelper.
 */
package com.sollenia.calendar.horscrollview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sollenia.calendar.R;

public class PullToRefreshCustomHorizontalScrollView extends PullToRefreshBase<CustomHorizontalScrollView>{

	public PullToRefreshCustomHorizontalScrollView(Context context) {
		super(context);
	}
	public PullToRefreshCustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PullToRefreshCustomHorizontalScrollView(Context context, Mode mode) {
		super(context, mode);
	}
	public PullToRefreshCustomHorizontalScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.HORIZONTAL;
	}

	@Override
	protected CustomHorizontalScrollView createRefreshableView(Context context, AttributeSet attrs) {
		CustomHorizontalScrollView scrollView;
		// Use a Gingerbread specific class for overscroll, if available
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			scrollView = new InternalHorizontalScrollViewSDK9(context, attrs);
		} else {
			scrollView = new CustomHorizontalScrollView(context, attrs);
		}

		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A pull from the start is allowed only when the content is scrolled fully to the left.
		return getRefreshableView().getScrollX() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		CustomHorizontalScrollView scrollView = getRefreshableView();
		View scrollViewChild = scrollView.getChildAt(0);
		if (null != scrollViewChild) {
			// The right edge is reached when scrollX catches up with the child width minus this
			// wrapper's width. For example, a 1100 px child in a 400 px wrapper must be scrolled
			// to 700. With no child there is nothing to scroll, so a pull from the end is refused.
			return getRefreshableView().getScrollX() >= (scrollViewChild.getWidth() - getWidth());
		}
		return false;
	}

	@TargetApi(9)
	final class InternalHorizontalScrollViewSDK9 extends CustomHorizontalScrollView {

		public InternalHorizontalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
				int maxOverScrollY, boolean isTouchEvent) {
			// The normal scroll result is returned unchanged. The helper is called afterwards with
			// the real scroll range so that overscroll at an edge can act on the enclosing
			// PullToRefreshBase.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
					isTouchEvent);
			OverscrollHelper.overScrollBy(PullToRefreshCustomHorizontalScrollView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);
			return returnValue;
		}
		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				// The scrollable distance is the child width minus the visible width inside the
				// padding, clamped at 0. For example, a 1100 px child in a 400 px view with 20 px
				// padding on each side gives 1100 − 360 = 740.
				scrollRange = Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
			}

			return scrollRange;
		}
		
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
