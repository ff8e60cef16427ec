/*
 * Hosts a tabbed pager whose titles come from a resource array. Position 0 and position 1 each get
 * a CareBirthFragment, and every later position gets a CareNewPersonFragment. On each lazy start
 * or resume it requests the birthday and company-day data. It writes the two counts into the first
 * two tab titles, then splits each list into pages of three for the matching child fragment's
 * banner. Child fragments are captured in fields when the adapter creates them, and each reports
 * its own count back through a listener that rewrites its tab title.
 */
package com.sollenia.user.ui.care;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenia.user.R;
import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.BirthAndCompanyDayModel;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.user.view.ContentViewPager;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.ManyTextWidthColorBar;
import oa.library.base.ui.BaseFragment;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtils;

/***
 * @des 关怀
 */
public class CarePersonFragment extends BaseFragment {

    /**
     * No presenter is created for this fragment.
     */
    @Override
    public Object newP() {
        return null;
    }

    FixedIndicatorView mCareIndicator;
    ContentViewPager mCareViewPager;
    IndicatorViewPager mCareIndicatorViewPager;
    CareFragmentAdapter mCareFragmentAdapter;

    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mCareViewPager = (ContentViewPager) $(R.id.care_viewPager);
        mCareIndicator = (FixedIndicatorView) $(R.id.care_indicator);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_care_person;
    }

    public void initData(Bundle savedInstanceState) {

        int indicatorColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        // The indicator bar uses colorPrimaryDark, and both size arguments are converted from dp
        // to pixels.
        mCareIndicator.setScrollBar(new ManyTextWidthColorBar(context, mCareIndicator, indicatorColor, ViewUtils.dip2pxInt(context, 2), ViewUtils.dip2pxInt(context, 44)));
        mCareIndicatorViewPager = new IndicatorViewPager(mCareIndicator, mCareViewPager);
        mCareFragmentAdapter = new CareFragmentAdapter(getChildFragmentManager());
        mCareIndicatorViewPager.setAdapter(mCareFragmentAdapter);
        // Pages within three of the current one are kept, so switching between nearby tabs does
        // not rebuild them.
        mCareIndicatorViewPager.setPageOffscreenLimit(3);

        // Asks the pager to lay out again after every page change.
        mCareIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int i, int i1) {
                mCareViewPager.requestLayout();
            }
        });

    }


    /**
     * Start and resume both trigger a fetch, and the isRequesting guard merges these back-to-back
     * calls into one request.
     */
    @Override
    public void onStartLazy() {
        super.onStartLazy();
        getBirthAndCompanyDayList();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        getBirthAndCompanyDayList();
    }

    /**
     * Assigned in getFragmentForPage. While a field is null, the response data for that tab is
     * skipped.
     */
    CareBirthFragment mCareBirthFragment;
    CareBirthFragment mCareCompanyFragment;
    CareNewPersonFragment mCareNewPersonFragment;

    private boolean isRequesting;

    /**
     * A new call returns at once while a request is in flight. The flag is cleared in onComplete.
     */
    public void getBirthAndCompanyDayList() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // Both query arguments are null. bindToLifecycle ties the subscription to this fragment,
        // so it does not outlive it.
        NetApi.getPersonService().getBirthAndCompanyDayList(null, null)
                .compose(XApi.<BirthAndCompanyDayModel>getApiTransformer())
                .compose(XApi.<BirthAndCompanyDayModel>getScheduler())
                .compose(this.<DataResponse<BirthAndCompanyDayModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<BirthAndCompanyDayModel>>() {
                    @Override
                    public void onFailure(NetError error) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        isRequesting = false;
                    }

                    @Override
                    public void onNext(DataResponse<BirthAndCompanyDayModel> response) {

                        BirthAndCompanyDayModel model = response.data;
                        if (model != null && mCareFragmentAdapter != null) {
                            // The first two tab titles become the base title plus the server
                            // counts, for example "Title(4)".
                            updateTabTitle(mCareFragmentAdapter.getTitle(0) + "(" + model.getBirthDayNum() + ")", 0);
                            updateTabTitle(mCareFragmentAdapter.getTitle(1) + "(" + model.getCompanyDayNum() + ")", 1);
                        }

                        if (mCareBirthFragment != null) {
                            if (model != null) {
                                List<EmpBaseInfoModel> list = model.getBirthDayList();
                                List<List<EmpBaseInfoModel>> resultList = new ArrayList<>();
                                if (!ListUtils.isEmpty(list)) {
                                    int size = list.size();
                                    // split into pages of three
                                    int page = size / 3 + (size % 3 == 0 ? 0 : 1);
                                    for (int i = 0; i < page; i++) {
                                        int first = i * 3;
                                        int end = (i + 1) * 3;
                                        // Clamps the last page to size, so a partial final page
                                        // holds only the remaining items. Each subList is a view
                                        // over the response list.
                                        if (end >= size) {
                                            end = size;
                                        }
                                        resultList.add(list.subList(first, end));

                                    }
                                    mCareBirthFragment.updateBanner(resultList);
                                } else {
                                    // An empty page list still goes to the child, so the child can
                                    // react to zero entries.
                                    mCareBirthFragment.updateBanner(new ArrayList<List<EmpBaseInfoModel>>());
                                }
                            }
                        }


                        // The company-day list is chunked into pages of three in the same way, for
                        // the second tab.
                        if (mCareCompanyFragment != null) {
                            if (model != null) {
                                List<EmpBaseInfoModel> list = model.getCompanyDayList();
                                List<List<EmpBaseInfoModel>> resultList = new ArrayList<>();
                                if (!ListUtils.isEmpty(list)) {
                                    int size = list.size();
                                    int page = size / 3 + (size % 3 == 0 ? 0 : 1);
                                    for (int i = 0; i < page; i++) {
                                        int first = i * 3;
                                        int end = (i + 1) * 3;
                                        if (end >= size) {
                                            end = size;
                                        }
                                        resultList.add(list.subList(first, end));

                                    }
                                    mCareCompanyFragment.updateBanner(resultList);
                                } else {
                                    mCareCompanyFragment.updateBanner(new ArrayList<List<EmpBaseInfoModel>>());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Looks up the tab's title view by oa.library's tv_title id. It leaves the tab unchanged if
     * the item view or text view is missing, or if the title is empty.
     */
    public void updateTabTitle(String title, int idx) {
        View view = mCareIndicator.getItemView(idx);
        if (view != null) {
            TextView textView = (TextView) view.findViewById(oa.library.R.id.tv_title);
            if (textView != null && !TextUtils.isEmpty(title)) {
                textView.setText(title);
            }
        }
    }


    public class CareFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * Both arrays are read from resources when the adapter is built. TITLES sets the page
         * count, and TAB_ICONS is indexed by the same position, so it needs at least as many
         * entries.
         */
        private final String[] TITLES = context.getResources().getStringArray(R.array.care_tab_titles);
        private final int[] TAB_ICONS = ViewUtils.getDrawableArrays(context, R.array.care_tab_icons);

        public CareFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public String getTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES == null ? 0 : TITLES.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_care_tab, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
            // Each tab starts as "Title(0)" until the response or a child listener supplies a real
            // count.
            textView.setText(getTitle(position) + "(" + 0 + ")");
            // The tab icon is placed to the left of the title.
            textView.setCompoundDrawablesWithIntrinsicBounds(TAB_ICONS[position], 0, 0, 0);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Positions 0 and 1 both use CareBirthFragment and pass their position to newInstance.
            // Each listener rewrites only its own tab title with the number its child reports.
            if (position == 0) {
                mCareBirthFragment = CareBirthFragment.newInstance(position);
                mCareBirthFragment.setOnCareBirthFragmentListener(new CareBirthFragment.OnCareBirthFragmentListener() {
                    @Override
                    public void onPersonNum(int num) {
                        updateTabTitle(getTitle(position) + "(" + num + ")", position);
                    }
                });
                return mCareBirthFragment;
            } else if (position == 1) {
                mCareCompanyFragment = CareBirthFragment.newInstance(position);
                mCareCompanyFragment.setOnCareBirthFragmentListener(new CareBirthFragment.OnCareBirthFragmentListener() {
                    @Override
                    public void onPersonNum(int num) {
                        updateTabTitle(getTitle(position) + "(" + num + ")", position);
                    }
                });
                return mCareCompanyFragment;
            }
            // Every position after 1 falls through to a CareNewPersonFragment, and its count comes
            // only from its own listener, not from the network response.
            mCareNewPersonFragment = new CareNewPersonFragment();
            mCareNewPersonFragment.setOnCareNewPersonFragmentListener(new CareNewPersonFragment.OnCareNewPersonFragmentListener() {
                @Override
                public void onPersonNum(int num) {
                    updateTabTitle(getTitle(position) + "(" + num + ")", position);
                }
            });
            return mCareNewPersonFragment;
        }

    }


}
