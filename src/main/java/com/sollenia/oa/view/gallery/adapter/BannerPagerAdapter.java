/*
 * Supplies banner pages to a ViewPager: each page inflates a layout, loads the banner's picture
 * and shows a caption block for three banner types. Page positions wrap onto the list with a
 * modulo against a very large page count, so the banner can keep scrolling in either direction.
 * The rounding and default-image settings are read only when a page is created, so they should be
 * set before pages are instantiated.
 */
package com.sollenia.oa.view.gallery.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.calendar.view.calendar.lunarcalendar.utils.TextUtils;
import com.sollenia.oa.R;
import com.sollenia.oa.po.HomeBannerModel;

import java.util.List;

import oa.library.glide.ImageUtils;

public class BannerPagerAdapter extends PagerAdapter {

    private Context mContext;
    private int defaultImg = R.drawable.home_bg;
    /**
     * -1 selects plain loading; any other value is passed to the image loader as the corner
     * radius.
     */
    private int mRoundCorners = -1;
    private List<HomeBannerModel> mList;

    public BannerPagerAdapter(List<HomeBannerModel> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setDefaultImg(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    public void setmRoundCorners(int mRoundCorners) {
        this.mRoundCorners = mRoundCorners;
    }

    public void setNewData(List<HomeBannerModel> list) {
        mList = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.banner_img_find_layout, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        // Example: with 3 banners, position 7 maps to item 1. The list must be non-empty here, or
        // the modulo divides by zero.
        int pos = position % mList.size();
        LoadImage(mList.get(pos).getPicUrl(), img);
        LinearLayout layAxes = (LinearLayout) view.findViewById(R.id.layout_axes);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_axes_title);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_axes_desc);
        // Only "values", "vision" and "mission" show the caption block, each with its own fixed
        // heading and the event title as the description; any other or empty type hides the block.
        if (!TextUtils.isEmpty(mList.get(pos).getType())) {
            if (mList.get(pos).getType().equals("values")
                    || mList.get(pos).getType().equals("vision")
                    || mList.get(pos).getType().equals("mission")) {
                layAxes.setVisibility(View.VISIBLE);
                if (mList.get(pos).getType().equals("vision")) {
                    tvTitle.setText("我们的愿景");
                } else if (mList.get(pos).getType().equals("mission")) {
                    tvTitle.setText("我们的使命");
                } else if (mList.get(pos).getType().equals("values")) {
                    tvTitle.setText("我们的价值观");
                }
                tvDesc.setText(mList.get(pos).getEventTitle());
            } else {
                layAxes.setVisibility(View.GONE);
            }
        } else {
            layAxes.setVisibility(View.GONE);
        }
        // The returned view is also the page key, since isViewFromObject compares by identity and
        // destroyItem removes this same view.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // large count so the banner can be scrolled endlessly
        return 500000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Chooses the plain or rounded loader from mRoundCorners and passes defaultImg to either one.
     */
    public void LoadImage(String url, ImageView img) {
        if (mRoundCorners == -1) {
            ImageUtils.loadImageView(url, defaultImg, img);
        } else {
            ImageUtils.toRoundCorners(url, defaultImg, img, mRoundCorners);
        }
    }

}
