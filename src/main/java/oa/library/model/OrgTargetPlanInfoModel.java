/*
 * Carries the id, name and review schedule of a target plan as a serializable bean with plain
 * accessors and no validation.
 */
package oa.library.model;

import java.io.Serializable;

public class OrgTargetPlanInfoModel implements Serializable {

    private String id;
    private String name;
    /**
     * The three times are longs that read 0 until set; nothing here requires the evaluation start
     * to come before its end.
     */
    private long scoreStartTime;
    private long evaluateStartDate;
    private long evaluateEndDate;
    /**
     * The review cycle is kept as free text, while the day count is an int that defaults to 0.
     */
    private String reviewCycle;
    private int reviewDayNum;

    public int getReviewDayNum() {
        return reviewDayNum;
    }

    public void setReviewDayNum(int reviewDayNum) {
        this.reviewDayNum = reviewDayNum;
    }

    public String getReviewCycle() {
        return reviewCycle;
    }

    public void setReviewCycle(String reviewCycle) {
        this.reviewCycle = reviewCycle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getScoreStartTime() {
        return scoreStartTime;
    }

    public void setScoreStartTime(long scoreStartTime) {
        this.scoreStartTime = scoreStartTime;
    }

    public long getEvaluateStartDate() {
        return evaluateStartDate;
    }

    public void setEvaluateStartDate(long evaluateStartDate) {
        this.evaluateStartDate = evaluateStartDate;
    }

    public long getEvaluateEndDate() {
        return evaluateEndDate;
    }

    public void setEvaluateEndDate(long evaluateEndDate) {
        this.evaluateEndDate = evaluateEndDate;
    }
}
