/*
 * Shows a paged banner of colleague cards in one of two modes, birthdays (state 0) or service
 * anniversaries (state 1), chosen from the fragment arguments. bindUI reads the mode and styles
 * the card and empty view, and initData wires the pager, indicator and auto-play banner to one
 * shared adapter. updateBanner stores each batch of pages in mLists and reports the total person
 * count to the listener; it can run before initData, in which case initData replays the stored
 * pages. controlBanner turns scrolling, the indicator and auto-play on or off from the page count,
 * and the lazy lifecycle callbacks call it or stop auto-play.
 */
package com.sollenia.user.ui.care;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.contacts.present.ContactUtils;
import com.sollenia.user.R;
import com.sollenia.user.adapter.CareBirthAdapter;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.user.view.ContentViewPager;
import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.List;

import oa.library.adapter.BaseBannerAdapter;
import oa.library.base.ui.BaseFragment;
import oa.library.utils.ListUtils;
import oa.library.view.CustomXStateController;
import oa.library.view.EmptyView;

/**
 * 关怀 -- 同事生日，同事司龄
 */

public class CareBirthFragment extends BaseFragment {


    /**
     * Argument key for the mode; with a value other than 0 or 1 neither styling branch in bindUI
     * runs, so the layout defaults stay.
     */
    public static final String CAREBIRTH_STATE = "careBirth_state";

    CustomXStateController mXStateController;
    ContentViewPager mViewPager;
    LinearLayout mLayoutCard;
    ScrollIndicatorView mIndicator;

    private OnCareBirthFragmentListener mOnCareBirthFragmentListener;

    BirthBannerAdapter mBannerAdapter;
    BannerComponent bannerComponent;
    /**
     * Each inner list is one banner page of employees; kept so pages passed in before initData can
     * be applied once the adapter exists.
     */
    List<List<EmpBaseInfoModel>> mLists;

    /**
     * Defaults to 0, so a fragment created without arguments behaves as the birthday mode.
     */
    int state = 0;

    public static CareBirthFragment newInstance(int state) {
        CareBirthFragment fragment = new CareBirthFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CAREBIRTH_STATE, state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_care_birth;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mXStateController = (CustomXStateController) $(R.id.xStateController);
        mViewPager = (ContentViewPager) $(R.id.birth_viewPager);
        mLayoutCard = (LinearLayout) $(R.id.layout_card);
        mIndicator = (ScrollIndicatorView) $(R.id.birth_indicator);
        // The mode must be read here, before initData builds the adapter, because the adapter's
        // tab and page views branch on state.
        if (getArguments() != null) {
            state = getArguments().getInt(CAREBIRTH_STATE, 0);
        }
        if (state == 0) {
            mLayoutCard.setBackgroundResource(R.drawable.bg_brith);
            mXStateController.showEmptyHorizontalView("最近暂无同事生日～", R.drawable.care_empty_birth);
        } else if (state == 1) {
            mLayoutCard.setBackgroundResource(R.drawable.bg_siling);
            mXStateController.showEmptyHorizontalView("最近暂无同事司龄～", R.drawable.care_empty_siling);
        }

        // Setting the empty view's own layout params back on it makes it request a fresh layout
        // pass.
        EmptyView emptyView = mXStateController.getEmptyView();
        emptyView.setLayoutParams(emptyView.getLayoutParams());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mViewPager.setCanScroll(true);
        // The indicator pager and the banner component share mBannerAdapter, so tabs and pages
        // always come from the same page list.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        mBannerAdapter = new BirthBannerAdapter();
        indicatorViewPager.setAdapter(mBannerAdapter);
        bannerComponent = new BannerComponent(mIndicator, mViewPager, false);
        bannerComponent.setAdapter(mBannerAdapter);
        // Pages slide over 800 ms, and auto-play advances every 5000 ms.
        bannerComponent.setScrollDuration(800);
        bannerComponent.setAutoPlayTime(5000);

        // Replays pages passed to updateBanner before the views existed; if none were passed,
        // mLists is null and updateBanner shows the empty view.
        updateBanner(mLists);
    }

    /**
     * Callable at any time: the list is always stored and the count always reported, but the
     * adapter and state view are touched only after initData has created them.
     */
    public void updateBanner(List<List<EmpBaseInfoModel>> lists) {
        mLists = lists;
        // Counts people across all pages, e.g. pages [[a, b, c], [d]] give 3 + 1 = 4; a null or
        // empty list gives 0.
        int count = 0;
        if (!ListUtils.isEmpty(lists)) {
            for (int i = 0; i < lists.size(); i++) {
                count += ListUtils.getSize(lists.get(i));
            }
        }
        if (mBannerAdapter != null && mIndicator != null) {
            mBannerAdapter.setList(lists);
            mBannerAdapter.notifyDataSetChanged();
            controlBanner();
            if (!ListUtils.isEmpty(lists)) {
                mXStateController.showContentView();
            } else {
                mXStateController.showEmptyView();
            }
        }

        // The listener gets the count even when the views are not ready yet, so a host can show
        // the number before the banner is built.
        if (mOnCareBirthFragmentListener != null) {
            mOnCareBirthFragmentListener.onPersonNum(count);
        }
    }

    /**
     * More than one page enables swiping, shows the indicator and starts auto-play; with one page
     * or none, swiping and auto-play stop and the indicator turns INVISIBLE, which keeps its space
     * in the layout.
     */
    private void controlBanner() {
        if (bannerComponent != null && mBannerAdapter != null && mIndicator != null) {
            if (ListUtils.getSize(mLists) > 1) {
                mViewPager.setCanScroll(true);
                mIndicator.setVisibility(View.VISIBLE);
                bannerComponent.startAutoPlay();
            } else {
                mViewPager.setCanScroll(false);
                mIndicator.setVisibility(View.INVISIBLE);
                bannerComponent.stopAutoPlay();
            }
        }
    }

    @Override
    public void onStartLazy() {
        // Coming back into view re-evaluates the page count, so auto-play only resumes when there
        // are at least two pages.
        super.onStartLazy();
        //进入应用后应该进行轮播
        controlBanner();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        controlBanner();
    }

    @Override
    protected void onStopLazy() {
        // Auto-play is stopped whenever the page stops being shown and is restarted through
        // controlBanner on start or resume.
        super.onStopLazy();
        //进入应用后或者该页面不是当前页面时应该停止轮播
        if (bannerComponent != null) {
            bannerComponent.stopAutoPlay();
        }
    }

    @Override
    protected void onDestoryLazy() {
        // Auto-play is stopped before the base class tears down, so no scheduled page change runs
        // on a destroyed view.
        if (bannerComponent != null) {
            bannerComponent.stopAutoPlay();
        }
        super.onDestoryLazy();
    }

    /**
     * Receives the total number of people across all pages after each updateBanner call.
     */
    public interface OnCareBirthFragmentListener {
        void onPersonNum(int count);
    }

    public void setOnCareBirthFragmentListener(OnCareBirthFragmentListener mOnCareBirthFragmentListener) {
        this.mOnCareBirthFragmentListener = mOnCareBirthFragmentListener;
    }

    /**
     * Each banner page is one List<EmpBaseInfoModel> and is shown as a horizontal row of employee
     * cards.
     */
    private class BirthBannerAdapter extends BaseBannerAdapter<List<EmpBaseInfoModel>> {

        @Override
        public View getViewForBannerTab(ViewGroup container, int position) {
            // Tab dots use a colour selector that matches the mode; the selector drawable switches
            // between selected and unselected looks.
            ImageView imageView = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.view_birth_banner, container, false);
            if (state == 0) {
                imageView.setImageResource(R.drawable.banner_birth_selector_ffad28);
            } else if (state == 1) {
                imageView.setImageResource(R.drawable.banner_birth_selector_64d0a9);
            }
            return imageView;
        }

        @Override
        public View getViewForBannerPage(ViewGroup container, int position) {
            // Builds an empty page shell; the employees are filled in later by convert, which
            // finds the RecyclerView by its tag.
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            RecyclerView recyclerView = new RecyclerView(context);
            // This tag must match the lookup in convert, otherwise findViewWithTag returns null
            // there.
            recyclerView.setTag("banner_recyclerView");
            LinearLayout.LayoutParams recyclerViewlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            recyclerViewlp.gravity = Gravity.CENTER_HORIZONTAL;
            recyclerView.setLayoutParams(recyclerViewlp);
            linearLayout.addView(recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Each page gets its own adapter with the current mode and starts empty until convert
            // supplies its list.
            CareBirthAdapter mAdapter = new CareBirthAdapter();
            mAdapter.setCareBirthState(state);
            recyclerView.setAdapter(mAdapter);
            //添加点击事件
            recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping a card opens that colleague's profile, using the account, employee,
                    // company and org ids from the tapped item.
                    EmpBaseInfoModel item = (EmpBaseInfoModel) adapter.getItem(position);
                    ContactUtils.startPersonInfoActivity(context, item.getAccountId(), item.getEmployeeId(), item.getCompanyId(), item.getOrgId());
                }
            });
            return linearLayout;
        }

        @Override
        public void convert(View view, int position, List<EmpBaseInfoModel> data) {
            // Relies on the view built by getViewForBannerPage, a LinearLayout holding the tagged
            // RecyclerView, and replaces that page's adapter data with its list.
            LinearLayout linearLayout = (LinearLayout) view;
            RecyclerView recyclerView = (RecyclerView) linearLayout.findViewWithTag("banner_recyclerView");
            CareBirthAdapter mAdapter = (CareBirthAdapter) recyclerView.getAdapter();
            mAdapter.setNewData(data);
        }

    }
}
