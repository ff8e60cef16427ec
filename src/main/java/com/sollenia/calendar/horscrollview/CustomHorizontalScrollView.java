/*
 * Mirrors horizontal scrolling between views. Whenever this view's scroll offset changes, it
 * scrolls one linked CustomHorizontalScrollView to the same offset, so views linked to each other
 * move as one. Mirroring is skipped while mTouchAble is false.
 */
package com.sollenia.calendar.horscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView{
	private CustomHorizontalScrollView mHorizontalScrollView;
	private boolean mTouchAble = true;
	public CustomHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(!mTouchAble){
			return;
		}
		if (mHorizontalScrollView != null) {
			// The linked view passes the same offset on to its own link. View.scrollTo only
			// reports a change when the offset differs, so the chain stops there instead of
			// bouncing back and forth.
			mHorizontalScrollView.scrollTo(l, t);
		}
		
	}
	public void setLinkageHorizontalScrollView(CustomHorizontalScrollView horizontalScrollView){
		mHorizontalScrollView = horizontalScrollView;
	}
	
	public void setTouchAble(boolean touchAble) {  
        this.mTouchAble = touchAble;  
        this.setFocusable(false);  
        this.setFocusableInTouchMode(false);  
    }  
	
	public CustomHorizontalScrollView getLinkageHorizontalScrollView(){
		return mHorizontalScrollView;
	}
	
}
