/*
 * View helper contract for visibility changes, short and long toasts, and pause, resume and
 * destroy lifecycle hooks.
 */
package oa.library.mvp;

import android.view.View;

public interface VDelegate {

	public void gone(boolean isFullScreen,View view);
	public void visible(boolean isFullScreen,View view);
	public void inVisible(View view);

	public void toastShort(String msg);
	public void toastLong(String msg);
	
	/**
	 * destory
	 */
	void destory();

	void pause();
	void resume();


}
