/*
 * Supplies the points-rule list screen with a fixed set of rule texts built in memory, with no
 * network call. isLoadMore is passed through to the view, and page and pageSize are unused.
 */
package com.sollenia.user.present;

import com.sollenia.user.ui.profile.IntegralRuleActivity;

import java.util.ArrayList;

import oa.library.base.ui.present.PagePresent;

public class IntegralRulePresent extends PagePresent<IntegralRuleActivity> {

    /**
     * Reused between loads, so it is cleared before refilling; the same instance is handed to the
     * view each time.
     */
    ArrayList<String> mData = new ArrayList<>();

    /**
     * Each call rebuilds mData with the same fourteen entries and passes the whole list
     * to the view.
     */
    @Override
    public void loadData(boolean isLoadMore, int page, int pageSize) {
        mData.clear();
        mData.add("早到");
        mData.add("本月考勤无异常");
        mData.add("本月工作进度每日更新");
        mData.add("完成自我介绍（仅限新员工）");
        mData.add("成果达到5个");
        mData.add("参与公司活动");
        mData.add("点赞王（工作圈中点赞超过20次）");
        mData.add("早到");
        mData.add("本月考勤无异常");
        mData.add("本月工作进度每日更新");
        mData.add("完成自我介绍（仅限新员工）");
        mData.add("成果达到5个");
        mData.add("参与公司活动");
        mData.add("点赞王（工作圈中点赞超过20次）");
        getV().resetList(isLoadMore, isHasMore(), mData);
    }
}
