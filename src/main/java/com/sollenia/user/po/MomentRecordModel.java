/*
 * Plain holder of one person's moment statistics: discussion, post, like, event and achievement
 * counts plus company and organization rank. Every value is an int, so one never set reads as 0,
 * which callers cannot tell apart from a real count or rank of 0.
 */
package com.sollenia.user.po;

import java.io.Serializable;

public class MomentRecordModel implements Serializable {
    private int discussNum;
    /**
     * The two ranks are ordinary ints with no range check here.
     */
    private int companyRank;
    private int postNum;
    private int likeNum;
    private int partEventNum;
    private int achievementCount;
    private int orgRank;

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
}
