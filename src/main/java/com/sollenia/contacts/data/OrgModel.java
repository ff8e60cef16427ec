/*
 * Serializable pair of an employee list and one OrgInfo, each exposed by a plain getter and
 * setter. Both fields start null, and the setters store the given list or object exactly as
 * passed, with no null check.
 */
package com.sollenia.contacts.data;

import com.sollenia.contacts.db.entity.EmployeeEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrgModel implements Serializable {
    private ArrayList<EmployeeEntity> employeeInfos;
    private OrgInfo orgInfos;

    public ArrayList<EmployeeEntity> getEmployeeInfos() {
        return employeeInfos;
    }

    public void setEmployeeInfos(ArrayList<EmployeeEntity> employeeInfos) {
        this.employeeInfos = employeeInfos;
    }

    public OrgInfo getOrgInfos() {
        return orgInfos;
    }

    public void setOrgInfos(OrgInfo orgInfos) {
        this.orgInfos = orgInfos;
    }
}
