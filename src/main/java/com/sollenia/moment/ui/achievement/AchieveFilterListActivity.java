/*
 * Shows a list of achievement records under a header with an avatar, the number of achievements
 * and rank figures. The rank type, id and time come from the launching Intent and go to the
 * presenter; showRankInfo and showGroupUserHead are the public ways to fill the header. Tapping a
 * row opens AchieveDetailActivity for a result. When it returns RESULT_OK, the row is removed if
 * the "delete" flag is set, or inserted or updated from the returned "model".
 */
package com.sollenia.moment.ui.achievement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.contacts.service.IMContactManager;
import com.sollenia.moment.R;
import com.sollenia.moment.adapter.AchieveInfoAdapter;
import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.po.AchievePersonRankModel;
import com.sollenia.moment.po.AchieveRankModel;
import com.sollenia.moment.po.AchievementListForOrgModel;
import com.sollenia.moment.present.AchieveFilterListPresent;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.widget.GroupUserHeadView;
import oa.library.widget.UserHeadView;

public class AchieveFilterListActivity extends ListActivity<AchieveInfoModel, AchieveFilterListPresent> {
    /**
     * Matches the detail screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_ACHIEVE_DETAIL = 101;

    private AchieveInfoAdapter mAchieveListAdapter;

    GroupUserHeadView mUserHead;
    UserHeadView simpleHeadView;//单个人头像
    TextView mTvTitle;
    TextView mTvCount;
    View mOrgRankLine;
    TextView mTvOrgRank;
    TextView mTvCompanyRank;

    @Override
    public void initView() {
        super.initView();
        // The header is inflated without being attached, then inserted at index 0 of the outer
        // layout so it sits above the list.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.view_head_achieve_list, mOutsideLayout, false);
        mOutsideLayout.addView(view, 0);
        mUserHead = view.findViewById(R.id.user_head);
        simpleHeadView = view.findViewById(R.id.user_head_simple);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvCount = view.findViewById(R.id.tv_count);
        mOrgRankLine = view.findViewById(R.id.org_rank_line);
        mTvOrgRank = view.findViewById(R.id.tv_org_rank);
        mTvCompanyRank = view.findViewById(R.id.tv_company_rank);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //点击显示,详情
        mAchieveListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AchieveInfoModel infoModel = mAchieveListAdapter.getItem(position);
                Intent intent = new Intent(context, AchieveDetailActivity.class);
                intent.putExtra("id", infoModel.getId());
                intent.putExtra("isComment", false);
                startActivityForResult(intent, REQUEST_CODE_ACHIEVE_DETAIL);
            }
        });
    }


    public void showRankInfo(AchieveRankModel data, AchievePersonRankModel personRankModel) {
        // Passing null changes nothing for the "org" rank type; for "self" it still sets the
        // single avatar from the contact lookup.
        showGroupUserHead(null);
        String time = JodaTimeUtils.formatMillsecondsTime(getP().getTime().getMillis(), "M月");
        if (data != null) {
            mTvTitle.setText(data.getName());
            mTvCount.setText("成果: " + data.getCount());
            mTvCompanyRank.setText("公司排名: " + data.getRank());
        }
        // When personal rank data is present, its count and company rank replace the values set
        // from data, and only this case shows the department rank and its divider.
        if (personRankModel != null) {
            mTvCount.setText("成果: " + personRankModel.getAchievementCount());
            mTvCompanyRank.setText("公司排名: " + personRankModel.getCompanyRank());

            mOrgRankLine.setVisibility(View.VISIBLE);
            mTvOrgRank.setVisibility(View.VISIBLE);
            mTvOrgRank.setText("部门排名: " + personRankModel.getOrgRank());
        } else {
            mOrgRankLine.setVisibility(View.GONE);
            mTvOrgRank.setVisibility(View.GONE);
        }
    }

    /**
     * For "org", avatars and names are capped at four each, so six avatars show the first four.
     * One avatar shows a single head with the first name, if there is one, and no avatars shows a
     * blank single head. For "self", nothing changes when the contact lookup fails.
     */
    public void showGroupUserHead(AchievementListForOrgModel.AppendInfoModel infoModel) {
        //处理显示
        String rankType = getP().getRankType();
        if ("org".equals(rankType)) {
            if (infoModel != null) {
                List<String> contributorsAvatar = infoModel.getContributorsAvatar();
                List<String> contributorsNameList = infoModel.getContributorsNameList();
                if (ListUtils.getSize(contributorsAvatar) > 1) {
                    List<String> head = contributorsAvatar;
                    if (ListUtils.getSize(contributorsAvatar) > 4) {
                        // subList returns a view of the first four elements and does not copy
                        // them.
                        head = head.subList(0, 4);
                    }
                    List<String> dis = contributorsNameList;
                    if (ListUtils.getSize(contributorsNameList) > 4) {
                        dis = dis.subList(0, 4);
                    }

                    //显示群成员组合头像
                    mUserHead.setVisibility(View.VISIBLE);
                    simpleHeadView.setVisibility(View.GONE);
                    mUserHead.setAvatarUrls(head, dis, 0);
                } else if (ListUtils.getSize(contributorsAvatar) == 1) {
                    mUserHead.setVisibility(View.GONE);
                    simpleHeadView.setVisibility(View.VISIBLE);
                    String url = contributorsAvatar.get(0);
                    String name = null;
                    if (!ListUtils.isEmpty(contributorsNameList)) {
                        name = contributorsNameList.get(0);
                    }
                    simpleHeadView.setHead(name, url);
                } else {
                    mUserHead.setVisibility(View.GONE);
                    simpleHeadView.setVisibility(View.VISIBLE);
                    simpleHeadView.setHead(null, null);
                }
            }
        } else if ("self".equals(rankType)) {
            EmployeeEntity contactEntity
                    = IMContactManager.instance().findContactByAccountId(getP().getId());
            if (contactEntity != null) {
                mUserHead.setVisibility(View.GONE);
                simpleHeadView.setVisibility(View.VISIBLE);
                simpleHeadView.setHead(contactEntity.getName(), contactEntity.getAvatar());
            }
        }
    }


    @Override
    public BaseQuickAdapter<AchieveInfoModel, AutoBaseViewHolder> getBaseAdapter() {

        mAchieveListAdapter = new AchieveInfoAdapter();
        // The header stays visible together with the empty view, so the rank figures still show
        // when the list has no rows.
        mAchieveListAdapter.setHeaderFooterEmpty(true, false);
        return mAchieveListAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or not OK are ignored; an OK result must carry extras with
        // the "model" entry.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ACHIEVE_DETAIL:
                Bundle extras = data.getExtras();
                boolean delete = extras.getBoolean("delete");
                AchieveInfoModel infoModel = (AchieveInfoModel) extras.getSerializable("model");
                if (delete) {
                    // Removal matches the row by id; any other OK result goes through
                    // createOrUpdateData with the returned model.
                    mAchieveListAdapter.removeData(infoModel.getId());
                } else {
                    mAchieveListAdapter.createOrUpdateData(infoModel);
                }
                break;
        }
    }

    private void showAchievementDetailDialog(AchieveInfoModel infoModel, final int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        AchieveDetailDialog detailDialog = new AchieveDetailDialog();
        detailDialog.setInfoModel(infoModel);
        detailDialog.setOnAchieveDetailClickListener(new AchieveDetailDialog.OnAchieveDetailClickListener() {
            @Override
            public void likeClick(AchieveInfoModel model) {
                // Adapter positions include the header rows, so row 2 with one header refreshes
                // adapter position 3.
                mAchieveListAdapter.notifyItemChanged(position + mAchieveListAdapter.getHeaderLayoutCount());
            }
        });

        if (!detailDialog.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(detailDialog, detailDialog.getClass().getName());
            // commitAllowingStateLoss does not throw if the activity has already saved its state,
            // but the added dialog may then be lost on restore.
            transaction.commitAllowingStateLoss();
        } else {
            detailDialog.show(fragmentManager, detailDialog.getClass().getName());
        }
    }


    @Override
    public AchieveFilterListPresent newP() {
        // Each extra is null when the Intent lacks it, and is passed to the presenter as it is.
        String rankType = getIntent().getStringExtra("rankType");
        String id = getIntent().getStringExtra("id");
        String time = getIntent().getStringExtra("time");
        Log.e("ssss", "" + rankType);
        return new AchieveFilterListPresent(rankType, id, time);
    }


}
