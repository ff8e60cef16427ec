/*
 * Wraps one list response of AchieveInfoModel records with its total row count and an
 * AppendInfoModel whose contributors apply to the list as a whole. The nested model derives
 * contributor names, avatars and organisations from that single list and has no fallback source,
 * so a null or empty list gives empty results.
 */
package com.sollenia.moment.po;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oa.library.utils.StringUtils;

/**
 * 组织内部成就墙列表 - for map
 */
public class AchievementListForOrgModel implements Serializable {
    private List<AchieveInfoModel> data;
    private AppendInfoModel map;
    private int totalRow;

    public List<AchieveInfoModel> getData() {
        return data;
    }

    public void setData(List<AchieveInfoModel> data) {
        this.data = data;
    }

    public AppendInfoModel getMap() {
        return map;
    }

    public void setMap(AppendInfoModel map) {
        this.map = map;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    public static class AppendInfoModel implements Serializable {
        private List<ContributorInfoModel> contributors;

        public List<ContributorInfoModel> getContributors() {
            return contributors;
        }

        public void setContributors(List<ContributorInfoModel> contributors) {
            this.contributors = contributors;
        }

        /***************************************************************************************
         * 获取贡献信息
         ***************************************************************************************/
        //贡献人
        public String getContributorsName(){
            return StringUtils.joinStr(getContributorsNameList(), "、");
        }

        /**
         * Adds the name of each non-null contributor in order; getContributorsName joins the
         * result with '、'.
         */
        public ArrayList<String> getContributorsNameList(){
            ArrayList<String> nameList = new ArrayList<>();
            if(contributors!=null && !contributors.isEmpty()) {
                for (ContributorInfoModel list : contributors) {
                    if (list != null)
                        nameList.add(list.getName());
                }
            }
            return nameList;
        }

        /**
         * Built from the same entries in the same order as getContributorsNameList, so index i in
         * both lists is the same contributor.
         */
        public ArrayList<String> getContributorsAvatar(){
            ArrayList<String> avatarList = new ArrayList<>();
            if(contributors!=null && !contributors.isEmpty()) {
                for (ContributorInfoModel list : contributors) {
                    if (list != null)
                        avatarList.add(list.getAvatar());
                }
            }
            return avatarList;
        }

        //组织
        public String getContributorsOrg(){
            // Keeps distinct non-empty organisations in first-seen order, so A, B, A gives A、B;
            // unlike AchieveInfoModel, it never falls back to the current user's company.
            ArrayList<String> orgList = new ArrayList<>();
            if(contributors!=null && !contributors.isEmpty()) {
                for (ContributorInfoModel list : contributors) {
                    if (list != null && !TextUtils.isEmpty(list.getOrg()) && !orgList.contains(list.getOrg()))
                        orgList.add(list.getOrg());/** 去重判断 */
                }
            }
            return StringUtils.joinStr(orgList, "、");
        }

    }
}
