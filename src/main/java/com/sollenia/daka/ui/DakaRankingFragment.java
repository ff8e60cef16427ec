/*
 * Lists clock-in rankings in a three-column grid, with one fragment per tab index stored in its
 * arguments under DAKA_RANKING. initData reads the index, asks the presenter for the ranking and
 * sets up the adapter with an empty view. The presenter's result comes back through showInfo,
 * which shows the early list for index 0 and the hard list for any other index. Tapping a tile
 * opens that employee's profile, and the first three tiles get medal images.
 */
package com.sollenia.daka.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.contacts.present.ContactUtils;
import com.sollenia.daka.R;
import com.sollenia.daka.po.DakaRankingInfoModel;
import com.sollenia.daka.po.DakaRankingModel;
import com.sollenia.daka.present.DakaRankingPresent;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.BaseFragment;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.view.EmptyView;
import oa.library.widget.UserHeadView;

public class DakaRankingFragment extends BaseFragment<DakaRankingPresent> {

    public static final String DAKA_RANKING = "daka_ranking";
    RecyclerView mRankingList;
    private RankingListAdapter mRankingListAdapter;
    List<DakaRankingInfoModel> dakaRankingInfoModel;
    /**
     * Tab index from the arguments; 0 selects the early list, anything else the hard list.
     */
    int position;
    public static DakaRankingFragment newInstance(int position) {
        DakaRankingFragment fragment = new DakaRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DAKA_RANKING, position);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initData(Bundle bundle) {
        // A missing argument defaults to 0, the early list.
        position = getArguments().getInt(DAKA_RANKING, 0);
        mRankingList = $(R.id.ranking_list);
        // showInfo needs mRankingListAdapter, which is created below, so the ranking must be
        // delivered after initData has finished.
        getP().getRankingList();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        mRankingList.setLayoutManager(gridLayoutManager);
        // Nested scrolling is turned off so the grid moves with an enclosing scroll container
        // instead of scrolling on its own.
        mRankingList.setNestedScrollingEnabled(false);
        mRankingListAdapter = new RankingListAdapter();
        EmptyView emptyView = new EmptyView(context);
        emptyView.setIconResource(R.drawable.img_not_daka_data);
        emptyView.setMessage("还没有人打卡，你可能是第一哦～");
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRankingListAdapter.setEmptyView(emptyView);
        mRankingList.setAdapter(mRankingListAdapter);
        mRankingList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                DakaRankingInfoModel dakaRankingInfoModel = (DakaRankingInfoModel) adapter.getItem(position);
                // Only entries with an employee model can open a profile, since its account,
                // company and org ids are needed.
                if (dakaRankingInfoModel != null && dakaRankingInfoModel.getEmployeeAppModel() != null) {
                    ContactUtils.startPersonInfoActivity(context, dakaRankingInfoModel.getEmployeeAppModel().getAccountId(), dakaRankingInfoModel.getEmpId(), dakaRankingInfoModel.getEmployeeAppModel().getCompanyId(), dakaRankingInfoModel.getEmployeeAppModel().getOrgId());
                }
            }
        });

    }


    @Override
    protected void onStopLazy() {
        super.onStopLazy();
    }

    public void showInfo(DakaRankingModel dakaRankingModel) {
        // If the model or the chosen list is null, the previously shown list is kept and
        // reapplied; before the first list arrives that value is null.
        if(dakaRankingModel!=null){
            if(position==0){
                if(dakaRankingModel.getEarlyList()!=null){
                    dakaRankingInfoModel=dakaRankingModel.getEarlyList();
                }
            }else {
                if(dakaRankingModel.getHardList()!=null){
                    dakaRankingInfoModel=dakaRankingModel.getHardList();
                }
            }
        }
        mRankingListAdapter.setNewData(dakaRankingInfoModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rangking_list;
    }

    @Override
    public DakaRankingPresent newP() {
        return new DakaRankingPresent();
    }

    @Override
    protected void onDestoryLazy() {
        super.onDestoryLazy();
    }

    private class RankingListAdapter extends BaseQuickAdapter<DakaRankingInfoModel, AutoBaseViewHolder> {
        public RankingListAdapter() {
            super(R.layout.rangking_list_item);
        }


        @Override
        protected void convert(AutoBaseViewHolder helper, DakaRankingInfoModel item) {
            ImageView ranking_img = helper.getView(R.id.img_ranking);
            // Holders are recycled, so the medal is cleared first; otherwise a tile scrolled down
            // from the top three would keep its medal.
            ranking_img.setImageDrawable(null);
            // Layout positions 0, 1 and 2 get the first, second and third medal; every later tile
            // shows none.
            if (helper.getLayoutPosition() == 0) {
                ranking_img.setImageResource(R.drawable.the_first);
            }
            if (helper.getLayoutPosition() == 1) {
                ranking_img.setImageResource(R.drawable.the_second);
            }
            if (helper.getLayoutPosition() == 2) {
                ranking_img.setImageResource(R.drawable.the_third);
            }

            UserHeadView userHeadView = helper.getView(R.id.tv_avatar);
            // The avatar is set only when an employee model is present.
            if (item.getEmployeeAppModel() != null) {
                userHeadView.setHead(item.getEmpName(),item.getEmployeeAppModel().getAvatar());
            }

            helper.setText(R.id.text_name, item.getEmpName());
            if (!ListUtils.isEmpty(item.getPunchsJson())) {
                // Only the first punch is shown, reformatted from HH:mm:ss to HH:mm, e.g. 08:45:12
                // becomes 08:45; an empty list clears the time.
                String time = item.getPunchsJson().get(0);
                helper.setText(R.id.tv_time, JodaTimeUtils.formatTime(time, "HH:mm:ss", "HH:mm"));
            } else {
                helper.setText(R.id.tv_time, null);
            }
        }
    }
}
