package com.sollenia.achievements.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the user turns it to a row, the selected index is read back.
 */
public class WheelViewSelect extends NumberPicker {
    /** Blank rows drawn above the first item; the listener's index counts them. */
    private static final int OFFSET = 2;
    private final List<String> items = new ArrayList<>();
    private int selection;
    private OnWheelViewListener listener;

    public WheelViewSelect(Context context) {
        this(context, null);
    }

    public WheelViewSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            selection = newVal;
            if (listener != null) {
                listener.onSelected(newVal + OFFSET, items.get(newVal));
            }
        });
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) {
            setDisplayedValues(items.toArray(new String[0]));
        }
        setSeletion(Math.min(selection, Math.max(0, items.size() - 1)));
    }

    public void setSeletion(int position) {
        selection = position;
        setValue(position);
    }

    /** The selected item's index, -1 when there are no items. */
    public int getSeletedIndex() {
        return items.isEmpty() ? -1 : getValue();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
