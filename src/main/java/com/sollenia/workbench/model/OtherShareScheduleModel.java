/*
 * Holds shared schedules of other users: a list of users and a two-level TreeMap whose innermost
 * values are lists of ScheduleSimpleModel.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;

public class OtherShareScheduleModel implements Serializable {
    private List<ScheduleUserModel> users;
    /**
     * Both map levels sort keys by String order, so "10" comes before "9".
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
