package com.sollenia.calendar.model;

import java.io.Serializable;
import java.util.List;

public class ShareListModel implements Serializable {
    private List<ScheduleUserModel> list;
    private int totalNum;

    public List<ScheduleUserModel> getList() {
        return list;
    }

    public void setList(List<ScheduleUserModel> list) {
        this.list = list;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
