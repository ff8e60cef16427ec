package com.sollenia.workbench.model;

import java.io.Serializable;
import java.util.List;

/**
 * One day's schedules in the calendar list.
 */
public class ScheduleListModel implements Serializable {
    private List<ScheduleSimpleModel> list;

    public List<ScheduleSimpleModel> getList() {
        return list;
    }
}
