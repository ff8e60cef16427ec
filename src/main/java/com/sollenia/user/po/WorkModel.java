/*
 * Read-only record of one job in an employee's work history, with a method that renders its date
 * range.
 */
package com.sollenia.user.po;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 工作经历
 */
public class WorkModel implements Serializable {

    private String companyName;
    private String companyArea;
    private String industry;
    private String workPost;
    private String workInfo;
    private long beginDate;
    private long endDate;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyArea() {
        return companyArea;
    }

    public String getIndustry() {
        return industry;
    }

    public String getWorkPost() {
        return workPost;
    }

    public String getWorkInfo() {
        return workInfo;
    }

    /**
     * "begin~end" as yyyy-MM-dd, like EduModel.formatTime; an end of 0 or less reads "~至今".
     */
    public String formatTime() {
        StringBuilder time = new StringBuilder();
        // A begin of 0 or less adds nothing, so a record with no dates at all yields just "~至今".
        if (beginDate > 0) {
            // DateTime(long) uses the device's default time zone, so a date near midnight can show
            // a different day in another zone.
            time.append(new DateTime(beginDate).toString("yyyy-MM-dd"));
        }
        time.append(endDate > 0 ? "~" + new DateTime(endDate).toString("yyyy-MM-dd") : "~至今");
        return time.toString();
    }
}
