/* Stand-in for com.wx.wheelview's WheelView (not served): a list of choices; tapping a row selects it and reports it. */
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {

    private BaseWheelAdapter<T> wheelAdapter;
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> listener;
    private int selection;
    private int wheelSize;

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /** Colours (ints) and sizes (sp) of the rows' text. */
    public static class WheelViewStyle {
        public int textColor = 0xFF999999;
        public int selectedTextColor = 0xFF000000;
        public float textSize = 16;
        public float selectedTextSize = 16;
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
                if (listener != null) {
                    listener.onItemSelected(position, wheelAdapter.getItem(position));
                }
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelData(List<T> data) {
        wheelAdapter.setData(data);
        selection = Math.max(0, Math.min(selection, data.size() - 1));
    }

    /** Number of rows the wheel shows; the selected row is scrolled to their middle. */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        invalidateViews();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(int position) {
        selection = position;
        super.setSelection(Math.max(0, position - wheelSize / 2));
        invalidateViews();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            styleRow(getChildAt(i), getFirstVisiblePosition() + i == selection);
        }
    }

    private void styleRow(View view, boolean selected) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(selected ? style.selectedTextColor : style.textColor);
            ((TextView) view).setTextSize(selected ? style.selectedTextSize : style.textSize);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                styleRow(((ViewGroup) view).getChildAt(i), selected);
            }
        }
    }
}
