/* Stand-in for MPAndroidChart's ILineDataSet (not served): a line's entries and style as the chart reads them. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** Index of the entry whose x is xIndex, or -1. */
    int getIndexInEntries(int xIndex);

    int getColor();

    float getLineWidth();

    boolean isHighlightEnabled();
}
