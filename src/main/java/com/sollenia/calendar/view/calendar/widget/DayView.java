/*
 * A text view for one calendar day that can add an extra "current" drawable state, so a state-list
 * drawable or color in its style can draw the current day differently. setCurrent stores the flag
 * and asks the framework to rebuild the drawable state. The framework then calls
 * onCreateDrawableState, which merges the extra state in.
 */
package com.sollenia.calendar.view.calendar.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.sollenia.calendar.R;

/**
 * Text view for a calendar day that adds a "current" drawable state
 */
public class DayView extends AppCompatTextView {
    private static final int[] STATE_CURRENT = {R.attr.state_current};
    private boolean mCurrent;

    public DayView(Context context) {
        super(context);
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCurrent(boolean enable) {
        // Skips the rebuild when the flag is unchanged, so repeated calls with the same value cost
        // nothing.
        if (mCurrent != enable) {
            mCurrent = enable;
            refreshDrawableState();
        }
    }

    public boolean isCurrent() {
        return mCurrent;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so mergeDrawableStates has room to append STATE_CURRENT.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mCurrent) {
            mergeDrawableStates(drawableState, STATE_CURRENT);
        }
        return drawableState;
    }
}
