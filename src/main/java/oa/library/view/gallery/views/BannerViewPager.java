/*
 * Builds a picture carousel from a ViewPager filling a FrameLayout plus a row of dots at its
 * bottom centre. Callers chain initBanner, which replaces the URLs and resets corner and dot
 * settings, then the add* setters, then finishConfig, which builds dots and a fresh adapter;
 * addPageMargin alone acts on the pager at once. In loop mode the adapter reports a huge page
 * count and maps pages to URLs by remainder, and an optional main-thread timer advances pages
 * until stopTimer or detachment.
 */
package oa.library.view.gallery.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import oa.library.R;
import oa.library.glide.ImageUtils;
import oa.library.view.gallery.transformer.ZoomPageTransformer;

/**
 * Picture banner: a pager of image URLs with dots below, set up fluently
 * (initBanner(...)...finishConfig()), optionally endless and turning pages on a timer.
 */
public class BannerViewPager extends FrameLayout {

    /**
     * Receives the index into the URL list, not the pager position, so loop mode still reports 0
     * to size-1.
     */
    public interface OnClickBannerListener {
        void onBannerClick(int position);
    }

    /** Page count standing in for "endless". */
    private static final int LOOP_COUNT = 500000;

    private final ViewPager mViewPager;
    private final LinearLayout mPointLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mUrls = new ArrayList<>();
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
        mViewPager.setClipToPadding(false);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPointLayout = new LinearLayout(context);
        mPointLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mPointLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with every page change, whether from a swipe
                // or the timer.
                selectPoint(position);
            }
        });
    }

    /**
     * Starts a new configuration with these URLs; loop makes the pages endless.
     */
    public BannerViewPager initBanner(List<String> urls, boolean loop) {
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        mLoop = loop;
        // Each initBanner restores these defaults, so addRoundCorners, addPoint and addPointBottom
        // must come after it.
        mRoundCorners = 0;
        mPointSize = 6;
        mPointBottom = 8;
        return this;
    }

    /**
     * Gap between pages and padding at both sides, in dp; a negative gap lets pages overlap.
     */
    public BannerViewPager addPageMargin(int pageMargin, int padding) {
        mViewPager.setPageMargin(dp(pageMargin));
        mViewPager.setPadding(dp(padding), 0, dp(padding), 0);
        mViewPager.setPageTransformer(false, new ZoomPageTransformer());
        return this;
    }

    /** Distance of the dots from the bottom, in dp. */
    public BannerViewPager addPointBottom(int bottom) {
        mPointBottom = bottom;
        return this;
    }

    /** Size of each dot, in dp. */
    public BannerViewPager addPoint(int size) {
        mPointSize = size;
        return this;
    }

    /** Corner radius of the pictures, in dp. */
    public BannerViewPager addRoundCorners(int radius) {
        mRoundCorners = radius;
        return this;
    }

    /**
     * Builds the pages and dots from the configuration.
     */
    public BannerViewPager finishConfig() {
        mPointLayout.removeAllViews();
        ((LayoutParams) mPointLayout.getLayoutParams()).bottomMargin = dp(mPointBottom);
        // The size check in the loop condition skips dots entirely for zero or one URL.
        for (int i = 0; mUrls.size() > 1 && i < mUrls.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(mPointSize), dp(mPointSize));
            lp.leftMargin = dp(mPointSize) / 2;
            lp.rightMargin = dp(mPointSize) / 2;
            point.setBackgroundResource(R.drawable.selector_banner_point);
            mPointLayout.addView(point, lp);
        }
        // A new adapter each time makes the pager rebuild its pages from the current URLs and
        // settings.
        mViewPager.setAdapter(new BannerAdapter());
        int start = 0;
        if (mLoop && mUrls.size() > 1) {
            // Starts near the middle of the fake range on a multiple of the URL count, so swiping
            // works both ways and the first picture shows: with 3 URLs, 250000 % 3 is 1, so start
            // is 249999, and 249999 % 3 is 0.
            start = LOOP_COUNT / 2 - (LOOP_COUNT / 2) % mUrls.size();
        }
        mViewPager.setCurrentItem(start, false);
        // Called directly because setCurrentItem may not fire onPageSelected when the item does
        // not change.
        selectPoint(start);
        return this;
    }

    public BannerViewPager addBannerListener(OnClickBannerListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Turns to the next page every given number of seconds until stopTimer.
     */
    public BannerViewPager addStartTimer(final int seconds) {
        // Cancels any earlier timer first, so repeated calls never leave two tasks running.
        stopTimer();
        mTimerTask = new Runnable() {
            @Override
            public void run() {
                PagerAdapter adapter = mViewPager.getAdapter();
                if (adapter != null && adapter.getCount() > 1) {
                    // Wraps to page 0 after the last page: with 3 pages, from 2 the next is 0.
                    int next = (mViewPager.getCurrentItem() + 1) % adapter.getCount();
                    // Smooth scroll except on the wrap to 0, which jumps without animation.
                    mViewPager.setCurrentItem(next, next != 0);
                }
                // Reschedules itself, so it keeps running while there are one or fewer pages and
                // resumes advancing once there are more.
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
        // Stops the timer so the handler no longer posts page changes to this detached view.
        stopTimer();
        super.onDetachedFromWindow();
    }

    private void selectPoint(int position) {
        int count = mPointLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            // position % count maps a loop-mode pager position to its dot; with no dots the loop
            // body never runs, so the remainder by zero is never computed.
            mPointLayout.getChildAt(i).setSelected(i == position % count);
        }
    }

    private int dp(int value) {
        // Truncates toward zero: 6 dp at density 1.5 gives 9 px, 5 dp gives 7 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Loop off or a single URL gives the real count, so a single picture never scrolls.
            return mLoop && mUrls.size() > 1 ? LOOP_COUNT : mUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only called when the count is above zero, so the remainder divisor is never zero.
            final int index = position % mUrls.size();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mRoundCorners > 0) {
                ImageUtils.toRoundCorners(mUrls.get(index), R.drawable.img_pic_error, imageView, mRoundCorners);
            } else {
                ImageUtils.loadImageView(mUrls.get(index), R.drawable.img_pic_error, imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBannerClick(index);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
