package oa.library.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import oa.library.R;

/**
 * Tab bar underline as wide as the selected tab's title text, changing width smoothly while the
 * pages are swiped. Before a title can be measured the bar is width px wide (the tab's width when
 * width is 0).
 */
public class ManyTextWidthColorBar extends ColorBar {

    protected final Indicator mIndicator;
    protected final int mWidth;
    private int mPosition;
    private float mPositionOffset;

    public ManyTextWidthColorBar(Context context, Indicator indicator, int color, int height, int width) {
        super(context, color, height);
        mIndicator = indicator;
        mWidth = width;
    }

    /**
     * The title of the tab at position (its tv_title view), or null when there is none yet.
     */
    public TextView getTextView(int position) {
        View tab = mIndicator.getItemView(position);
        return tab == null ? null : (TextView) tab.findViewById(R.id.tv_title);
    }

    @Override
    public int getWidth(int tabWidth) {
        int width = textWidth(mPosition, tabWidth);
        if (mPositionOffset > 0) {
            width += (textWidth(mPosition + 1, width) - width) * mPositionOffset;
        }
        return width;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
    }

    private int textWidth(int position, int tabWidth) {
        TextView textView = getTextView(position);
        if (textView == null || textView.getText() == null) {
            return mWidth > 0 ? mWidth : tabWidth;
        }
        return (int) textView.getPaint().measureText(textView.getText().toString());
    }
}
