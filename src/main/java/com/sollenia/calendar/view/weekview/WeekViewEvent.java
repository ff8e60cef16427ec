package com.sollenia.calendar.view.weekview;

import java.util.Calendar;

/** One block of the day view: a name, a time span, its colours and the item it stands for. */
public class WeekViewEvent {
    private String id;
    private String name;
    private Calendar startTime;
    private Calendar endTime;
    private int color;
    private int eventColor;
    private int eventBarColor;
    private int strokeColor;
    private boolean showBar = true;
    private Object obj;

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

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getEventColor() {
        return eventColor;
    }

    public void setEventColor(int eventColor) {
        this.eventColor = eventColor;
    }

    public int getEventBarColor() {
        return eventBarColor;
    }

    public void setEventBarColor(int eventBarColor) {
        this.eventBarColor = eventBarColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public boolean isShowBar() {
        return showBar;
    }

    public void setShowBar(boolean showBar) {
        this.showBar = showBar;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
