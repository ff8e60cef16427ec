/*
 * Shows the learning mall screen: a rotating banner, a four-column grid of colleges and a list of
 * recommended courses, each of which opens an H5 detail page in a web view when tapped. initData
 * binds the views, sets up both lists and pull-to-refresh, then asks the presenter to query. The
 * showSuccess methods take the results and fill the banner and the two adapters. All three tap
 * paths share the selectJump counter, so only the first tap after the fragment resumes launches a
 * page.
 */
package com.sollenia.train.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sollenia.train.R;
import com.sollenia.train.adapter.LearningMallCurriculumAdapter;
import com.sollenia.train.adapter.LearningMallTitleAdapter;
import com.sollenia.train.po.LearningBannerInfoModel;
import com.sollenia.train.po.LearningCollegeListModel;
import com.sollenia.train.po.LearningCurriculumListModel;
import com.sollenia.train.present.LearningMallPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ProConfig;
import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.view.gallery.views.BannerViewPager;
import oa.library.view.refresh.CustomTwinklingRefreshLayout;

public class LearningMallFragment extends BaseFragment<LearningMallPresent> implements LearningMallCurriculumAdapter.OnItemClickListener {


    private CustomTwinklingRefreshLayout swipeLayout;

    private BannerViewPager viewPager;

    private RecyclerView recyclerview_title;

    private RecyclerView recyclerview_curriculum;

    private LearningMallTitleAdapter mLearningMallTitleAdapter;

    private LearningMallCurriculumAdapter mLearningMallCurriculumAdapter;

    /**
     * Counts taps since the last onResumeLazy. Each tap handler opens a page only when the count
     * reaches exactly 1, so a second tap before the screen resumes again, such as a quick double
     * tap, does nothing.
     */
    private int selectJump;

    @Override
    public int getLayoutId() {
        return R.layout.frg_learn_mall;
    }

    @Override
    public LearningMallPresent newP() {
        return new LearningMallPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        swipeLayout = $(R.id.swipeLayout);
        viewPager = $(R.id.viewPager);
        recyclerview_title = $(R.id.recyclerview_title);
        recyclerview_curriculum = $(R.id.recyclerview_curriculum);

        mLearningMallTitleAdapter = new LearningMallTitleAdapter();

        // Uses a vertical grid with four columns per row. Nested scrolling is turned off on both
        // lists, so they do not take part in nested scrolling with the layout around them.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        recyclerview_title.setLayoutManager(layoutManager);
        recyclerview_title.setNestedScrollingEnabled(false);
        recyclerview_title.setAdapter(mLearningMallTitleAdapter);
        recyclerview_title.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                selectJump ++;
                if (selectJump == 1){
                    LearningCollegeListModel mLearningCollegeListModel = (LearningCollegeListModel) adapter.getItem(position);


                    // Puts the college id into a hash route on the H5 base URL. For example, id 12
                    // gives BASE_H5_URL followed by #/collegeDetails?id=12.
                    String mIiformUrl = ProConfig.BASE_H5_URL + "#/collegeDetails?id=%1s";
                    VasSonicWebViewActivity.launch(context, String.format(mIiformUrl, mLearningCollegeListModel.getId()), "", true);
                }

            }
        });


        mLearningMallCurriculumAdapter = new LearningMallCurriculumAdapter();
        LinearLayoutManager ms = new LinearLayoutManager(getActivity());
        recyclerview_curriculum.setLayoutManager(ms);
        recyclerview_curriculum.setNestedScrollingEnabled(false);
        recyclerview_curriculum.setAdapter(mLearningMallCurriculumAdapter);
        mLearningMallCurriculumAdapter.setOnItemClickListener(this);


        swipeLayout.setRefreshListener(new CustomTwinklingRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh runs the same query as the first load at the end of initData.
                // Load-more is left empty, so pulling up fetches nothing.
                getP().queryList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });
        getP().queryList();
    }

    public void showSuccessData(final List<LearningBannerInfoModel> data) {

        // Ends the refresh spinner as soon as banner data arrives. The college and recommend
        // callbacks do not touch the spinner.
        swipeLayout.finishRefreshing();
        List<String> imageUrls = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            imageUrls.add(data.get(i).getImgUrl());
        }

        // Stops the current auto-scroll timer before the banner is rebuilt from the new image
        // list. A new timer is started at the end of this method with addStartTimer(5).
        viewPager.stopTimer();
        viewPager.initBanner(imageUrls,true)
                .addPageMargin(-20,5)
                .addPointBottom(7)
                .addPoint(6)//添加小圆点描述
                .addRoundCorners(4) //添加圆角
                .finishConfig()
                .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                    @Override
                    public void onBannerClick(int position) {

                        String coursetype = "";
                        String couserid = "";
                        // Takes the course id and type from the item at the tapped index. If the
                        // position matches no index, both values keep their initial values.
                        for (int i = 0; i < data.size(); i++) {
                            if (position == i) {
                                couserid = data.get(i).getCourseId();
                                coursetype = data.get(i).getCourseType();
                            }

                        }
                        // This tap shares the selectJump guard with the grid and the course list,
                        // so a tap on any of them uses up the single launch allowed until the next
                        // resume.
                        selectJump ++;
                        if (selectJump == 1){
                            String mIiformUrl = ProConfig.BASE_H5_URL + "#/courseDetail?courseId=%1s&courseType=%2s";
                            VasSonicWebViewActivity.launch(context, String.format(mIiformUrl, couserid, coursetype), "", true);
                        }

                    }
                });


        viewPager.addStartTimer(5);


    }


    public void showSuccessCollegeData(List<LearningCollegeListModel> data) {

        mLearningMallTitleAdapter.setNewData(data);

    }


    public void showSuccessRecommendData(List<LearningCurriculumListModel> data) {

        mLearningMallCurriculumAdapter.setNewData(data);

    }


    @Override
    public void onItemClick(String courseType, LearningCurriculumListModel.CurriculumList mLearningCurriculumModel) {


        // Applies the same once-per-resume guard. The URL uses the item's refId together with the
        // courseType that the adapter passes in.
        selectJump ++;
        if (selectJump == 1){

            String courseDetailUrl = ProConfig.BASE_H5_URL + "#/courseDetail?courseId=%1s&courseType=%2s";
            VasSonicWebViewActivity.launch(getActivity(), String.format(courseDetailUrl, mLearningCurriculumModel.getRefId(), courseType), "", true);
        }


    }


    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

        // Resets the counter so the next tap after returning to this fragment can open a page
        // again.
        selectJump = 0;
    }
}
