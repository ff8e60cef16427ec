/*
 * Carries the reply of getBirthAndCompanyDayList: employees with birthdays and with work
 * anniversaries in the requested day range, each list with its own count.
 */
package com.sollenia.user.po;

import java.io.Serializable;
import java.util.List;

public class BirthAndCompanyDayModel implements Serializable{

    /**
     * The counts are stored as received and are not computed from the list sizes here, so they can
     * differ from birthDayList.size() or companyDayList.size(); either list stays null when never
     * set.
     */
    private int companyDayNum;//周年人数
    private int birthDayNum;//生日人数
    private List<EmpBaseInfoModel> birthDayList;
    private List<EmpBaseInfoModel> companyDayList;


    public List<EmpBaseInfoModel> getBirthDayList() {
        return birthDayList;
    }

    public void setBirthDayList(List<EmpBaseInfoModel> birthDayList) {
        this.birthDayList = birthDayList;
    }

    public List<EmpBaseInfoModel> getCompanyDayList() {
        return companyDayList;
    }

    public void setCompanyDayList(List<EmpBaseInfoModel> companyDayList) {
        this.companyDayList = companyDayList;
    }

    public int getCompanyDayNum() {
        return companyDayNum;
    }

    public void setCompanyDayNum(int companyDayNum) {
        this.companyDayNum = companyDayNum;
    }

    public int getBirthDayNum() {
        return birthDayNum;
    }

    public void setBirthDayNum(int birthDayNum) {
        this.birthDayNum = birthDayNum;
    }


}
