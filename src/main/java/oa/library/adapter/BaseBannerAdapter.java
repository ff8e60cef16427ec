package oa.library.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner adapter over a list: one tab (dot) and one page per item. Subclasses make the tab and
 * page views and fill a page in convert; a tap on a page goes to the item click listener.
 */
public abstract class BaseBannerAdapter<T> extends IndicatorViewPager.IndicatorViewPagerAdapter {

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    private final List<T> mList = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    /** Replaces the items; call notifyDataSetChanged to show them. */
    public void setList(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public abstract View getViewForBannerTab(ViewGroup container, int position);

    public abstract View getViewForBannerPage(ViewGroup container, int position);

    public abstract void convert(View view, int position, T item);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        return convertView != null ? convertView : getViewForBannerTab(container, position);
    }

    @Override
    public View getViewForPage(final int position, View convertView, ViewGroup container) {
        final View view = convertView != null ? convertView : getViewForBannerPage(container, position);
        final T item = mList.get(position);
        convert(view, position, item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position, item);
                }
            }
        });
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt from the new list after notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }
}
