package com.sollenia.workbench.model;

import java.io.Serializable;

/**
 * Month tag of one day: schedule count and holiday text.
 */
public class DateTagModel implements Serializable {
    private String day;
    private String restfulDay;
    private String number;

    public String getDay() {
        return day;
    }

    public String getRestfulDay() {
        return restfulDay;
    }

    public String getNumber() {
        return number;
    }
}
