/* Stand-in for com.shizhefei.view's ColorBar (not served): a plain coloured bar as wide as the tab. */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class ColorBar implements ScrollBar {

    protected View view;
    protected int height;
    protected Gravity gravity;

    public ColorBar(Context context, int color, int height) {
        this(context, color, height, Gravity.BOTTOM);
    }

    public ColorBar(Context context, int color, int height, Gravity gravity) {
        this.view = new View(context);
        this.height = height;
        this.gravity = gravity;
        view.setBackgroundColor(color);
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
