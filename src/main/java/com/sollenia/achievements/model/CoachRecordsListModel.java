/*
 * Serializable record of one coaching conversation. It holds an id, free-text content,
 * encouragement and improvement notes, a frequency, an edit flag and three long timestamps. The
 * class only stores values and computes nothing.
 */
package com.sollenia.achievements.model;

import java.io.Serializable;

public class CoachRecordsListModel implements Serializable {
    private String id;
    /**
     * time, endTime and happenTime are raw longs that default to 0, so an unset time cannot be
     * told apart from a stored zero.
     */
    private long time;   //首次创建并保存时间
    private String content;   //谈话对象说的话
    /**
     * This field name starts with an upper-case letter, so the setter assigns it without this.,
     * unlike the other setters; the accessor names still follow the usual get/set pattern.
     */
    private String CounselingFrequency;//辅导频率
    private long endTime;//查询范围结束时间
    private String heartenContent;//激励内容
    private String improveContent;//改进内容
    /**
     * Because the field is named isUpdate, its accessors are isUpdate() and setUpdate(boolean); a
     * new record reports false until setUpdate(true) is called.
     */
    private boolean isUpdate;//是否是编辑
    private long happenTime;//记录时间


    public String getCounselingFrequency() {
        return CounselingFrequency;
    }

    public void setCounselingFrequency(String counselingFrequency) {
        CounselingFrequency = counselingFrequency;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getHeartenContent() {
        return heartenContent;
    }

    public void setHeartenContent(String heartenContent) {
        this.heartenContent = heartenContent;
    }

    public String getImproveContent() {
        return improveContent;
    }

    public void setImproveContent(String improveContent) {
        this.improveContent = improveContent;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public long getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(long happenTime) {
        this.happenTime = happenTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
