package com.sollenia.user.po;

/**
 * One achievement in getStatisticsOfPerson's achieveList. pics is a JSON array or comma list of
 * image paths; detail is JSON (with targetName) when type is "perf".
 */
public class PersonAchieveInfoModel {

    private String id;
    private String title;
    private String detail;
    private String highlightListStr;
    private String pics;
    private String type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getHighlightListStr() {
        return highlightListStr;
    }

    public String getPics() {
        return pics;
    }

    public String getType() {
        return type;
    }
}
