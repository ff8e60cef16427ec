package com.sollenia.weekly.po;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * One weekly report: the week (start and end in millis), plans for next week, the tasks of each
 * weekday (1 = Monday … 7 = Sunday), the summary and its status ("updatable" or "sumbitted").
 */
public class WeeklyInfoModel implements Serializable {
    private String id;
    private String accountId;
    private int year;
    private String status;
    private String summary;
    private long startDate;
    private long endDate;
    private long createTime;
    private long updateTime;
    private ArrayList<String> planInfos;
    private List<WeeklyTaskInfo> taskInfos;

    public String getId() {
        return id;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getYear() {
        return year;
    }

    public String getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public ArrayList<String> getPlanInfos() {
        return planInfos;
    }

    public List<WeeklyTaskInfo> getTaskInfos() {
        return taskInfos;
    }

    /** The tasks grouped by weekday, keys 1 to 7; a day without tasks has no key. */
    public SparseArray<ArrayList<WeeklyTaskInfo>> arrayTaskInfos() {
        SparseArray<ArrayList<WeeklyTaskInfo>> days = new SparseArray<>();
        if (taskInfos != null) {
            for (WeeklyTaskInfo task : taskInfos) {
                if (days.get(task.getWeekday()) == null) {
                    days.put(task.getWeekday(), new ArrayList<WeeklyTaskInfo>());
                }
                days.get(task.getWeekday()).add(task);
            }
        }
        return days;
    }

    /** One map per weekday with tasks, in day order: "time" (e.g. 03-04 周一) and "taskList". */
    public List<Map<String, Object>> toTaskMapList() {
        List<Map<String, Object>> list = new ArrayList<>();
        SparseArray<ArrayList<WeeklyTaskInfo>> days = arrayTaskInfos();
        for (int day = 1; day <= 7; day++) {
            if (days.get(day) != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("time", new DateTime(startDate).plusDays(day - 1).toString("MM-dd EEEE"));
                map.put("taskList", days.get(day));
                list.add(map);
            }
        }
        return list;
    }
}
