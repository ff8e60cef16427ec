/*
 * Activity base like TabBarActivity, but with a scrollable tab strip and a state controller view,
 * using its own layout. initData finds the views, turns off automatic splitting on the indicator
 * and runs the subclass hook. It then attaches an adapter that takes its count, titles, tab views
 * and pages from the subclass's abstract methods. It opens on the tab given by the intent's
 * "position" extra.
 */
package oa.library.base.ui.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

import oa.library.R;
import oa.library.base.ui.ToolBarActivity;
import oa.library.mvp.IPresent;
import oa.library.view.CustomXStateController;

public abstract class TabBarActivityTwo<P extends IPresent> extends ToolBarActivity<P> {

	protected ScrollIndicatorView mIndicatorView;
	protected IndicatorViewPager mIndicatorViewPager;
	protected LinearLayout mTabLayout;
	protected TabBarFragmentAdapter mMainTabAdapter;
	protected LinearLayout mTabIndicatorLayout;
	protected SViewPager mViewPager;
	protected CustomXStateController mXStateController;

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
		mTabLayout = (LinearLayout) findViewById(R.id.tab_content);
		mTabIndicatorLayout = (LinearLayout) findViewById(R.id.tab_indicator_layout);
		mIndicatorView = (ScrollIndicatorView) findViewById(R.id.indicator);
		mViewPager = (SViewPager) findViewById(R.id.viewPager);
		mViewPager.setCanScroll(true);
        // This turns off the indicator's automatic splitting of the available width among the
        // tabs.
        mIndicatorView.setSplitAuto(false);

		// This hook runs after the indicator is configured but before the pager and adapter are
		// wired up, and the default does nothing.
		initTabIndicatorView();

		mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
		mMainTabAdapter = new TabBarFragmentAdapter(getSupportFragmentManager());
		mIndicatorViewPager.setAdapter(mMainTabAdapter);
		mIndicatorViewPager.setPageOffscreenLimit(2);

		int position = getIntent().getIntExtra("position", 0);
		// The requested tab is clamped to the adapter's count, so with four titles a position of 4
		// or -2 opens tab 0.
		position = (position < 0 || position >= mMainTabAdapter.getCount()) ? 0 : position;
		mIndicatorViewPager.setCurrentItem(position, false);
	}

	public class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public TabBarFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Titles are read from the subclass on every call, so a null array gives a null title here
		 * and a count of zero below.
		 */
		public String getTitle(int position) {
			String[] titles = TabBarActivityTwo.this.getTabTitles();
			if (titles == null) {
				return null;
			}
			return titles[position];
		}

		@Override
		public int getCount() {
			String[] titles = TabBarActivityTwo.this.getTabTitles();
			if (titles == null) {
				return 0;
			}
			return titles.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// The adapter only forwards the call, adding the resolved title, so the subclass owns
			// all tab view creation and reuse of convertView.
			return TabBarActivityTwo.this.getViewForTab(position, convertView, container, getTitle(position));
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			return TabBarActivityTwo.this.getFragmentForPageAdapter(position);
		}
	}

	public abstract Fragment getFragmentForPageAdapter(int position);

	public abstract String[] getTabTitles();

	public abstract View getViewForTab(int position, View convertView, ViewGroup container, String title);

	public void initTabIndicatorView(){

	}

	@Override
	public final int getContentLayoutId() {
		// The returned layout must contain the xStateController, tab_content,
		// tab_indicator_layout, indicator and viewPager ids that initData casts.
		return R.layout.activity_tab_bar_2;
	}
}
