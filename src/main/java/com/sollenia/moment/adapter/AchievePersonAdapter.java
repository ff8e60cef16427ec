/*
 * Adds month headers with per-month achievement statistics to one person's achievement list. After
 * the parent binds a row, convertRank shows the header on the first row and on each row whose
 * creation month (yyyy-MM) differs from the previous row's. showRankView then fills that header
 * from the map given to statisticRanks, keyed by the same yyyy-MM string. Rows bound before
 * statisticRanks is called show empty headers until they are bound again.
 */
package com.sollenia.moment.adapter;

import android.text.TextUtils;

import com.sollenia.moment.R;
import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.po.AchievePersonRankModel;

import java.util.List;
import java.util.Map;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import org.joda.time.DateTime;

/**
 * 个人成果的适配器
 */

public class AchievePersonAdapter extends AchieveInfoAdapter {
    /**
     * Per-month statistics keyed by "yyyy-MM"; null until statisticRanks is called.
     */
    private Map<String, AchievePersonRankModel> map;

    @Override
    protected void convert(AutoBaseViewHolder helper, AchieveInfoModel item) {
        super.convert(helper, item);
        // The item's data index is looked up so convertRank can compare it with the item before
        // it.
        convertRank(helper, getDataPosition(item));
    }

    public void statisticRanks(Map<String, AchievePersonRankModel> map) {
        this.map = map;
    }


    private void convertRank(AutoBaseViewHolder helper, int position) {
        if (position == 0) {
            helper.setGone(R.id.rank_ll, true);
            AchieveInfoModel currentDatas = getItem(position);
            if (null != currentDatas) {
                showRankView(helper, currentDatas.getCreatedTime());
            }
        } else {
            AchieveInfoModel preDatas = getItem(position - 1);
            AchieveInfoModel currentDatas = getItem(position);
            if (preDatas == null || currentDatas == null) {
                return;
            }
            DateTime preTime = new DateTime(preDatas.getCreatedTime());
            DateTime currentTime = new DateTime(currentDatas.getCreatedTime());
            // For example, when the previous row's key is one month earlier than this row's, the
            // header appears above this row; two rows with the same year and month leave it
            // hidden.
            if (!preTime.toString("yyyy-MM").equals(currentTime.toString("yyyy-MM"))) {
                helper.setGone(R.id.rank_ll, true);
                showRankView(helper, currentDatas.getCreatedTime());
            } else {
                helper.setGone(R.id.rank_ll, false);
            }
        }

    }

    private void showRankView(AutoBaseViewHolder baseHolder, long createdTime) {
        String updateDate;
        // The label leaves out the year for the current year, "M月" against "yyyy年M月".
        if (JodaTimeUtils.isNowYear(createdTime)) {
            updateDate = JodaTimeUtils.formatMillsecondsTime(createdTime, "M月");
        } else {
            updateDate = JodaTimeUtils.formatMillsecondsTime(createdTime, "yyyy年M月");
        }
        AchievePersonRankModel rankModel = null;
        DateTime nowTime = new DateTime(createdTime);
        // The key is built with the same "yyyy-MM" pattern convertRank compares, so headers and
        // map entries line up.
        String key = nowTime.toString("yyyy-MM");
        if (map != null && !map.isEmpty()) {
            rankModel = map.get(key);
        }

        // The header is cleared when the map has no entry for this month.
        if (null != rankModel) {
            baseHolder.setText(R.id.tv_count, updateDate + "成果(" + rankModel.getAchievementCount() + ")");
            baseHolder.setText(R.id.tv_org_rank, "部门排名:" + rankModel.getOrgRank());
            baseHolder.setText(R.id.tv_company_rank, "公司排名:" + rankModel.getCompanyRank());
        } else {
            baseHolder.setText(R.id.tv_count, "");
            baseHolder.setText(R.id.tv_org_rank, "");
            baseHolder.setText(R.id.tv_company_rank, "");
        }
    }

    /**
     * 删除指定id的成果
     */
    @Override
    public void removeData(String id) {
        if (!TextUtils.isEmpty(id)) {
            int position = getDataPosition(id);
            if (position >= 0) {
                remove(position);
            }
        }
    }


    @Override
    public void createOrUpdateData(AchieveInfoModel item) {
        if (item != null && !TextUtils.isEmpty(item.getId())) {
            int position = getDataPosition(item.getId());
            if (position < 0) {
                addData(item);
            } else {
                setData(position, item);
            }
        }
    }

    @Override
    public int getDataPosition(String id) {
        List<AchieveInfoModel> listData = getData();
        if (!ListUtils.isEmpty(listData)) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i) != null && StringUtils.isEquals(listData.get(i).getId(), id)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
