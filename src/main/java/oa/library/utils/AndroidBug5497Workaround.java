/*
 * Resizes an activity's content view to the part of the window the soft keyboard leaves visible.
 * assistActivity attaches a global layout listener to the first child of android.R.id.content, and
 * that listener keeps the instance alive. On each layout pass the usable height is recomputed;
 * when it changes, the child is shrunk to it if the keyboard covers more than a quarter of the
 * root view, otherwise it goes back to the height recorded on the first pass.
 */
package oa.library.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import oa.library.kit.StatusBarUtil;

// 问题、当输入法打开的时候，底部View就会被键盘挡住，看不到
public class AndroidBug5497Workaround {

	/**
	 * Starts at 0, so the first layout pass always applies a height.
	 */
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;

	private View mChildOfContent;
	private boolean isfirst=true;
	private int contentHeight;

	Activity activity;

	public static void assistActivity(Activity activity) {
		new AndroidBug5497Workaround(activity);
	}

	private AndroidBug5497Workaround(final Activity activity) {
		FrameLayout content = (FrameLayout) activity
				.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if(isfirst){
							contentHeight = mChildOfContent.getHeight();
							isfirst=false;
						}
						possiblyResizeChildOfContent(activity);
					}
				});
		// The child's params must be FrameLayout.LayoutParams; the listener only fires on a later
		// layout pass, after this assignment.
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
				.getLayoutParams();
	}

	/**
	 * 如果获取可用高度与上次不一致，则重绘
	 * @param activity activity
	 */
	private void possiblyResizeChildOfContent(Activity activity) {
		int usableHeightNow = computeUsableHeight(activity);
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent
					.getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// Example: root height 1920 and usable 1000 give a difference of 920, above 480, so
			// the child becomes 1000 tall; a difference of 100 restores contentHeight.
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				frameLayoutParams.height = usableHeightSansKeyboard
						- heightDifference;
			} else {
				frameLayoutParams.height = contentHeight;
			}
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}

	/**
	 * 获取有效显示高度，解决键盘不能完全适配的问题
	 * @return 有效高度
	 */
	private int computeUsableHeight(Activity activity) {
		Rect r = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		int statusHeight = r.top;
		Rect rect = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(rect);
		int usableHeight;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Visible frame height plus status bar height, so the height is measured from the top
			// of the screen.
			usableHeight = rect.bottom - rect.top+statusHeight;
		}else{
			usableHeight = rect.bottom - rect.top+StatusBarUtil.getStatusBarHeight(activity);
		}
		return usableHeight;
	}

}
