/*
 * Each field has a setter and none has a getter, so the values are read only when the object is
 * serialized or reflected.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A daily log as sent to modifyDaily.
 */
public class LogDetailsModel implements Serializable {
    private String day;
    private String type;
    private String question;
    private String memo;
    /**
     * Shares its name with the field of the nested CreatLogUpdateTaskModel.LogDetailsModel, where
     * it is read back.
     */
    private String nextContent;
    private String content;
    /**
     * Picture entries as strings; null until setPics is called.
     */
    private List<String> pics;
    // Task updates (ModifyDailyUpdateTaskModel.TaskPassItemModel) from the log editor, or work
    // items (WorkPlanModel) from the older editor.
    private ArrayList<?> detailList;

    public void setDay(String day) {
        this.day = day;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNextContent(String nextContent) {
        this.nextContent = nextContent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    /**
     * Accepts a list of any element type, so either kind of item goes in unconverted; nothing here
     * checks which kind it holds.
     */
    public void setDetailList(ArrayList<?> detailList) {
        this.detailList = detailList;
    }
}
