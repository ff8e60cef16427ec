/*
 * Holds one person's honor statistics: meeting, exam, training, moment, event and achievement
 * counts, the achievement list and a list of picture strings. PersonService reads it both from
 * getStatisticsOfPerson and from the attendance exceptionList endpoint, so in a given reply only
 * the fields that endpoint sends are filled and the rest keep their defaults of 0 or null.
 */
package com.sollenia.user.po;

import java.util.List;

/**
 * 个人荣誉统计
 */
public class StatisticsOfPersonModel {
    /**
     * 会议数量
     */
    private int meetingNum;
    /**
     * 考试数量
     */
    private int examNum;
    /**
     * 培训数量
     */
    private int trainNum;
    /**
     * 动态数量
     */
    private int momentCount;
    /**
     * 事件数量
     */
    private int eventCount;
    /**
     * 荣誉数量
     */
    private int achievementCount;
    /**
     * 荣誉列表
     */
    private List<PersonAchieveInfoModel> achieveList;

    private List<String> pics;

    /**
     * Returns the list as set, with no copy; it is null when the reply held no list, so callers
     * must check before iterating.
     */
    public List<PersonAchieveInfoModel> getAchieveList() {
        return achieveList;
    }

    public void setAchieveList(List<PersonAchieveInfoModel> achieveList) {
        this.achieveList = achieveList;
    }

    public int getMeetingNum() {
        return meetingNum;
    }

    public void setMeetingNum(int meetingNum) {
        this.meetingNum = meetingNum;
    }

    public int getExamNum() {
        return examNum;
    }

    public void setExamNum(int examNum) {
        this.examNum = examNum;
    }

    public int getTrainNum() {
        return trainNum;
    }

    public void setTrainNum(int trainNum) {
        this.trainNum = trainNum;
    }

    public int getMomentCount() {
        return momentCount;
    }

    public void setMomentCount(int momentCount) {
        this.momentCount = momentCount;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public int getAchievementCount() {
        return achievementCount;
    }

    public void setAchievementCount(int achievementCount) {
        this.achievementCount = achievementCount;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }
}
