/*
 * Vertical ScrollView holding a LinearLayout of TextViews, which setItems rebuilds. mSelectedIndex
 * is shared by setItems, setSeletion and the row click handlers. setSeletion recolours every row
 * and scrolls the chosen one to the top. The listener fires only on taps, not on programmatic
 * selection.
 */
package com.sollenia.workbench.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel-like picker: a scrolling column of items; tapping one selects it (shown bold, in colour)
 * and tells the listener.
 */
public class WheelWorkbenchSelectView extends ScrollView {

    private final LinearLayout mContainer;
    private final List<String> mItems = new ArrayList<>();
    /**
     * Kept across setItems calls and clamped to the new item count.
     */
    private int mSelectedIndex;
    private OnWheelViewListener mListener;

    public WheelWorkbenchSelectView(Context context) {
        this(context, null);
    }

    public WheelWorkbenchSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    /**
     * Copies the items into its own list, so later changes to the caller's list do not reach the
     * rows.
     */
    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mContainer.removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            // A final copy of the loop index for the click lambda.
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(mItems.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Converts 8dp to pixels for the device density.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            tv.setPadding(0, pad, 0, pad);
            tv.setOnClickListener(v -> {
                setSeletion(index);
                if (mListener != null) {
                    mListener.onSelected(index, mItems.get(index));
                }
            });
            mContainer.addView(tv);
        }
        // Clamps the old selection to the new size. For example, index 5 with 3 new items gives
        // min(5, 2) = 2, and an empty list gives 0.
        setSeletion(Math.min(mSelectedIndex, Math.max(0, mItems.size() - 1)));
    }

    public void setSeletion(int position) {
        mSelectedIndex = position;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            TextView tv = (TextView) mContainer.getChildAt(i);
            // The cast holds because setItems adds only TextViews to the container.
            tv.setTextColor(i == position ? Color.parseColor("#4A90E2") : Color.GRAY);
            tv.getPaint().setFakeBoldText(i == position);
        }
        // An index with no row, for example on an empty list, only recolours and does not scroll.
        if (position >= 0 && position < mContainer.getChildCount()) {
            // Posted so that the row's top is laid out before scrolling.
            post(() -> scrollTo(0, mContainer.getChildAt(position).getTop()));
        }
    }

    public int getSeletedIndex() {
        return mSelectedIndex;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
