/*
 * Event bus message that names a weekly create or edit and can also carry a weekly id. Its tag is
 * the enum ordinal (create 0, edit 1), so reordering the constants changes the tags.
 */
package com.sollenia.weekly.net;

import oa.library.event.IBus;

/**
 * 周计划事件
 */
public class WeeklyEvent implements IBus.IEvent {

    public enum Event {
        WEEKLY_CREATE, WEEKLY_EDIT
    }

    private String weeklyId;

    private Event mEvent;

    public WeeklyEvent(Event e) {
        mEvent = e;
    }

    public Event getEvent() {
        return mEvent;
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    public String getWeeklyId() {
        return weeklyId;
    }

    public void setWeeklyId(String weeklyId) {
        this.weeklyId = weeklyId;
    }

    @Override
    public int getTag() {
        return mEvent.ordinal();
    }
}
