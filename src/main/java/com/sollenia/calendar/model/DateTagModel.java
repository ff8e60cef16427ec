package com.sollenia.calendar.model;

import java.io.Serializable;

public class DateTagModel implements Serializable {
    private String day;
    private String restfulDay;
    private String number;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getRestfulDay() {
        return restfulDay;
    }

    public void setRestfulDay(String restfulDay) {
        this.restfulDay = restfulDay;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
