/*
 * Serializable record of one evaluation task's progress for a single person, extending PageModel
 * and carrying task settings, progress, review notes, scores and audit state. Times are long
 * values, most codes are Strings, and a few numbers are boxed so they can be absent. Two UserInfo
 * objects hold the self and superior evaluator's name and avatar. The only derived value is
 * getObjectsName, which parses the objects text as JSON and reads one key from it.
 */
package com.sollenia.workbench.model;

import android.text.TextUtils;

import java.io.Serializable;

import oa.library.model.PageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCurrentTaskProgressListModel extends PageModel implements Serializable {

    /**
     * Non-static inner class, so each instance belongs to an enclosing model; here it types
     * superiorInfo and selfInfo and holds nothing beyond a name and an avatar.
     */
    public class UserInfo implements Serializable {
        private String name;//名称
        private String avatar;//头像

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private String id;//绩效进度ID
    private String isDelete;//是否删除
    private String evaluateTaskId;//考核任务id
    private String userId;//考核对象id
    private String userName;//考核对象名称
    private String taskName;//考核任务名称
    /**
     * Like the other long times in this class, an absent value stays 0 rather than null, so 0
     * cannot be told apart from a real value of zero.
     */
    private long createdTime;//任务创建时间
    private String isTrigger;//任务是否触发
    /**
     * Held as text, so comparisons must be made against Strings, and the field is null until set.
     */
    private String taskStatus;//考核状态:0未生效；1生效；2暂停；3已完成
    /**
     * Boxed Integer, so it can be null when no grade order is given; auto-unboxing a null into an
     * int throws NullPointerException.
     */
    private Integer gradeOrder;//等级顺序
    private String operate;//操作符:+大于 -小于 +=大于等于-+ -=小于等于
    /**
     * Expected to hold JSON object text; getObjectsName parses it on each call and reads its
     * objectsName key.
     */
    private String objects;//关联目標
    private String evaluateCycle;//考核周期
    private String postName;//职位
    private String reviewCycle;//复盘周期（任意    每周一次   每两周一次    每月一次  每三个月一次    每半年一次   每年一次 ）
    /**
     * Also boxed and may be null; no range check ties it to reviewCycle.
     */
    private Integer reviewDayNum;//一天或几天
    /**
     * Primitive double, so an unset progress reads as 0.0 instead of null.
     */
    private double progressValue;//进度值
    private String progressCueLight;//进度信号灯颜色（红 黄 绿）
    private String progressExplain;//进度说明
    private long progressUpdateTime;//进度填报时间
    private String coachRecords;//持续辅导记录
    private String interviewRecords;//面谈记录
    private String workEvaluate;//工作评价
    private long evaluateStartDate;//考核开始时间
    private long evaluateEndDate;//考核结束时间
    private long scoreStartTime;//评分开始时间
    /**
     * Boxed Double, unlike the String selfScore and superiorScore, so the total score may be null
     * while the two part scores are text.
     */
    private Double score;//分数
    private String grade;//等级
    private String openType;//是否外网发布（0 内网 1外网）
    private String auditStatus; //审核状态 0待审核 1审核通过 2审核不通过（职位审核：总部分派绩效，需上级审核通过后工作绩效才开始执行）
    private String auditReason;//审核不通过的原因
    private String avatar;//头像地址
    private String selfContent;//自评选择
    private String superiorContent;//上级选择
    private String selfScore;//自评分数
    private String superiorScore;//上级分数
    private long submitTime;//提交时间
    /**
     * Both evaluator objects stay null until set; callers must check before reading name or
     * avatar.
     */
    private UserInfo superiorInfo;
    private UserInfo selfInfo;


    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    public UserInfo getSuperiorInfo() {
        return superiorInfo;
    }

    public void setSuperiorInfo(UserInfo superiorInfo) {
        this.superiorInfo = superiorInfo;
    }

    public UserInfo getSelfInfo() {
        return selfInfo;
    }

    public void setSelfInfo(UserInfo selfInfo) {
        this.selfInfo = selfInfo;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getSuperiorContent() {
        return superiorContent;
    }

    public void setSuperiorContent(String superiorContent) {
        this.superiorContent = superiorContent;
    }

    public String getSelfContent() {
        return selfContent;
    }

    public void setSelfContent(String selfContent) {
        this.selfContent = selfContent;
    }

    public String getSelfScore() {
        return selfScore;
    }

    public void setSelfScore(String selfScore) {
        this.selfScore = selfScore;
    }

    public String getSuperiorScore() {
        return superiorScore;
    }

    public void setSuperiorScore(String superiorScore) {
        this.superiorScore = superiorScore;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvaluateTaskId() {
        return evaluateTaskId;
    }

    public void setEvaluateTaskId(String evaluateTaskId) {
        this.evaluateTaskId = evaluateTaskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public double getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(double progressValue) {
        this.progressValue = progressValue;
    }

    public String getProgressExplain() {
        return progressExplain;
    }

    public void setProgressExplain(String progressExplain) {
        this.progressExplain = progressExplain;
    }

    public String getCoachRecords() {
        return coachRecords;
    }

    public void setCoachRecords(String coachRecords) {
        this.coachRecords = coachRecords;
    }

    public String getInterviewRecords() {
        return interviewRecords;
    }

    public void setInterviewRecords(String interviewRecords) {
        this.interviewRecords = interviewRecords;
    }

    public String getWorkEvaluate() {
        return workEvaluate;
    }

    public void setWorkEvaluate(String workEvaluate) {
        this.workEvaluate = workEvaluate;
    }

    /**
     * Returns the boxed score as is, which may be null; assigning it straight to a double unboxes
     * it and throws on null.
     */
    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Integer getGradeOrder() {
        return gradeOrder;
    }

    public void setGradeOrder(Integer gradeOrder) {
        this.gradeOrder = gradeOrder;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getIsTrigger() {
        return isTrigger;
    }

    public void setIsTrigger(String isTrigger) {
        this.isTrigger = isTrigger;
    }

    public String getObjects() {
        return objects;
    }

    public void setObjects(String objects) {
        this.objects = objects;
    }

    public String getEvaluateCycle() {
        return evaluateCycle;
    }

    public void setEvaluateCycle(String evaluateCycle) {
        this.evaluateCycle = evaluateCycle;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getReviewCycle() {
        return reviewCycle;
    }

    public void setReviewCycle(String reviewCycle) {
        this.reviewCycle = reviewCycle;
    }

    /**
     * Can return null, as the field is boxed.
     */
    public Integer getReviewDayNum() {
        return reviewDayNum;
    }

    public void setReviewDayNum(Integer reviewDayNum) {
        this.reviewDayNum = reviewDayNum;
    }

    public String getProgressCueLight() {
        return progressCueLight;
    }

    public void setProgressCueLight(String progressCueLight) {
        this.progressCueLight = progressCueLight;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getProgressUpdateTime() {
        return progressUpdateTime;
    }

    public void setProgressUpdateTime(long progressUpdateTime) {
        this.progressUpdateTime = progressUpdateTime;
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

    public long getScoreStartTime() {
        return scoreStartTime;
    }

    public void setScoreStartTime(long scoreStartTime) {
        this.scoreStartTime = scoreStartTime;
    }

    /**
     * Returns the objectsName value inside the objects JSON, or "" in every failing case: objects
     * null or empty, text that is not a JSON object, or a missing key. Example: objects
     * {"objectsName":"Sales","id":3} gives "Sales"; "[1,2]" throws JSONException inside, prints
     * the stack trace and gives "". Parsing is redone on each call.
     */
    public String getObjectsName() {
        String data = "";
        // The emptiness check skips parsing entirely for null or "", so no exception is raised for
        // an unset field.
        if (!TextUtils.isEmpty(objects)) {
            try {
                JSONObject json = new JSONObject(objects);
                // optString yields "" for a missing key and the text form of non-string values, so
                // a numeric 5 comes back as "5".
                data = json.optString("objectsName");
            } catch (JSONException e) {
                // The error is only printed; data keeps its "" start value, so callers cannot tell
                // bad JSON from a missing key.
                e.printStackTrace();
            }
        }

        return data;
    }
}
