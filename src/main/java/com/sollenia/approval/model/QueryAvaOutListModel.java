/*
 * Serializable, read-only record with an id, a type, a site and a days value, all exposed through
 * getters only.
 */
package com.sollenia.approval.model;

import java.io.Serializable;

public class QueryAvaOutListModel implements Serializable {
    private String id;
    /**
     * Dates are longs, while the times of day and the days value are strings, so each needs its
     * own parsing before any comparison.
     */
    private long startDate;
    private long endDate;
    private String startTime;
    private String endTime;
    private String outType;
    private String site;
    private String days;

    public String getId() {
        return id;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOutType() {
        return outType;
    }

    public String getSite() {
        return site;
    }

    public String getDays() {
        return days;
    }
}
