/*
 * Shows a string list on a NumberPicker wheel and reports the chosen index as its value; an index
 * set before the list is kept in mSelection and applied, clamped, by each setItems.
 */
package oa.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Wheel picking one of a list of labels; the selection may be set before the labels.
 */
public class WheelSelectShowView extends NumberPicker {

    private int mSelection;

    public WheelSelectShowView(Context context) {
        this(context, null);
    }

    public WheelSelectShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setItems(List<String> items) {
        // Cleared first so changing the range cannot meet an old displayed-values array of the
        // wrong length.
        setDisplayedValues(null);
        setMinValue(0);
        if (items == null || items.isEmpty()) {
            setMaxValue(0);
            setDisplayedValues(new String[]{""});
            return;
        }
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
        setWrapSelectorWheel(false);
        // Clamps without storing: 4 items and a stored 7 show index 3.
        setValue(Math.max(0, Math.min(mSelection, items.size() - 1)));
    }

    public void setSeletion(int index) {
        mSelection = index;
        // Otherwise the index is only stored for the next setItems.
        if (index >= getMinValue() && index <= getMaxValue()) {
            setValue(index);
        }
    }

    public int getSeletedIndex() {
        return getValue();
    }
}
