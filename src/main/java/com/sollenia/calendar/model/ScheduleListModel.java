package com.sollenia.calendar.model;

import java.io.Serializable;
import java.util.List;

public class ScheduleListModel implements Serializable {
    private List<ScheduleSimpleModel> list;

    public List<ScheduleSimpleModel> getList() {
        return list;
    }

    public void setList(List<ScheduleSimpleModel> list) {
        this.list = list;
    }
}
