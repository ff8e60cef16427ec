package com.sollenia.oa.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollenia.achievements.ui.targetmanager.SubordinateExaminationFragment;
import com.sollenia.moment.ui.achievement.AchieveHeadNewFragment;
import com.sollenia.moment.ui.achievement.AchievePublishActivity;
import com.sollenia.moment.ui.circle.CircleHeadLineNewFragment;
import com.sollenia.moment.ui.circle.CirclePublishActivity;
import com.sollenia.moment.ui.event.EventHeadNewFragment;
import com.sollenia.oa.R;
import com.sollenia.oa.persent.ToolCenterNewPresent;
import com.sollenia.oa.po.HomeConfigurationInfoModel;
import com.sollenia.user.ui.care.CarePersonFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.web.WebViewFragment;
import oa.library.kit.StatusBarUtil;
import oa.library.utils.ListUtils;
import oa.library.utils.PreferencesUtils;
import oa.library.utils.ViewUtils;
import oa.library.view.ToolbarPopupWindow;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home
 *
 **/
public class ToolCenterFragment extends BaseFragment<ToolCenterNewPresent> implements View.OnClickListener {
    protected LinearLayout mTabLayout;
    protected ScrollIndicatorView mIndicatorView;
    protected SViewPager mViewPager;
    protected IndicatorViewPager mIndicatorViewPager;
    protected RelativeLayout mLayoutMessage;
    protected TextView mTvHintNumber;
    protected ImageView mAddImg;
    protected TabBarFragmentAdapter mMainTabAdapter;
    WebViewFragment mWebViewFragment;
    CircleHeadLineNewFragment circleHeadLineNewFragment;
    FindNewFragment mFindFragment;
    List<HomeConfigurationInfoModel> moduleList = new ArrayList<HomeConfigurationInfoModel>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab_bar_4;
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Sends the tab count from the current moduleList, which is 0 until showConfigInfo has
        // run. mMainTabAdapter is created in initData, so initData must run before this.
        getP().getInfo(mMainTabAdapter.getCount());

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTabLayout = $(R.id.tab_content);
        mIndicatorView = $(R.id.indicator);
        mViewPager = $(R.id.viewPager);
        mLayoutMessage = $(R.id.layout_message);
        mAddImg = $(R.id.add_img);
        mTvHintNumber = $(R.id.tv_hint_number);
        mViewPager.setCanScroll(true);
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            View statusBarView = new View(context);
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            statusBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
            statusBarView.setBackgroundResource(com.sollenia.oa.R.drawable.bg_shape_green_gradient);
            mTabLayout.addView(statusBarView, 0);
        }

        mLayoutMessage.setOnClickListener(this);
        mAddImg.setOnClickListener(this);

        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        // The adapter keeps no list of its own. Its count and titles are read from moduleList on
        // every call, so it stays empty until showConfigInfo assigns the list.
        mMainTabAdapter = new TabBarFragmentAdapter(getChildFragmentManager());
    }

    public void showConfigInfo(List<HomeConfigurationInfoModel> list) {
        // moduleList must be replaced before setAdapter, because the adapter builds its titles and
        // pages from this field.
        moduleList = list;
        mIndicatorViewPager.setAdapter(mMainTabAdapter);
        // The offscreen limit equals the tab count so that every page stays alive. Otherwise pages
        // could be rebuilt on tab switches, and the references kept in mFindFragment and
        // mWebViewFragment would go stale.
        mIndicatorViewPager.setPageOffscreenLimit(mMainTabAdapter.getCount());
        int position = 0;
        if (getArguments() != null) {
            position = getArguments().getInt("position", 0);
            // An out-of-range "position" argument falls back to the first tab. For example,
            // position 5 with 3 tabs becomes 0.
            if (position < 0 || position >= mMainTabAdapter.getCount()) {
                position = 0;
            }
        }
        mIndicatorViewPager.setCurrentItem(position, false);
        updateTabTitle(position);
        // Restyles the previously selected tab back to normal. This only happens when that tab is
        // not the first one.
        if (mIndicatorViewPager.getPreSelectItem() > 0) {
            updateTabTitle(mIndicatorViewPager.getPreSelectItem());
        }
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Both tabs are restyled: the one being left shrinks and fades, and the new one
                // grows.
                updateTabTitle(preItem);
                updateTabTitle(currentItem);
                if (mMainTabAdapter.getExitFragment(currentItem) instanceof FindFragment) {
                    mFindFragment.setRefreshCount();
                }
            }
        });
    }

    /**
     * Titles follow the order of moduleList. An empty list gives an empty array, never null, so
     * getCount returns 0 in that case.
     */
    public String[] getTabTitles() {
        List<String> list = new ArrayList<>();
        if (!ListUtils.isEmpty(moduleList)) {
            for (int i = 0; i < moduleList.size(); i++) {
                list.add(moduleList.get(i).getModuleName());
            }
        }
        return list.toArray(new String[list.size()]);
    }

    public class TabBarFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabBarFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        /**
         * The title array is rebuilt on every call. position must be below getCount(), or the
         * array index throws.
         */
        public String getTitle(int position) {
            String[] titles = getTabTitles();
            if (titles == null) return null;
            return titles[position];
        }

        @Override
        public int getCount() {
            String[] titles = getTabTitles();
            return titles == null ? 0 : titles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_item_tab_4, container, false);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
            textView.setText(getTitle(position));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return getFragmentForPageAdapter(position);

        }
    }

    /**
     * Maps each module key to its page. Any key that is not listed falls through to the weekly
     * list. A null key throws on equals.
     */
    public Fragment getFragmentForPageAdapter(int position) {
        if (moduleList.get(position).getModuleKey().equals("found")) {
            mFindFragment = new FindNewFragment();
            return mFindFragment;
        } else if (moduleList.get(position).getModuleKey().equals("achieve")) {
            return new AchieveHeadNewFragment();
        } else if (moduleList.get(position).getModuleKey().equals("moment")) {
            return circleHeadLineNewFragment == null ? new CircleHeadLineNewFragment() : circleHeadLineNewFragment;
        } else if (moduleList.get(position).getModuleKey().equals("daily")) {
            // The date is taken when the page is created, not when it becomes visible.
            return AllLogsFragment.newInstance(new DateTime(DateTime.now()));
        } else if (moduleList.get(position).getModuleKey().equals("lowerPerf")) {
            return new SubordinateExaminationFragment();
        } else if (moduleList.get(position).getModuleKey().equals("forum")) {
            // "forum" and "okr" share mWebViewFragment, so getFragmentItem returns whichever of
            // the two pages was created last.
            mWebViewFragment = WebViewFragment.instance(ProConfig.BASE_H5_URL + "#/dxc?header=false");
            return mWebViewFragment;
        } else if (moduleList.get(position).getModuleKey().equals("activity")) {
            return EventHeadNewFragment.newInstance("activity");
        } else if (moduleList.get(position).getModuleKey().equals("notice")) {
            return EventHeadNewFragment.newInstance("notice");
        } else if (moduleList.get(position).getModuleKey().equals("myPerf")) {
            // The routed object is cast directly to Fragment, so the "/goal/plan" route must
            // resolve to a Fragment.
            return (Fragment) ARouter.getInstance().build("/goal/plan").navigation(context);
        } else if (moduleList.get(position).getModuleKey().equals("care")) {
            return new CarePersonFragment();
        } else if (moduleList.get(position).getModuleKey().equals("okr")) {
            mWebViewFragment = WebViewFragment.instance(ProConfig.BASE_H5_URL + "#/okrForum");
            return mWebViewFragment;
        } else {
            return AllWeeklyListFragment.newInstance(new DateTime(DateTime.now()));
        }
    }

    public Fragment getFragment() {
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            // Returns the page fragment at the current index, or null before the view pager or its
            // adapter exists.
            return (Fragment) mViewPager.getAdapter().instantiateItem(mViewPager, mViewPager.getCurrentItem());
        } else {
            return null;
        }
    }

    public WebViewFragment getFragmentItem() {
        return mWebViewFragment;
    }

    public FindNewFragment getFindFragment() {
        return mFindFragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_message) {
            ARouter.getInstance().build("/notification/msgCenterNewPage").navigation(context);
        } else if (v.getId() == R.id.add_img) {
            showPopMenu(v);
        }
    }

    /**
     * A null, zero or negative count hides the badge. Counts above 99 are capped in the text, so
     * 150 shows "99+".
     */
    public void setUnReadCount(Integer count) {
        if (count != null && count > 0) {
            mTvHintNumber.setVisibility(View.VISIBLE);
            if (count > 99) {
                mTvHintNumber.setText("99+");
            } else {
                mTvHintNumber.setText(String.valueOf(count));
            }
        } else {
            mTvHintNumber.setVisibility(View.GONE);
        }
    }

    public void updateTabTitle(int position) {
        // Only the current tab gets the selected style. Every other position gets the normal size,
        // color and weight.
        TextView tabTextView = (TextView) mIndicatorView.getItemView(position).findViewById(R.id.tv_title);
        if (position == mIndicatorView.getCurrentItem()) {
            if (tabTextView != null) {
                changeTabSelect(tabTextView);
                tabTextView.setTextColor(Color.WHITE);
                // setTextSize(float) takes sp units, so the pixel dimension is converted to sp
                // first to avoid scaling it twice.
                tabTextView.setTextSize(oa.library.utils.ViewUtils.px2sp(getContext(), getResources().getDimensionPixelSize(R.dimen.txt_20)));
                tabTextView.getPaint().setFakeBoldText(true);
            }
        } else {
            if (tabTextView != null) {
                changeTabNormal(tabTextView);
                tabTextView.setTextColor(getResources().getColor(R.color.tab_color));
                tabTextView.setTextSize(oa.library.utils.ViewUtils.px2sp(getContext(), getResources().getDimensionPixelSize(R.dimen.txt_17)));
                tabTextView.getPaint().setFakeBoldText(false);
            }
        }
    }


    private void showPopMenu(View view) {
        final boolean homeConfigEnbale = PreferencesUtils.getBoolean(context, "key_home_config", false);
        ToolbarPopupWindow toolbarPopupWindow = new ToolbarPopupWindow(getContext());
        List<ToolbarPopupWindow.BuilderItem> list = new ArrayList<>();

        // Menu order: attendance (only with the "attn-clock" permission), moment, achievement (HR,
        // department head or superior head), activity and notice (HR only), and home configuration
        // always last. The click handler maps positions by this exact order, so both places must
        // change together.
        if (ToolCenterFragment.listJSONObject("attn-clock")) {//考勤打卡
            list.add(new ToolbarPopupWindow.BuilderItem().setIcon(R.drawable.icon_daka).setTitle("考勤打卡"));
        }
        list.add(new ToolbarPopupWindow.BuilderItem().setIcon(R.drawable.ic_moment_publish).setTitle("瞬间"));
        if (BaseApplication.getInstance().isHr() || BaseApplication.getInstance().isDeptHead() || BaseApplication.getInstance().isSuprHead()) {
            list.add(new ToolbarPopupWindow.BuilderItem().setIcon(R.drawable.ic_achieve_publish).setTitle("成果"));
        }
        if (BaseApplication.getInstance().isHr()) {
            list.add(new ToolbarPopupWindow.BuilderItem().setIcon(R.drawable.iocn_activity).setTitle("活动事件"));
            list.add(new ToolbarPopupWindow.BuilderItem().setIcon(R.drawable.icon_notice).setTitle("通知公告"));
        }
        // The stored "key_home_config" flag is passed to setIsRead for the configuration entry.
        list.add(new ToolbarPopupWindow.BuilderItem().setIcon(R.drawable.ic_configure).setTitle("首页配置").setIsRead(homeConfigEnbale));
        toolbarPopupWindow.setList(list);
        toolbarPopupWindow.showAtDropDownRight(view);
        toolbarPopupWindow.setOnItemClickListener(new ToolbarPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Role and permission are checked again at click time, in the same order used to
                // build the list. With HR and attendance, positions 0 to 5 cover all six entries;
                // with neither extra role nor attendance, only 0 (moment) and 1 (configuration)
                // exist.
                if (BaseApplication.getInstance().isHr()) {
                    if (listJSONObject("attn-clock")) {
                        if (position == 0) {
                            ARouter.getInstance().build("/daka/home").navigation(context);
                        } else if (position == 1) {
                            Intent intent = new Intent(context, CirclePublishActivity.class);
                            startActivity(intent);
                        } else if (position == 2) {
                            Intent intent = new Intent(context, AchievePublishActivity.class);
                            startActivity(intent);
                        } else if (position == 3) {
                            Intent intent = new Intent(context, ActivityEventActivity.class);
                            context.startActivity(intent);
                        } else if (position == 4) {
                            Intent intent = new Intent(context, NoticeAnnouncementActivity.class);
                            context.startActivity(intent);
                        } else if (position == 5) {
                            Intent intent = new Intent(context, HomeConfigurationActivity.class);
                            context.startActivity(intent);
                        }
                    } else {
                        if (position == 0) {
                            Intent intent = new Intent(context, CirclePublishActivity.class);
                            startActivity(intent);
                        } else if (position == 1) {
                            Intent intent = new Intent(context, AchievePublishActivity.class);
                            startActivity(intent);
                        } else if (position == 2) {
                            Intent intent = new Intent(context, ActivityEventActivity.class);
                            context.startActivity(intent);
                        } else if (position == 3) {
                            Intent intent = new Intent(context, NoticeAnnouncementActivity.class);
                            context.startActivity(intent);
                        } else if (position == 4) {
                            Intent intent = new Intent(context, HomeConfigurationActivity.class);
                            context.startActivity(intent);
                        }
                    }
                } else if (BaseApplication.getInstance().isDeptHead() || BaseApplication.getInstance().isSuprHead()) {
                    if (listJSONObject("attn-clock")) {
                        if (position == 0) {
                            ARouter.getInstance().build("/daka/home").navigation(context);
                        } else if (position == 1) {
                            Intent intent = new Intent(context, CirclePublishActivity.class);
                            startActivity(intent);
                        } else if (position == 2) {
                            Intent intent = new Intent(context, AchievePublishActivity.class);
                            startActivity(intent);
                        } else if (position == 3) {
                            Intent intent = new Intent(context, HomeConfigurationActivity.class);
                            context.startActivity(intent);
                        }
                    } else {
                        if (position == 0) {
                            Intent intent = new Intent(context, CirclePublishActivity.class);
                            startActivity(intent);
                        } else if (position == 1) {
                            Intent intent = new Intent(context, AchievePublishActivity.class);
                            startActivity(intent);
                        } else if (position == 2) {
                            Intent intent = new Intent(context, HomeConfigurationActivity.class);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    if (listJSONObject("attn-clock")) {
                        if (position == 0) {
                            ARouter.getInstance().build("/daka/home").navigation(context);
                        } else if (position == 1) {
                            Intent intent = new Intent(context, CirclePublishActivity.class);
                            startActivity(intent);
                        } else if (position == 2) {
                            Intent intent = new Intent(context, HomeConfigurationActivity.class);
                            context.startActivity(intent);
                        }
                    } else {
                        if (position == 0) {
                            Intent intent = new Intent(context, CirclePublishActivity.class);
                            startActivity(intent);
                        } else if (position == 1) {
                            Intent intent = new Intent(context, HomeConfigurationActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onStartLazy() {
        super.onStartLazy();
    }

    private void changeTabSelect(final TextView view) {
        // The empty property name means the animator sets nothing by itself. The listener below
        // applies every value.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "", 1f, 1.1f).setDuration(100);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Alpha rises with the scale: 0.5 at 1.0, and 0.5 + 5 × 0.1 = 1.0 at 1.1.
                view.setAlpha(0.5f + 5 * (value - 1f));
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
    }

    private void changeTabNormal(final TextView view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "", 1f, 0.9f).setDuration(100);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Alpha falls with the scale: 1.0 at 1.0, and 1 − 5 × 0.1 = 0.5 at 0.9.
                view.setAlpha(1 - 5 * (1 - value));
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
    }

    //首页菜单
    public static boolean listJSONObject(String key) {
        // The user's app permissions are parsed as a JSON object. A missing key or unparsable text
        // raises JSONException and yields false. Other exceptions are not caught here.
        try {
            JSONObject jsonObject = new JSONObject(BaseApplication.getInstance().getNowUser().getAppPerm());
            // Only a value reading "true", in any letter case, enables the entry. Any other text
            // gives false.
            if (Boolean.parseBoolean(jsonObject.getString(key)))
                return true;
            else
                return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public ToolCenterNewPresent newP() {
        return new ToolCenterNewPresent();
    }
}
