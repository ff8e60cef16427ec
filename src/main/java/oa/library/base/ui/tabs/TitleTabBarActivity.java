/*
 * Makes every tab in the activity tab bar a view_item_tab item and adds a moving colored bar that
 * follows each tab's title text. initTabIndicatorView installs a ManyTextWidthColorBar whose
 * getTextView hook returns the tv_title of the tab at a position. The helper methods find a tab's
 * item view through mIndicatorView and change its title, its unread badge or its count badge. They
 * only take effect once the tabs exist. Titles and pages still come from the TabBarActivity
 * subclass.
 */
package oa.library.base.ui.tabs;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import oa.library.R;
import oa.library.adapter.ManyTextWidthColorBar;
import oa.library.mvp.IPresent;
import oa.library.utils.ViewUtils;

/**
 * 泛型约束是一个presenter
 */

public abstract class TitleTabBarActivity<P extends IPresent> extends TabBarActivity<P> {

    @Override
    public void initTabIndicatorView() {
        // The parent's indicator setup runs first, and then the scroll bar is replaced.
        super.initTabIndicatorView();
        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        // The bar is drawn in colorPrimary, and 2 dp and 18 dp are converted to pixels for its
        // size arguments.
        mIndicatorView.setScrollBar(new ManyTextWidthColorBar(TitleTabBarActivity.this, mIndicatorView, color,
                ViewUtils.dip2pxInt(context, 2), ViewUtils.dip2pxInt(context, 18)) {
            @Override
            public TextView getTextView(int position) {
                // Returns null when no tab view exists yet at that position.
                View tabView = mIndicatorView.getItemView(position);
                if (tabView != null) {
                    return (TextView) tabView.findViewById(R.id.tv_title);
                }
                return null;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }


    /**
     * tabs 打包成R.layout.view_item_tab,如果需要改变，请重写
     *
     * @param position    Item position
     * @param convertView convertView
     * @param container   container
     * @param title       tab title
     * @return view tab view
     */
    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container, String title) {
        // Reuses the recycled view when given one, so inflation happens once per tab slot.
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_item_tab, container, false);
        }
        TextView tabTv = ((TextView) convertView.findViewById(R.id.tv_title));
        tabTv.setText(title);
        return convertView;
    }


    /**
     * 设置相应tab的红点数目
     * count大于0，显示红点，否则隐藏
     *
     * @param count    红点数目
     * @param tabIndex index
     */
    public void setUnReadCount(Integer count, int tabIndex) {
        // Badge rule: a null count or a count of zero or less hides tv_unread_count with
        // INVISIBLE, so it keeps its space; 1 to 99 is shown as a number, and 150 shows "99+".
        View tabView = mIndicatorView.getItemView(tabIndex);
        if (tabView != null) {
            TextView unReadView = ((TextView) tabView.findViewById(R.id.tv_unread_count));
            if (unReadView != null) {
                if (count != null && count > 0) {
                    unReadView.setVisibility(View.VISIBLE);
                    if (count > 99) { //大于99，显示99+
                        unReadView.setText("99+");
                    } else {
                        unReadView.setText(String.valueOf(count));
                    }
                } else {
                    unReadView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 更新相应位置的tab title
     *
     * @param title    tab 显示的title
     * @param tabIndex index
     */
    public void updateTabTitle(String title, int tabIndex) {
        // A missing tab, a missing tv_title or an empty title leaves the current text in place.
        View tabView = mIndicatorView.getItemView(tabIndex);
        if (tabView != null) {
            TextView tabTv = ((TextView) tabView.findViewById(R.id.tv_title));
            if (tabTv != null) {
                if (!TextUtils.isEmpty(title)) {
                    tabTv.setText(title);
                }
            }
        }
    }

    /**
     * Uses the same 99+ cap as setUnReadCount but on tv_count, and a hidden count uses GONE, so
     * the tab closes up the space it took.
     */
    public void setCount(Integer count, int tabIndex) {
        View tabView = mIndicatorView.getItemView(tabIndex);
        if (tabView != null) {
            TextView unReadView = ((TextView) tabView.findViewById(R.id.tv_count));
            if (unReadView != null) {
                if (count != null && count > 0) {
                    unReadView.setVisibility(View.VISIBLE);
                    if (count > 99) { //大于99，显示99+
                        unReadView.setText("99+");
                    } else {
                        unReadView.setText(String.valueOf(count));
                    }
                } else {
                    unReadView.setVisibility(View.GONE);
                }

            }
        }
    }
}
