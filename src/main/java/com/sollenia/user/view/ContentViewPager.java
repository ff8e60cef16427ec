/*
 * Lets a ViewPager's touch handling be switched off at run time; while canScroll is false, neither
 * touch callback reaches the ViewPager.
 */
package com.sollenia.user.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off with setCanScroll(false); pages still change in code.
 */
public class ContentViewPager extends ViewPager {

    /**
     * Starts true, so the pager swipes like a plain ViewPager until setCanScroll(false) is called.
     */
    private boolean canScroll = true;

    public ContentViewPager(Context context) {
        super(context);
    }

    public ContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && short-circuits, so with canScroll false the ViewPager never sees the gesture and the
        // children keep it.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also means the pager does not consume drags.
        return canScroll && super.onTouchEvent(ev);
    }
}
