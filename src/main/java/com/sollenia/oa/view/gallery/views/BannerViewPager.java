/*
 * Shows home banners as ViewPager pages with a row of selectable dots beneath them. Configuration
 * is fluent: initBanner resets the list and the defaults, the add calls adjust them, and
 * finishConfig builds the dots and the adapter from that state. Because initBanner overwrites the
 * corner, dot size and dot offset values, those add calls only take effect after it. A Handler
 * timer advances the pages until stopTimer or detachment from the window.
 */
package com.sollenia.oa.view.gallery.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sollenia.oa.po.HomeBannerModel;
import com.sollenia.oa.view.gallery.adapter.BannerPagerAdapter;
import com.sollenia.oa.view.gallery.transformer.ZoomPageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播: pages of home banners (BannerPagerAdapter) with dots below, set up fluently
 * (initBanner(...)...finishConfig()), turning on a timer until stopTimer.
 */
public class BannerViewPager extends FrameLayout {

    public interface OnClickBannerListener {
        void onBannerClick(int position);
    }

    private final ViewPager mViewPager;
    private final LinearLayout mPointLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The view keeps its own copy of the banners, while the adapter gets a separate copy in
     * finishConfig.
     */
    private final List<HomeBannerModel> mList = new ArrayList<>();
    private boolean mLoop;
    private int mRoundCorners;
    private int mPointSize;
    private int mPointBottom;
    private OnClickBannerListener mListener;
    private Runnable mTimerTask;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // With clipping off, neighbouring pages show inside the side padding set by addPageMargin.
        mViewPager.setClipToPadding(false);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPointLayout = new LinearLayout(context);
        addView(mPointLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    /** Starts a new configuration with these banners; loop starts in the middle of the endless pages. */
    public BannerViewPager initBanner(List<HomeBannerModel> list, boolean loop) {
        mList.clear();
        mList.addAll(list);
        mLoop = loop;
        // -1 is the default corner value passed on to the adapter unless addRoundCorners sets
        // another.
        mRoundCorners = -1;
        mPointSize = 6;
        mPointBottom = 8;
        return this;
    }

    /** Gap between pages and padding at both sides, in dp; a negative gap lets pages overlap. */
    public BannerViewPager addPageMargin(int pageMargin, int padding) {
        mViewPager.setPageMargin(dp(pageMargin));
        mViewPager.setPadding(dp(padding), 0, dp(padding), 0);
        mViewPager.setPageTransformer(false, new ZoomPageTransformer());
        return this;
    }

    public BannerViewPager addPointBottom(int bottom) {
        mPointBottom = bottom;
        return this;
    }

    public BannerViewPager addPoint(int size) {
        mPointSize = size;
        return this;
    }

    public BannerViewPager addRoundCorners(int radius) {
        mRoundCorners = radius;
        return this;
    }

    /** Builds the pages and the dots. */
    public BannerViewPager finishConfig() {
        mPointLayout.removeAllViews();
        ((LayoutParams) mPointLayout.getLayoutParams()).bottomMargin = dp(mPointBottom);
        // The size check is inside the loop condition, so a single banner, or none, gets no dots.
        for (int i = 0; mList.size() > 1 && i < mList.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(mPointSize), dp(mPointSize));
            lp.leftMargin = lp.rightMargin = dp(mPointSize) / 2;
            point.setBackgroundResource(oa.library.R.drawable.selector_banner_point);
            mPointLayout.addView(point, lp);
        }
        // With no banners the pager loses its adapter and the timer's step skips.
        if (mList.isEmpty()) {
            mViewPager.setAdapter(null);
            return this;
        }
        BannerPagerAdapter adapter = new BannerPagerAdapter(new ArrayList<>(mList), getContext()) {
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = (View) super.instantiateItem(container, position);
                page.setOnClickListener(v -> {
                    if (mListener != null) {
                        // The modulo maps an endless page number back onto a banner, e.g. page 7
                        // of 3 banners clicks banner 1.
                        mListener.onBannerClick(position % mList.size());
                    }
                });
                return page;
            }
        };
        adapter.setmRoundCorners(mRoundCorners);
        mViewPager.setAdapter(adapter);
        // Starts on a multiple of the banner count near the middle, so the first page shows banner
        // 0 and can scroll both ways, e.g. 1000 pages and 3 banners give 500 - 500 % 3 = 498.
        int start = mLoop ? adapter.getCount() / 2 - (adapter.getCount() / 2) % mList.size() : 0;
        mViewPager.setCurrentItem(start, false);
        // Called directly because no page-change event may fire for the starting page.
        selectPoint(start);
        return this;
    }

    public BannerViewPager addBannerListener(OnClickBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Turns to the next page every given number of seconds until stopTimer. */
    public BannerViewPager addStartTimer(final int seconds) {
        // Cancelling an earlier timer first keeps two runnables from stepping the pages at once.
        stopTimer();
        mTimerTask = new Runnable() {
            @Override
            public void run() {
                if (mViewPager.getAdapter() != null && mList.size() > 1) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                }
                // The runnable reposts itself even when it does not step, so the timer keeps
                // running through an empty or single-banner state.
                mHandler.postDelayed(this, seconds * 1000L);
            }
        };
        mHandler.postDelayed(mTimerTask, seconds * 1000L);
        return this;
    }

    public void stopTimer() {
        if (mTimerTask != null) {
            mHandler.removeCallbacks(mTimerTask);
            mTimerTask = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending runnable stops the Handler from stepping a view that is no longer
        // shown.
        stopTimer();
        super.onDetachedFromWindow();
    }

    private void selectPoint(int position) {
        int count = mPointLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            // position % count picks the dot for an endless page number, and when there are no
            // dots the loop does nothing.
            mPointLayout.getChildAt(i).setSelected(i == position % count);
        }
    }

    private int dp(int value) {
        // The cast truncates, e.g. 6 dp at density 2.75 gives 16 pixels.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
