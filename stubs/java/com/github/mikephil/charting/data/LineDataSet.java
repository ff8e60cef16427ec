/* Stand-in for MPAndroidChart's LineDataSet (not served): the entries of one line and how it is drawn. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    public enum Mode {
        LINEAR, HORIZONTAL_BEZIER
    }

    private final List<Entry> entries;
    private int color = 0xFF8CEAFF;
    private float lineWidth = 1f;
    private boolean highlightEnabled = true;

    public LineDataSet(List<Entry> entries, String label) {
        // The label is dropped here, where MPAndroidChart keeps it for the legend.
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    /** Lines are drawn straight between points; circles, values, fill and highlight lines are not drawn. */
    public void setMode(Mode mode) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setDrawFilled(boolean enabled) {
    }

    public void setDrawHighlightIndicators(boolean enabled) {
    }

    public void setHighlightLineWidth(float width) {
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getIndexInEntries(int xIndex) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getX() == xIndex) {
                return i;
            }
        }
        return -1;
    }
}
