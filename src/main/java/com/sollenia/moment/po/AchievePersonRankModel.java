/*
 * Serializable holder for a person's achievement ranking: an achievement count, a rank within the
 * company, a rank within the organisation, and a map from string keys to integer values; the int
 * fields read 0 until set.
 */
package com.sollenia.moment.po;

import java.io.Serializable;
import java.util.Map;

public class AchievePersonRankModel implements Serializable {

    private Map<String, Integer> dateGroupMap;
    private int companyRank;
    private int achievementCount;
    private int orgRank;

    public Map<String, Integer> getDateGroupMap() {
        return dateGroupMap;
    }

    public void setDateGroupMap(Map<String, Integer> dateGroupMap) {
        this.dateGroupMap = dateGroupMap;
    }

    public int getCompanyRank() {
        return companyRank;
    }

    public void setCompanyRank(int companyRank) {
        this.companyRank = companyRank;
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
}
