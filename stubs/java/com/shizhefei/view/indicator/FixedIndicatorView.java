/* Stand-in for com.shizhefei.view's FixedIndicatorView (not served): tabs sharing the width, a click selects a tab, the scroll bar is drawn under the selected tab. */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private int selected = -1;
    private int preSelected = -1;
    private int scrollPosition;
    private float scrollOffset;
    /** Tabs take their own width and share what is left (used inside ScrollIndicatorView). */
    boolean wrapTabs;

    private final Runnable observer = new Runnable() {
        @Override
        public void run() {
            rebuildTabs();
        }
    };

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerObserver(observer);
        rebuildTabs();
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    private void rebuildTabs() {
        int count = adapter == null ? 0 : adapter.getCount();
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getView(i, i < old.length ? old[i] : null, this);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position, true);
                }
            });
            addView(tab, new LayoutParams(wrapTabs ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.MATCH_PARENT, 1));
        }
        if (selected >= count || selected < 0) {
            selected = count > 0 ? 0 : -1;
        }
        scrollPosition = Math.max(selected, 0);
        scrollOffset = 0;
        updateTabs();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        int count = getChildCount();
        if (item < 0 || item >= count) {
            return;
        }
        scrollPosition = item;
        scrollOffset = 0;
        if (item != selected) {
            preSelected = selected;
            selected = item;
            updateTabs();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(getChildAt(item), item, preSelected);
            }
        } else {
            updateTabs();
        }
    }

    @Override
    public int getCurrentItem() {
        return selected;
    }

    @Override
    public int getPreSelectItem() {
        return preSelected;
    }

    @Override
    public View getItemView(int item) {
        return getChildAt(item);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        onTransitionListener = listener;
        updateTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (scrollBar != null) {
            scrollBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (onTransitionListener != null && positionOffset > 0 && position + 1 < getChildCount()) {
            onTransitionListener.onTransition(getChildAt(position), position, 1 - positionOffset);
            onTransitionListener.onTransition(getChildAt(position + 1), position + 1, positionOffset);
        }
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == selected);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tab, i, i == selected ? 1 : 0);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(scrollPosition);
        if (scrollBar == null || tab == null) {
            return;
        }
        View next = getChildAt(scrollPosition + 1);
        float left = tab.getLeft();
        float tabWidth = tab.getWidth();
        if (next != null && scrollOffset > 0) {
            left += (next.getLeft() - tab.getLeft()) * scrollOffset;
            tabWidth += (next.getWidth() - tab.getWidth()) * scrollOffset;
        }
        int width = scrollBar.getWidth((int) tabWidth);
        int height = scrollBar.getHeight(getHeight());
        View bar = scrollBar.getSlideView();
        bar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, height);
        float top;
        switch (scrollBar.getGravity()) {
            case TOP:
                top = 0;
                break;
            case CENTENT:
                top = (getHeight() - height) / 2f;
                break;
            default:
                top = getHeight() - height;
        }
        canvas.save();
        canvas.translate(left + (tabWidth - width) / 2f, top);
        bar.draw(canvas);
        canvas.restore();
    }
}
