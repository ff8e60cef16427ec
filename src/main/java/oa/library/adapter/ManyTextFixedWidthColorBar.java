package oa.library.adapter;

import android.content.Context;

import com.shizhefei.view.indicator.Indicator;

/**
 * Tab bar underline of a fixed width (width px, never wider than the tab).
 */
public class ManyTextFixedWidthColorBar extends ManyTextWidthColorBar {

    public ManyTextFixedWidthColorBar(Context context, Indicator indicator, int color, int height, int width) {
        super(context, indicator, color, height, width);
    }

    @Override
    public int getWidth(int tabWidth) {
        return Math.min(mWidth, tabWidth);
    }
}
