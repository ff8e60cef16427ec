package com.sollenia.recruitment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A row of radio items, one of which is checked; the items are the texts of android:entries.
 * Tapping an item checks it and tells the listener.
 */
public class MultiLineRadioGroup extends LinearLayout {

    public interface OnCheckedChangedListener {
        void onItemChecked(MultiLineRadioGroup group, int position, boolean checked);
    }

    private OnCheckedChangedListener mListener;

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            for (int i = 0; i < entries.length; i++) {
                final int position = i;
                RadioButton item = new RadioButton(context);
                item.setText(entries[i]);
                item.setOnClickListener(v -> {
                    setItemChecked(position);
                    if (mListener != null) {
                        mListener.onItemChecked(this, position, true);
                    }
                });
                addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    public void setItemChecked(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((RadioButton) getChildAt(i)).setChecked(i == position);
        }
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        mListener = listener;
    }

    /** A disabled group shows its checked item and takes no taps. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setEnabled(enabled);
        }
    }
}
