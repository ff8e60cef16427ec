/*
 * Fragment base that puts a fixed tab strip and a fragment pager inside a fragment, as
 * TabBarActivity does for an activity. initData finds the views, runs the subclass hook, and then
 * attaches an adapter fed by the abstract title, tab-view and page methods. It picks the starting
 * tab from the fragment's "position" argument.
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
import oa.library.base.ui.BaseFragment;
import oa.library.mvp.IPresent;

public abstract class TabBarFragment<P extends IPresent> extends BaseFragment<P> {

	protected LinearLayout mTabLayout;
	protected FixedIndicatorView mIndicatorView;
	protected IndicatorViewPager mIndicatorViewPager;
	protected TabBarFragmentAdapter mMainTabAdapter;
	protected SViewPager mViewPager;

	@Override
	public void initData(Bundle savedInstanceState) {
		mTabLayout = (LinearLayout) $(R.id.tab_content);
		mIndicatorView = (FixedIndicatorView) $(R.id.indicator);
		mViewPager = (SViewPager) $(R.id.viewPager);
		mViewPager.setCanScroll(true);

		initTabIndicatorView();

		mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
		// The child fragment manager is used because the tab pages are nested inside this fragment
		// rather than attached to the activity.
		mMainTabAdapter = new TabBarFragmentAdapter(getChildFragmentManager());
		mIndicatorViewPager.setAdapter(mMainTabAdapter);
		mIndicatorViewPager.setPageOffscreenLimit(2);
		// Without arguments the first tab is shown. Otherwise the argument is clamped, so with
		// four titles a position of 4 becomes 0.
		int position = 0;
		if (getArguments() != null) {
			position = getArguments().getInt("position", 0);
			position = (position < 0 || position >= mMainTabAdapter.getCount()) ? 0 : position;
		}
		mIndicatorViewPager.setCurrentItem(position, false);
	}

	public class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public TabBarFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		public String getTitle(int position) {
			String[] titles = TabBarFragment.this.getTabTitles();
			if (titles == null) {
				return null;
			}
			return titles[position];
		}

		@Override
		public int getCount() {
			String[] titles = TabBarFragment.this.getTabTitles();
			if (titles == null) {
				return 0;
			}
			return titles.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			return TabBarFragment.this.getViewForTab(position, convertView, container, getTitle(position));
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			return TabBarFragment.this.getFragmentForPageAdapter(position);
		}
	}

	public abstract Fragment getFragmentForPageAdapter(int position);

	public abstract String[] getTabTitles();

	public abstract View getViewForTab(int position, View convertView, ViewGroup container, String title);

	public void initTabIndicatorView() {
	}

	@Override
	public final int getLayoutId() {
		// This shares the activity's tab layout, which must hold the tab_content, indicator and
		// viewPager ids that initData casts.
		return R.layout.activity_tab_bar;
	}
}
