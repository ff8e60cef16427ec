/* Stand-in for MPAndroidChart's LineData (not served): the lines of a LineChart. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<ILineDataSet> dataSets = new ArrayList<>();
    private boolean highlightEnabled = true;

    public void addDataSet(ILineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /**
     * Only this flag is stored; MPAndroidChart instead applies it to every data set it holds.
     */
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }
}
