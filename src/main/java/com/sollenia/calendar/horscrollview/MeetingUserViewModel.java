package com.sollenia.calendar.horscrollview;

import com.sollenia.calendar.model.ScheduleSimpleModel;

import java.util.List;

/** One attendee row of the meeting time strip: a name and that person's schedules. */
public class MeetingUserViewModel {
    private String name;
    private List<ScheduleSimpleModel> simpleModels;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ScheduleSimpleModel> getSimpleModels() {
        return simpleModels;
    }

    public void setSimpleModels(List<ScheduleSimpleModel> simpleModels) {
        this.simpleModels = simpleModels;
    }
}
