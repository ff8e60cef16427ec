/* Stand-in for com.shizhefei.view's BannerComponent (not served): an IndicatorViewPager that can turn its pages by itself. */
package com.shizhefei.view.indicator;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

public class BannerComponent extends IndicatorViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long autoPlayTime = 3000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, autoPlayTime);
        }
    };

    public BannerComponent(Indicator indicator, ViewPager viewPager, boolean indicatorClickable) {
        super(indicator, viewPager, indicatorClickable);
    }

    public void setAutoPlayTime(long autoPlayTime) {
        this.autoPlayTime = autoPlayTime;
    }

    /** Kept for callers; page turns use the pager's own scroll speed. */
    public void setScrollDuration(long duration) {
    }

    public void startAutoPlay() {
        handler.removeCallbacks(next);
        handler.postDelayed(next, autoPlayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(next);
    }
}
