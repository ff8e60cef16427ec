/*
 * One task entry in a weekly plan, tied to a weekday and carrying description, progress and result
 * text plus post and delete flags. Gson annotations map the JSON keys to fields, clone makes a
 * field-by-field copy, and compareTo orders entries by weekday.
 */
package com.sollenia.weekly.po;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 周计划日资料详情
 */
public class WeeklyTaskInfo implements Serializable, Cloneable, Comparable<WeeklyTaskInfo> {

    private String id; //周计划日表单id

    /**
     * The JSON keys taskDesc, taskProgress and taskResults differ from the field names, so the
     * fields can be renamed but the annotation values cannot.
     */
    @SerializedName("taskDesc")
    private String desc;

    @SerializedName("taskProgress")
    private String progressDesc;

    @SerializedName("taskResults")
    private String resultDesc;

    private int weekday;//周几

    private boolean postStatus;

    /**
     * With no annotation, the JSON key stays the field name isDelete, even though the accessors
     * are getIsDelete and setIsDelete.
     */
    private boolean isDelete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getProgressDesc() {
        return progressDesc;
    }

    public void setProgressDesc(String progressDesc) {
        this.progressDesc = progressDesc;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public boolean getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(boolean postStatus) {
        this.postStatus = postStatus;
    }

    public boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(boolean delete) {
        isDelete = delete;
    }

    /**
     * super.clone copies every field; all fields are Strings or primitives, so setting a field on
     * the copy leaves the original unchanged.
     */
    @Override
    public WeeklyTaskInfo clone() throws CloneNotSupportedException {
        return (WeeklyTaskInfo) super.clone();
    }

    @Override
    public String toString() {
        return "WeeklyTaskInfo{" +
                "id='" + id + '\'' +
                ", desc='" + desc + '\'' +
                ", progressDesc='" + progressDesc + '\'' +
                ", resultDesc='" + resultDesc + '\'' +
                ", weekday=" + weekday +
                ", postStatus=" + postStatus +
                ", isDelete=" + isDelete +
                '}';
    }

    @Override
    public int compareTo(@NonNull WeeklyTaskInfo o) {
        // Weekdays are compared as decimal text. For single digits such as 3 and 5 this matches
        // numeric order, but 10 would sort before 2.
        String w1 = getWeekday() + "";
        String w2 = o.getWeekday() + "";
        return w1.compareTo(w2);
    }
}
