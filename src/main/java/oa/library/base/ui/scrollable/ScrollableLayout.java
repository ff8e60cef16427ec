package oa.library.base.ui.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that scrolls away before the page below it
 * scrolls. The page's own scrolling view comes from the helper's current ScrollableContainer;
 * the header comes back only when that view is at its top.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int mTouchSlop;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;
    private boolean mScrolling;
    private int mMaxY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 2) {
            mMaxY = 0;
            return;
        }
        View header = getChildAt(0);
        mMaxY = header.getMeasuredHeight();
        // The rest is as tall as the layout, so it fills the screen once the header is gone.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + mMaxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastY = y;
                mDragging = false;
                mScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = mLastY - y;
                mLastY = y;
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    boolean up = dy > 0 && getScrollY() < mMaxY;
                    boolean down = dy < 0 && getScrollY() > 0 && mHelper.isTop();
                    if (up || down) {
                        scrollTo(0, Math.max(0, Math.min(mMaxY, getScrollY() + (int) dy)));
                        mScrolling = true;
                        return true;
                    }
                }
                mScrolling = false;
                break;
            case MotionEvent.ACTION_UP:
                if (mScrolling) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
