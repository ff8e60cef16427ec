/*
 * Shows the achievement feed as a list whose header holds a contribution ranking with
 * self/department toggles, a month picker and a short rank list that can be expanded. The header
 * views and both adapters are created in getBaseAdapter, listeners are attached in initData, and
 * AchieveMainPresent keeps the selected month and performs the rank and feed loads. updateRankView
 * takes a rank result and rewrites the header labels and the rank adapter's rows. Tapping a feed
 * item opens a detail dialog whose like callback redraws that row, and a publish-success event on
 * the bus reloads the presenter.
 */
package com.sollenia.moment.ui.achievement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.sollenia.moment.R;
import com.sollenia.moment.adapter.AchieveInfoAdapter;
import com.sollenia.moment.adapter.AchieveRankAdapter;
import com.sollenia.moment.net.PublishEvent;
import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.po.AchieveRankModel;
import com.sollenia.moment.present.AchieveMainPresent;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;
import oa.library.kit.TimeDialogUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtils;
import oa.library.view.EmptyView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class AchieveMainFragment extends ListFragment<AchieveInfoModel, AchieveMainPresent> implements View.OnClickListener {

    /**
     * Header widgets, assigned only when getBaseAdapter inflates the header; they stay null until
     * then.
     */
    private TextView btn_self, btn_org, tv_time, tv_contributor_title, tv_expand_rank;
    private AchieveInfoAdapter mAchieveListAdapter;
    private AchieveRankAdapter mAchievementRankAdapter;
    private RecyclerView rank_recyclerView;

    /**
     * Dereferences the header fields and both adapters, so getBaseAdapter must have run before
     * this point or these calls throw NullPointerException.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        btn_self.setOnClickListener(this);
        btn_org.setOnClickListener(this);
        tv_time.setOnClickListener(this);

        // A rank row tap opens the filtered list for that row, passing the row's id, the current
        // rank type, the selected month as a yyyy-MM-dd string and the whole rank model.
        rank_recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AchieveRankModel rankModel = mAchievementRankAdapter.getItem(position);
                String type = mAchievementRankAdapter.getRankType();

                Intent rankListIntent = new Intent(context, AchieveFilterListActivity.class);
                rankListIntent.putExtra("id", rankModel.getId());
                rankListIntent.putExtra("rankType", type);
                // The date comes from the presenter's selected DateTime rather than the row, so
                // all rows opened under one selected month carry the same value.
                rankListIntent.putExtra("time", getP().getSelectDateTime().toString("yyyy-MM-dd"));
                rankListIntent.putExtra("rank", rankModel);
                startActivity(rankListIntent);
            }
        });

        mAchieveListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AchieveInfoModel model = mAchieveListAdapter.getItem(position);
                // The position given here does not count the header, which is why the like
                // callback in showAchievementDetailDialog adds the header count back.
                showAchievementDetailDialog(model, position);
            }
        });
    }

    @Override
    public AchieveMainPresent newP() {
        return new AchieveMainPresent();
    }

    @Override
    public boolean useXStateErrorView() {
        return false;
    }

    @Override
    public boolean useXStateEmptyView() {
        return false;
    }


    /**
     * The column title follows type, "org" or "self", and any other value leaves the previous
     * title in place; the time label shows only the month; the rank list is cut to three rows,
     * with an expand toggle when it is longer.
     */
    public void updateRankView(String type, @NonNull DateTime selectDateTime, List<AchieveRankModel> rankModelList) {
        if ("org".equals(type)) {
            tv_contributor_title.setText("贡献者所属部门");
        } else if ("self".equals(type)) {
            tv_contributor_title.setText("贡献者");
        }
        // Month 7 is shown as "7月"; the year is not displayed.
        tv_time.setText(selectDateTime.getMonthOfYear() + "月");

        mAchievementRankAdapter.setRankType(type);
        // With 2 entries all rows show and the toggle is hidden; with 5 entries rows 0 to 2 show
        // and the toggle appears in its collapsed state.
        if (ListUtils.getSize(rankModelList) <= 3) {
            tv_expand_rank.setVisibility(View.GONE);
            mAchievementRankAdapter.setNewData(rankModelList);
        } else {
            mAchievementRankAdapter.setNewData(rankModelList.subList(0, 3));
            tv_expand_rank.setVisibility(View.VISIBLE);
            tv_expand_rank.setText("查看更多排行");
            // The tag records whether the list is expanded; false matches the three-row view just
            // set.
            tv_expand_rank.setTag(false);
            // A new listener replaces the previous one on each call, so the toggle always works on
            // the most recent rankModelList.
            tv_expand_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isExpand;
                    // A missing or non-Boolean tag counts as collapsed, so the first tap expands.
                    if (!(tv_expand_rank.getTag() instanceof Boolean)) {
                        isExpand = true;
                    } else {
                        isExpand = !((boolean) tv_expand_rank.getTag());
                    }
                    if (isExpand) {
                        mAchievementRankAdapter.setNewData(rankModelList);
                        tv_expand_rank.setText("收起");
                        tv_expand_rank.setVisibility(View.VISIBLE);
                        tv_expand_rank.setTag(true);
                    } else {
                        mAchievementRankAdapter.setNewData(rankModelList.subList(0, 3));
                        tv_expand_rank.setText("查看更多排行");
                        tv_expand_rank.setVisibility(View.VISIBLE);
                        tv_expand_rank.setTag(false);
                    }

                }
            });
        }

    }

    /**
     * Builds both adapters and the header in one pass; the widgets found here become the fields
     * that initData, onClick and updateRankView use.
     */
    @Override
    public BaseQuickAdapter<AchieveInfoModel, AutoBaseViewHolder> getBaseAdapter() {
        mAchieveListAdapter = new AchieveInfoAdapter();
        // Inflated with no parent, so the layout root's own layout params are not applied; the
        // feed adapter then hosts this view as its header.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_achieve_main_head, null);
        btn_self = headerView.findViewById(R.id.btn_self);
        btn_org = headerView.findViewById(R.id.btn_org);
        tv_time = headerView.findViewById(R.id.tv_time);
        tv_contributor_title = headerView.findViewById(R.id.tv_contributor_title);
        rank_recyclerView = headerView.findViewById(R.id.rank_recyclerView);
        tv_expand_rank = headerView.findViewById(R.id.tv_expand_rank);

        // The header opens with the self toggle selected.
        btn_self.setSelected(true);
        btn_org.setSelected(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rank_recyclerView.setLayoutManager(layoutManager);
        mAchievementRankAdapter = new AchieveRankAdapter();
        mAchievementRankAdapter.bindToRecyclerView(rank_recyclerView);
        rank_recyclerView.setAdapter(mAchievementRankAdapter);

        // empty view
        TextView tv_rank_empty = new TextView(context);
        tv_rank_empty.setText("暂无排行");
        tv_rank_empty.setTextColor(ContextCompat.getColor(context, R.color.text_primary_default));
        tv_rank_empty.setTextSize(13);
        tv_rank_empty.setGravity(Gravity.CENTER);
        // The rank placeholder fills the width at a fixed 100dp height, converted to pixels for
        // the screen density.
        tv_rank_empty.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 100)));
        mAchievementRankAdapter.setEmptyView(tv_rank_empty);

        mAchieveListAdapter.setHeaderView(headerView);

        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage("分享工作成果，记录每一个成长");
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 250)));
        // The feed's empty view is 250dp high and its button opens the publish screen.
        emptyView.setBtnOnClick("立即发布成果", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AchievePublishActivity.class);
                startActivity(intent);
            }
        });
        mAchieveListAdapter.setEmptyView(emptyView);
        // The header stays visible while the empty view shows, so the ranking remains usable with
        // an empty feed; footers are hidden in that state.
        mAchieveListAdapter.setHeaderFooterEmpty(true, false);
        return mAchieveListAdapter;
    }

    /**
     * The two toggles keep exactly one of them selected and request ranks of the matching type;
     * the time label opens a year-month picker instead.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_self) {
            btn_self.setSelected(true);
            btn_org.setSelected(false);
            getP().achievementRanks("self");
        } else if (v.getId() == R.id.btn_org) {
            btn_self.setSelected(false);
            btn_org.setSelected(true);
            getP().achievementRanks("org");
        } else if (v.getId() == R.id.tv_time) {
            DateTime selectDateTime = getP().getSelectDateTime();
            FragmentManager fragmentManager = getChildFragmentManager();
            OnDateSetListener listener = new OnDateSetListener() {
                @Override
                public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                    DateTime selectTime = new DateTime(millseconds);
                    getP().setSelectDateTime(selectTime);
                    getP().achievementRanks();

                }
            };
            // The picker opens on the currently selected month; a choice is stored in the
            // presenter before ranks are reloaded, so the reload sees the new month.
            TimeDialogUtils.showYMTimeDialog(context, fragmentManager, selectDateTime.getMillis(), listener);
        }
    }

    /**
     * Shows the detail dialog for one feed item as a child fragment; a like inside it redraws that
     * row.
     */
    private void showAchievementDetailDialog(AchieveInfoModel model, int position) {
        FragmentManager fragmentManager = getChildFragmentManager();
        AchieveDetailDialog detailDialog = new AchieveDetailDialog();
        detailDialog.setInfoModel(model);
        detailDialog.setOnAchieveDetailClickListener(new AchieveDetailDialog.OnAchieveDetailClickListener() {
            @Override
            public void likeClick(AchieveInfoModel likeAchieveInfoModel) {
                // Adapter positions include header rows: with one header, list position 0 is
                // adapter position 1.
                mAchieveListAdapter.notifyItemChanged(position + mAchieveListAdapter.getHeaderLayoutCount());
            }
        });

        if (!detailDialog.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(detailDialog, detailDialog.getClass().getName());
            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
            // the state has been saved, at the cost that the dialog may be lost if that state is
            // restored.
            transaction.commitAllowingStateLoss();
        } else {
            detailDialog.show(fragmentManager, detailDialog.getClass().getName());
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PublishEvent event) {
        // Event tags are compared with enum ordinals, so only the achievement-publish event
        // triggers a reload.
        if (event.getTag() == PublishEvent.Event.PUBLISH_ACHIEVE_SUCCESS.ordinal()) {
            // Skips the reload until the list has finished initializing.
            if (isInitReady) {
                getP().refresh();
            }
        }
    }
}
