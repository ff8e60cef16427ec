/*
 * Activity base that shows a fixed tab strip above a swipeable pager of fragments. initData finds
 * the views in the fixed layout, gives the subclass a hook to set up the indicator, and then wires
 * in an adapter. The adapter takes its tab count, titles, tab views and pages from the subclass's
 * abstract methods. The first tab shown comes from the intent's "position" extra.
 */
package oa.library.base.ui.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;

import oa.library.R;
import oa.library.base.ui.ToolBarActivity;
import oa.library.mvp.IPresent;

public abstract class TabBarActivity<P extends IPresent> extends ToolBarActivity<P> {

	protected LinearLayout mTabLayout;
	protected FixedIndicatorView mIndicatorView;
	protected IndicatorViewPager mIndicatorViewPager;
	protected TabBarFragmentAdapter mMainTabAdapter;
	protected SViewPager mViewPager;

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		mTabLayout = (LinearLayout) findViewById(R.id.tab_content);
		mIndicatorView = (FixedIndicatorView) findViewById(R.id.indicator);
		mViewPager = (SViewPager) findViewById(R.id.viewPager);
		mViewPager.setCanScroll(true);

		// This hook runs before the IndicatorViewPager and adapter are created, and the default
		// does nothing.
		initTabIndicatorView();

		mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
		mMainTabAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
		mIndicatorViewPager.setAdapter(mMainTabAdapter);
		// Keeps up to two pages on each side of the current one alive instead of rebuilding them
		// when the user swipes.
		mIndicatorViewPager.setPageOffscreenLimit(2);

		int position = getIntent().getIntExtra("position", 0);
		// An out-of-range extra falls back to the first tab: with three titles, a position of 5 or
		// -1 becomes 0.
		position = (position < 0 || position >= mMainTabAdapter.getCount()) ? 0 : position;
		mIndicatorViewPager.setCurrentItem(position, false);
	}

	public class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public TabBarFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * A null title array gives a null title here and a count of zero below, so the pager shows
		 * no tabs.
		 */
		public String getTitle(int position) {
			String[] titles = TabBarActivity.this.getTabTitles();
			if (titles == null) {
				return null;
			}
			return titles[position];
		}

		@Override
		public int getCount() {
			String[] titles = TabBarActivity.this.getTabTitles();
			if (titles == null) {
				return 0;
			}
			return titles.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// The title is resolved here so that the subclass only builds the tab view and never
			// indexes the title array itself.
			return TabBarActivity.this.getViewForTab(position, convertView, container, getTitle(position));
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			return TabBarActivity.this.getFragmentForPageAdapter(position);
		}
	}

	public abstract Fragment getFragmentForPageAdapter(int position);

	public abstract String[] getTabTitles();

	public abstract View getViewForTab(int position, View convertView, ViewGroup container, String title);

	public void initTabIndicatorView(){

	}

	@Override
	public final int getContentLayoutId() {
		return R.layout.activity_tab_bar;
	}
}
