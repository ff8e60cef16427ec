/*
 * Holds one education entry of an employee, as listed by queryEducationalList, with begin and end
 * dates as millisecond longs and a helper that builds a date range string from them.
 */
package com.sollenia.user.po;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 教育经历
 */

public class EduModel implements Serializable {

    /**
     * 开始日期
     */
    private long beginDate;

    /**
     * 学历
     */
    private String educational;

    /**
     * 学历描述
     */
    private String educationalDesc;

    /**
     * 员工ID
     */
    private String employeeId;

    /**
     * 结束日期
     */
    private long endDate;

    private String id;

    /**
     * 专业
     */
    private String major;

    /**
     * 学校
     */
    private String school;

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public String getEducational() {
        return educational;
    }

    public void setEducational(String educational) {
        this.educational = educational;
    }

    public String getEducationalDesc() {
        return educationalDesc;
    }

    public void setEducationalDesc(String educationalDesc) {
        this.educationalDesc = educationalDesc;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * Builds begin~end from the two dates, each as yyyy-MM-dd in Joda's default time zone. A date
     * of 0 or below counts as unset: an unset begin is left out, and an unset end is replaced by
     * ~至今. With B and E as the formatted dates, (B, E) gives B~E, (B, 0) gives B~至今, (0, E) gives
     * ~E and (0, 0) gives only ~至今. Any exception while formatting makes it return null rather
     * than a partial string.
     */
    public String formatTime() {
        try {
            StringBuffer timeBuffer = new StringBuffer();
            if (beginDate > 0) {
                timeBuffer.append(new DateTime(beginDate).toString("yyyy-MM-dd"));
            }
            if (endDate > 0) {
                timeBuffer.append("~");
                timeBuffer.append(new DateTime(endDate).toString("yyyy-MM-dd"));
            } else {
                timeBuffer.append("~至今");
            }

            return timeBuffer.toString();

        } catch (Exception ignore) {
        }
        return null;
    }
}
