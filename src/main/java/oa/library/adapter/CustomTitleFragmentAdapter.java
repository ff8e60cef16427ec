/*
 * Pairs a strip of text tabs with fragment pages. The tab count and each tab's text both come from
 * the one array that getTabTitlesAdapter returns, and each page's fragment comes from
 * getFragmentForPageAdapter at the same position.
 */
package oa.library.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;

import oa.library.R;

/**
 * Fragment pages with text tabs: the titles come from getTabTitlesAdapter (one page each), the
 * pages from getFragmentForPageAdapter; a tab is view_item_tab showing the title.
 */
public abstract class CustomTitleFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    public CustomTitleFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public abstract String[] getTabTitlesAdapter();

    public abstract Fragment getFragmentForPageAdapter(int position);

    public String getTitle(int position) {
        String[] titles = getTabTitlesAdapter();
        // A missing array or an out-of-range position gives null rather than throwing, e.g.
        // position 3 with two titles, and the tab then shows no text.
        return titles == null || position < 0 || position >= titles.length ? null : titles[position];
    }

    @Override
    public int getCount() {
        String[] titles = getTabTitlesAdapter();
        // A null title array means no pages, not a crash.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // The tab layout is inflated only when the indicator has no view to reuse; a reused
            // view just gets its text replaced.
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_item_tab, container, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(getTitle(position));
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return getFragmentForPageAdapter(position);
    }
}
