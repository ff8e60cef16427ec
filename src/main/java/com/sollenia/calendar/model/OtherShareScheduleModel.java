/*
 * Bundles a list of users with their schedules, stored as two nested TreeMap levels keyed by
 * strings, whose inner values are lists of simple schedule entries.
 */
package com.sollenia.calendar.model;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

/**
 * 他人共同参与日程
 */
public class OtherShareScheduleModel implements Serializable {
    private List<ScheduleUserModel> users;
    /**
     * Both map levels sort their string keys lexically, so iteration follows key order, not
     * insertion order.
     */
    private TreeMap<String, TreeMap<String, List<ScheduleSimpleModel>>> schedules;

    public List<ScheduleUserModel> getUsers() {
        return users;
    }

    public void setUsers(List<ScheduleUserModel> users) {
        this.users = users;
    }

    public TreeMap<String, TreeMap<String, List<ScheduleSimpleModel>>> getSchedules() {
        return schedules;
    }

    public void setSchedules(TreeMap<String, TreeMap<String, List<ScheduleSimpleModel>>> schedules) {
        this.schedules = schedules;
    }
}
