/*
 * Holds the counters and ranks shown on a personal contribution page, with plain getters and
 * setters and no logic between the fields.
 */
package com.sollenia.moment.po;

import java.io.Serializable;
import java.util.Map;

/**
 * 个人首页 -贡献记录
 */

public class StatisticRecordModel implements Serializable {

    private int discussNum;//回复人数
    private int companyRank; //公司排名
    private int postNum;//动态个数
    private int partEventNum;//参与活动数
    private int achievementCount;//功绩数
    private int orgRank;//所处排名
    private int likeNum;//点赞数
    /**
     * Counts keyed by string; no other member reads it, and it stays null until setMap-style
     * population via setDateGroupMap.
     */
    private Map<String,Integer> dateGroupMap;


    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public int getCompanyRank() {
        return companyRank;
    }

    public void setCompanyRank(int companyRank) {
        this.companyRank = companyRank;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getPartEventNum() {
        return partEventNum;
    }

    public void setPartEventNum(int partEventNum) {
        this.partEventNum = partEventNum;
    }

    public int getAchievementCount() {
        return achievementCount;
    }

    public void setAchievementCount(int achievementCount) {
        this.achievementCount = achievementCount;
    }

    public int getOrgRank() {
        return orgRank;
    }

    public void setOrgRank(int orgRank) {
        this.orgRank = orgRank;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it show up in this model.
     */
    public Map<String, Integer> getDateGroupMap() {
        return dateGroupMap;
    }

    public void setDateGroupMap(Map<String, Integer> dateGroupMap) {
        this.dateGroupMap = dateGroupMap;
    }
}
