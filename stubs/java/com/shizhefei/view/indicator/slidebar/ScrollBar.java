/* Stand-in for com.shizhefei.view's ScrollBar (not served): the bar an indicator draws under (or over) its selected tab. */
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {

    enum Gravity {
        TOP, CENTENT, BOTTOM
    }

    /** The view drawn as the bar; the indicator measures it to getWidth x getHeight. */
    View getSlideView();

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    Gravity getGravity();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
