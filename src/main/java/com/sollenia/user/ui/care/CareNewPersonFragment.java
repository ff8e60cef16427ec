/*
 * Shows a paged banner of employee cards that switches to an empty-state view when there are no
 * entries. initData wires one BirthBannerAdapter into both the indicator pager and a
 * BannerComponent, then seeds the banner with three entries built from the current user.
 * updateBanner is the single entry point for new data: it swaps the list, chooses content or empty
 * view, turns auto-play on or off, and reports the entry count to an optional listener. The lazy
 * lifecycle hooks start or stop auto-play from the same list size, so rotation runs only while the
 * fragment is active and holds more than one page.
 */
package com.sollenia.user.ui.care;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sollenia.user.R;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.user.view.ContentViewPager;
import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.BaseBannerAdapter;
import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseFragment;
import oa.library.utils.ListUtils;
import oa.library.view.CustomXStateController;
import oa.library.view.EmptyView;

public class CareNewPersonFragment extends BaseFragment {


    /**
     * No presenter is created for this fragment.
     */
    @Override
    public Object newP() {
        return null;
    }

    CustomXStateController mXStateController;
    ContentViewPager mViewPager;
    ScrollIndicatorView mIndicator;
    RelativeLayout mLayoutCard;

    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mXStateController = (CustomXStateController) $(R.id.xStateController);
        mViewPager = (ContentViewPager) $(R.id.birth_viewPager);
        mIndicator = (ScrollIndicatorView) $(R.id.birth_indicator);
        mLayoutCard = (RelativeLayout) $(R.id.layout_card);

        // Registers the empty-state message and image up front, so a later showEmptyView in
        // updateBanner has them ready.
        mXStateController.showEmptyHorizontalView("最近暂无新同事入职~", R.drawable.care_empty_person);

        EmptyView emptyView = mXStateController.getEmptyView();
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        emptyView.setLayoutParams(params);
    }

    BirthBannerAdapter mBannerAdapter;
    List<EmpBaseInfoModel> mLists;

    @Override
    public int getLayoutId() {
        return R.layout.frg_care_new_person;
    }

    public void initData(Bundle savedInstanceState) {
        mViewPager.setCanScroll(true);
        // The same adapter goes to both the IndicatorViewPager and the BannerComponent, so
        // indicator tabs and banner pages always share one page set.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        mBannerAdapter = new BirthBannerAdapter();
        indicatorViewPager.setAdapter(mBannerAdapter);

        bannerComponent = new BannerComponent(mIndicator, mViewPager, false);
        bannerComponent.setAdapter(mBannerAdapter);
        // A page transition takes 800 ms and auto-play advances every 5000 ms.
        bannerComponent.setScrollDuration(800);
        bannerComponent.setAutoPlayTime(5000);
        // Any page opens CareNewPersonActivity with no extras, whichever index or item was tapped.
        mBannerAdapter.setOnItemClickListener(new BaseBannerAdapter.OnItemClickListener<EmpBaseInfoModel>() {
            @Override
            public void onItemClick(View view, int index, EmpBaseInfoModel empBaseInfoModel) {
                Intent intent = new Intent(context, CareNewPersonActivity.class);
                startActivity(intent);
            }
        });

        // One model is filled from the session user, and that same object is added three times.
        // updateBanner therefore sees size 3, which is more than 1, so auto-play starts.
        EmpBaseInfoModel baseInfoModel = new EmpBaseInfoModel();
        baseInfoModel.setName(BaseApplication.getInstance().getNowUseName());
        baseInfoModel.setAvatar(BaseApplication.getInstance().getNowUser().getAvatar());
        baseInfoModel.setBirthday(BaseApplication.getInstance().getNowUser().getBirthday());
        List<EmpBaseInfoModel> list = new ArrayList<>();
        list.add(baseInfoModel);
        list.add(baseInfoModel);
        list.add(baseInfoModel);
        updateBanner(list);
    }

    /**
     * Created in initData. The lifecycle hooks check it for null because they can run before
     * initData.
     */
    BannerComponent bannerComponent;

    /**
     * Must not run before initData, because it uses mBannerAdapter and bannerComponent without
     * null checks. A single page has nothing to rotate, so auto-play runs only for more than one
     * entry. The listener receives the count of the list passed in, even when that list is empty.
     */
    public void updateBanner(List<EmpBaseInfoModel> list) {
        this.mLists = list;
        mBannerAdapter.setList(mLists);
        mBannerAdapter.notifyDataSetChanged();
        if (!ListUtils.isEmpty(mLists)) {
            mXStateController.showContentView();

            if (ListUtils.getSize(mLists) > 1) {
                bannerComponent.startAutoPlay();
            } else {
                bannerComponent.stopAutoPlay();
            }
        } else {
            mXStateController.showEmptyView();

            bannerComponent.stopAutoPlay();
        }

        if (mOnCareNewPersonFragmentListener != null) {
            mOnCareNewPersonFragmentListener.onPersonNum(ListUtils.getSize(list));
        }
    }

    /**
     * Re-evaluates auto-play on start, so a list that dropped to one entry while stopped does not
     * resume rotating.
     */
    @Override
    public void onStartLazy() {
        super.onStartLazy();
        if (bannerComponent != null) {
            if (ListUtils.getSize(mLists) > 1) {
                bannerComponent.startAutoPlay();
            } else {
                bannerComponent.stopAutoPlay();
            }
        }
    }

    /**
     * The same rule as onStartLazy, applied again on resume.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        if (bannerComponent != null) {
            if (ListUtils.getSize(mLists) > 1) {
                bannerComponent.startAutoPlay();
            } else {
                bannerComponent.stopAutoPlay();
            }
        }
    }

    /**
     * Halts rotation while the fragment is not visible; the start and resume hooks restart it.
     */
    @Override
    protected void onStopLazy() {
        super.onStopLazy();
        if (bannerComponent != null) {
            bannerComponent.stopAutoPlay();
        }
    }

    /**
     * Stops the timer before the base teardown runs.
     */
    @Override
    protected void onDestoryLazy() {
        if (bannerComponent != null) {
            bannerComponent.stopAutoPlay();
        }
        super.onDestoryLazy();
    }

    /**
     * Tab views come from view_birth_banner, attached to the container's layout params. Pages come
     * from item_care_new_person, inflated without a parent.
     */
    private class BirthBannerAdapter extends BaseBannerAdapter<EmpBaseInfoModel> {

        @Override
        public View getViewForBannerTab(ViewGroup container, int position) {
            return LayoutInflater.from(container.getContext()).inflate(R.layout.view_birth_banner, container, false);
        }

        @Override
        public View getViewForBannerPage(ViewGroup container, int position) {
            return LayoutInflater.from(container.getContext()).inflate(R.layout.item_care_new_person, null);
        }

        @Override
        public void convert(View itemView, int position, EmpBaseInfoModel empBaseInfoModel) {

        }
    }

    /**
     * Optional. While it is null, updateBanner simply skips reporting the count.
     */
    private OnCareNewPersonFragmentListener mOnCareNewPersonFragmentListener;

    public void setOnCareNewPersonFragmentListener(OnCareNewPersonFragmentListener listener) {
        this.mOnCareNewPersonFragmentListener = listener;
    }

    public interface OnCareNewPersonFragmentListener {

        /**
         * 返回人数
         * @param num 人数
         */
        void onPersonNum(int num);
    }

}
